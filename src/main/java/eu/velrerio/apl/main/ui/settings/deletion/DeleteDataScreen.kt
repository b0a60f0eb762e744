/*
 * Draws the page that deletes this installation's data. DeleteDataScreenHost waits for the state
 * of DeleteDataViewModel, then passes it with subscriptionSupported and the view model's delete
 * and cancel actions to the stateless DeleteDataScreen. That screen picks its body by state: a
 * start button behind a confirmation dialog when idle, a spinner while running, a message when an
 * update is required or the deletion is refused, and cancel or retry for the unfinished states.
 * The dialog's visibility is the screen's own saved flag, so the view model hears of a first
 * deletion only after it is confirmed.
 */
@file:JvmName("DeleteDataScreenUi")
@file:Suppress("UNCHECKED_CAST")

package eu.velrerio.apl.main.ui.settings.deletion

import androidx.compose.runtime.internal.ComposableLambdaImpl
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import eu.velrerio.apl.R
import eu.velrerio.apl.upgrade.ui.UpgradeScreenLambda5
import eu.velrerio.apl.common.compose.aplContentWindowInsets
import eu.velrerio.apl.common.error.ErrorEventHandler
import eu.velrerio.apl.common.navigation.NavigationEventHandler
import eu.velrerio.apl.main.core.query.OutcomeMappingLambda
import eu.velrerio.apl.main.ui.settings.deletion.DeleteDataViewModel.State

@Composable
fun DeleteDataScreenHost(
    viewModel: DeleteDataViewModel = hiltViewModel(),
) {
    NavigationEventHandler(viewModel)
    ErrorEventHandler(viewModel)
    // Nothing is drawn until the deletion state is read.
    val state = viewModel.state.collectAsState().value ?: return
    val subscriptionSupported = viewModel.subscriptionSupported.collectAsState().value

    // onDelete goes straight to the view model. The screen puts the dialog in front of the first
    // start only, and retry calls onDelete directly.
    DeleteDataScreen(
        state = state,
        subscriptionSupported = subscriptionSupported,
        onBack = viewModel::navUp,
        onDelete = viewModel::delete,
        onCancelPending = { viewModel.cancelPending() },
    )
}

/**
 * Deleting this installation's data: asked once more before it starts; while it runs the page
 * can't be left. A deletion that was not confirmed can be tried again or dropped.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun DeleteDataScreen(
    state: State,
    subscriptionSupported: Boolean,
    onBack: () -> Unit,
    onDelete: () -> Unit,
    onCancelPending: () -> Unit,
) {
    // rememberSaveable keeps an open dialog open across configuration changes and activity
    // recreation; false means closed.
    val showConfirm = rememberSaveable { mutableStateOf(false) }
    // Only State.Running counts as running; every other state, the failure ones included, leaves
    // back enabled.
    val running = state == State.Running

    Scaffold(
        // The first commit's top bar (its merged lambda, id 3): back is disabled while running.
        topBar = UpgradeScreenLambda5(onBack, running, 3) as @Composable () -> Unit,
        contentWindowInsets = aplContentWindowInsets(),
    ) { padding ->
        Column(
            modifier = Modifier
                .padding(padding)
                .verticalScroll(rememberScrollState())
                .padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            // The subscription note is shown above whichever body the state selects, not in place
            // of it.
            if (subscriptionSupported) {
                Text(stringResource(R.string.settings_delete_data_subscription_msg))
            }
            when (state) {
                // Only Idle offers the start button, so the confirmation dialog can be opened from
                // this state alone.
                State.Idle -> {
                    Text(stringResource(R.string.settings_delete_data_confirm_msg))
                    // Opens the dialog only; the deletion starts from the dialog's confirm button.
                    Button(onClick = { showConfirm.value = true }) {
                        Text(stringResource(R.string.settings_delete_data_label))
                    }
                }

                State.Running -> CircularProgressIndicator()

                // No action is offered in this state, and the page is left through back.
                State.UpdateRequired -> Text(stringResource(R.string.update_required_inline_msg))

                is State.Refused -> Text(state.installationId.orEmpty())

                // Unfinished, not confirmed by the server, or wiped only in part: try again or drop it.
                State.Unfinished, State.WipeFailed, is State.NotConfirmed -> {
                    Text(
                        stringResource(R.string.settings_delete_data_unfinished_title),
                        style = MaterialTheme.typography.titleMedium,
                    )
                    Text(stringResource(R.string.settings_delete_data_unfinished_msg))
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.spacedBy(8.dp, androidx.compose.ui.Alignment.End),
                    ) {
                        // Cancel drops the pending deletion through onCancelPending. Retry calls
                        // onDelete without showing the confirmation dialog again.
                        TextButton(onClick = onCancelPending) { Text(stringResource(R.string.general_cancel_action)) }
                        Button(onClick = onDelete) { Text(stringResource(R.string.general_retry_action)) }
                    }
                }
            }
        }
    }

    // Any dismissal (an outside tap, back or the cancel button) only clears the flag. Confirm
    // clears it first and then calls onDelete, so the dialog is already closed when the running
    // state arrives.
    if (showConfirm.value) {
        AlertDialog(
            onDismissRequest = { showConfirm.value = false },
            title = DeleteDataScreenKt.confirmTitle as @Composable () -> Unit,
            text = DeleteDataScreenKt.confirmMessage as @Composable () -> Unit,
            confirmButton = {
                TextButton(
                    onClick = {
                        showConfirm.value = false
                        onDelete()
                    },
                ) { Text(stringResource(R.string.general_delete_action)) }
            },
            dismissButton = {
                TextButton(onClick = { showConfirm.value = false }) {
                    Text(stringResource(R.string.general_cancel_action))
                }
            },
        )
    }
}

/** The page's top bar and confirmation texts in the form the compiled-form callers use. */
object DeleteDataScreenKt {
    /**
     * Prebuilt composable texts for this page. Each is keyed by the number given to
     * composableLambdaInstance and filled by an OutcomeMappingLambda; the dialog above uses
     * confirmTitle and confirmMessage.
     */
    @JvmField
    val topBarTitle = composableLambdaInstance(1450310683, false, OutcomeMappingLambda(20))

    @JvmField
    val confirmTitle = composableLambdaInstance(-1311062244, false, OutcomeMappingLambda(21))

    @JvmField
    val confirmMessage = composableLambdaInstance(-1520498213, false, OutcomeMappingLambda(22))

    @JvmField
    val iconButtonIcon = composableLambdaInstance(-1180361187, false, OutcomeMappingLambda(23))

    /**
     * Has a RowScope receiver so it can serve as a button's content; it shows the short
     * manage-subscription label.
     */
    private val manageLabel: @Composable RowScope.() -> Unit = {
        Text(stringResource(R.string.upgrade_subscription_manage_short_action))
    }

    /** The label of the subscription note's button. */
    @JvmField
    val `_lambda$_1031585304`: ComposableLambdaImpl = manageLabel as ComposableLambdaImpl
}
