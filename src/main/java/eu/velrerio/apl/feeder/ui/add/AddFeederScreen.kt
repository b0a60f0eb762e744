@file:JvmName("AddFeederScreenUi")

package eu.velrerio.apl.feeder.ui.add

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Search
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Card
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.ListItem
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import eu.velrerio.apl.upgrade.ui.UpgradeScreenComposables
import eu.velrerio.apl.R
import eu.velrerio.apl.map.ui.MapScreenLambda23
import eu.velrerio.apl.feeder.ui.`ComposableSingletons$FeederListScreenKt$$ExternalSyntheticLambda0`
import eu.velrerio.apl.common.compose.aplContentWindowInsets
import eu.velrerio.apl.common.error.ErrorEventHandler
import eu.velrerio.apl.common.navigation.NavigationEventHandler
import eu.velrerio.apl.feeder.core.config.FeederPosition

@Composable
fun AddFeederScreenHost(
    qrData: String?,
    receiverId: String?,
    viewModel: AddFeederViewModel = hiltViewModel(),
) {
    NavigationEventHandler(viewModel)
    ErrorEventHandler(viewModel)
    LaunchedEffect(qrData, receiverId) { viewModel.initialize(qrData, receiverId) }
    val state by viewModel.state.collectAsState()
    val snackbarHostState = remember { SnackbarHostState() }
    var showInvalidQr by remember { mutableStateOf(false) }
    var detected by remember { mutableStateOf<List<DetectedFeeder>?>(null) }
    val context = LocalContext.current

    LaunchedEffect(viewModel) {
        viewModel.events.collect { event ->
            when (event) {
                AddFeederViewModel.Event.InvalidQrCode -> showInvalidQr = true
                AddFeederViewModel.Event.LocalDetectionFailed ->
                    snackbarHostState.showSnackbar(context.getString(R.string.feeder_list_no_local_feeder_found))
                is AddFeederViewModel.Event.FeedersDetected -> detected = event.feeders
            }
        }
    }

    AddFeederScreen(
        state = state,
        snackbarHostState = snackbarHostState,
        onClose = viewModel::navUp,
        onReceiverIdChange = { viewModel.onReceiverIdChange(it) },
        onReceiverLabelChange = { viewModel.onReceiverLabelChange(it) },
        onReceiverIpChange = { viewModel.onReceiverIpChange(it) },
        onReceiverPositionChange = { viewModel.onReceiverPositionChange(it) },
        onDetectLocal = { viewModel.detectLocal() },
        onSave = { viewModel.save() },
    )

    if (showInvalidQr) {
        AlertDialog(
            onDismissRequest = { showInvalidQr = false },
            title = { Text(stringResource(R.string.feeder_list_invalid_qr_code_title)) },
            text = { Text(stringResource(R.string.feeder_list_invalid_qr_code_message)) },
            confirmButton = {
                TextButton(onClick = { showInvalidQr = false }) { Text(stringResource(android.R.string.ok)) }
            },
        )
    }
    detected?.let { feeders ->
        // The first commit's pick (its merged lambda, id 4): applies the feeder to the form.
        val pick = remember(viewModel) { MapScreenLambda23(4, viewModel, mutableStateOf<DetectedFeeder?>(null)) }
        AlertDialog(
            onDismissRequest = { detected = null },
            title = formPart(15),
            text = {
                Column {
                    feeders.forEach { feeder ->
                        ListItem(
                            headlineContent = { Text(feeder.label ?: feeder.receiverId) },
                            supportingContent = { Text(listOfNotNull(feeder.receiverId, feeder.host).joinToString(" · ")) },
                            modifier = Modifier.clickable {
                                detected = null
                                pick(feeder)
                            },
                        )
                    }
                }
            },
            confirmButton = {
                TextButton(onClick = { detected = null }) { Text(stringResource(R.string.common_cancel_action)) }
            },
        )
    }
}

/** The form: receiver id, label, local address and position; save needs [AddFeederViewModel.State.canSave]. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun AddFeederScreen(
    state: AddFeederViewModel.State,
    snackbarHostState: SnackbarHostState,
    onClose: () -> Unit,
    onReceiverIdChange: (String) -> Unit,
    onReceiverLabelChange: (String) -> Unit,
    onReceiverIpChange: (String) -> Unit,
    onReceiverPositionChange: (String) -> Unit,
    onDetectLocal: () -> Unit,
    onSave: () -> Unit,
) {
    Scaffold(
        topBar = {
            TopAppBar(
                title = formPart(17),
                navigationIcon = {
                    IconButton(onClick = onClose, content = formPart(18))
                },
                actions = {
                    TextButton(onClick = onSave, enabled = state.canSave && !state.isLoading) {
                        Text(stringResource(R.string.common_add_action))
                    }
                },
            )
        },
        snackbarHost = { SnackbarHost(snackbarHostState) },
        contentWindowInsets = aplContentWindowInsets(),
    ) { padding ->
        Column(
            modifier = Modifier
                .padding(padding)
                .verticalScroll(rememberScrollState())
                .padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            // The local detection card is the first commit's (UpgradeScreenComposables id 3).
            Card(modifier = Modifier.fillMaxWidth()) {
                UpgradeScreenComposables(3, onDetectLocal, state, !state.isDetectingLocal)(this, currentComposer, 0)
            }

            OutlinedTextField(
                value = state.receiverId,
                onValueChange = onReceiverIdChange,
                label = formPart(19),
                supportingText = formPart(22),
                singleLine = true,
                modifier = Modifier.fillMaxWidth(),
            )
            OutlinedTextField(
                value = state.receiverLabel,
                onValueChange = onReceiverLabelChange,
                label = formPart(23),
                supportingText = formPart(24),
                singleLine = true,
                modifier = Modifier.fillMaxWidth(),
            )
            OutlinedTextField(
                value = state.receiverIpAddress,
                onValueChange = onReceiverIpChange,
                label = formPart(25),
                leadingIcon = formPart(26),
                supportingText = formPart(27),
                singleLine = true,
                modifier = Modifier.fillMaxWidth(),
            )
            // A position, if given, must parse; the same check keeps save disabled.
            val positionInvalid = state.receiverPosition.isNotBlank() &&
                FeederPosition.fromString(state.receiverPosition) == null
            OutlinedTextField(
                value = state.receiverPosition,
                onValueChange = onReceiverPositionChange,
                label = formPart(28),
                placeholder = { Text(stringResource(R.string.feeder_receiver_position_hint)) },
                isError = positionInvalid,
                supportingText = if (positionInvalid) {
                    { Text(stringResource(R.string.feeder_receiver_position_error)) }
                } else {
                    null
                },
                singleLine = true,
                modifier = Modifier.fillMaxWidth(),
            )
            if (state.isLoading) {
                Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
                    CircularProgressIndicator(modifier = Modifier.size(24.dp))
                }
            }
        }
    }
}

/**
 * A part of the form held by the first commit's singletons ([classId]: 15 the several-feeders
 * title, 17 the form's title, 18 its close icon, 19 and 22 the id's label and help, 23 and 24 the
 * label's, 25 to 27 the address's label, icon and explanation, 28 the position's label).
 */
@Suppress("UNCHECKED_CAST")
private fun formPart(classId: Int): @Composable () -> Unit =
    `ComposableSingletons$FeederListScreenKt$$ExternalSyntheticLambda0`(classId) as @Composable () -> Unit
