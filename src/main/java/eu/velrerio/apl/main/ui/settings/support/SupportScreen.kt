/*
 * Draws the support page with its debug log entry. SupportScreenHost collects the recorder
 * module's state, treating a missing value as not recording. It passes that flag and the module's
 * start and stop functions to the stateless SupportScreen. That screen draws the debug log item
 * and owns the saved flag of the explanation dialog; a recording starts only from that dialog's
 * confirm button. SupportScreenKt and debugLogHeading hold prebuilt texts for the top bar and the
 * list heading.
 */
@file:JvmName("SupportScreenUi")
@file:Suppress("UNCHECKED_CAST")

package eu.velrerio.apl.main.ui.settings.support

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.IconButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.hilt.navigation.compose.hiltViewModel
import eu.velrerio.apl.R
import eu.velrerio.apl.common.compose.aplContentWindowInsets
import eu.velrerio.apl.common.error.ErrorEventHandler
import eu.velrerio.apl.common.navigation.NavigationEventHandler
import eu.velrerio.apl.common.settings.SettingsCategoryHeader
import eu.velrerio.apl.main.core.query.OutcomeMappingLambda
import eu.velrerio.apl.upgrade.ui.UpgradeScreenComposables

@Composable
fun SupportScreenHost(
    viewModel: SupportViewModel = hiltViewModel(),
) {
    NavigationEventHandler(viewModel)
    ErrorEventHandler(viewModel)
    // initial = null lets the first frame draw before the module's state arrives. isRecording is
    // then false, and it is also false while the state holds no recorder.
    val recorder = viewModel.recorderModule.state.collectAsState(initial = null).value

    SupportScreen(
        isRecording = recorder?.recorder != null,
        onBack = viewModel::navUp,
        onStartRecording = viewModel.recorderModule::startRecorder,
        onStopRecording = viewModel.recorderModule::stopRecorder,
    )
}

/**
 * The debug log: while it records, a tap stops it (the recorder then opens the log); otherwise a
 * tap explains what the log holds before it starts.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun SupportScreen(
    isRecording: Boolean,
    onBack: () -> Unit,
    onStartRecording: () -> Unit,
    onStopRecording: () -> Unit,
) {
    // Saved across recreation, so an open explanation dialog reappears after it.
    val showExplanation = rememberSaveable { mutableStateOf(false) }

    // The title and back icon content come from SupportScreenKt, and only onBack is supplied here.
    Scaffold(
        topBar = {
            TopAppBar(
                title = SupportScreenKt.`lambda$2066428473` as @Composable () -> Unit,
                navigationIcon = {
                    IconButton(onClick = onBack, content = SupportScreenKt.`_lambda$_1672194663` as @Composable () -> Unit)
                },
            )
        },
        contentWindowInsets = aplContentWindowInsets(),
    ) { padding ->
        Column(
            modifier = Modifier
                .padding(padding)
                .verticalScroll(rememberScrollState()),
        ) {
            // The debug log item is the first commit's (UpgradeScreenComposables id 4): while it
            // records a tap stops it, otherwise it opens the explanation.
            UpgradeScreenComposables(4, onStopRecording, showExplanation, isRecording)(this, currentComposer, 0)
        }
    }

    // Confirm closes the dialog and then starts recording. Cancel, back or an outside tap only
    // close it, so no recording starts.
    if (showExplanation.value) {
        AlertDialog(
            onDismissRequest = { showExplanation.value = false },
            title = { Text(stringResource(R.string.support_debuglog_label)) },
            text = { Text(stringResource(R.string.settings_debuglog_explanation)) },
            confirmButton = {
                TextButton(
                    onClick = {
                        showExplanation.value = false
                        onStartRecording()
                    },
                ) { Text(stringResource(R.string.debug_debuglog_record_action)) }
            },
            dismissButton = {
                TextButton(onClick = { showExplanation.value = false }) {
                    Text(stringResource(R.string.general_cancel_action))
                }
            },
        )
    }
}

/** The support page's top bar texts in the form the compiled-form callers use. */
object SupportScreenKt {
    /**
     * Prebuilt title content for the top bar, keyed like the other composableLambdaInstance fields
     * by the number in its name.
     */
    @JvmField
    val `lambda$2066428473` = composableLambdaInstance(2066428473, false, OutcomeMappingLambda(28))

    @JvmField
    val `_lambda$_1672194663` = composableLambdaInstance(-1672194663, false, OutcomeMappingLambda(29))

    /** The support list's debug log heading (a list item). */
    @JvmField
    val `_lambda$_554465319` = composableLambdaInstance(-554465319, false, debugLogHeading)
}

/**
 * Its LazyItemScope receiver lets it serve as a lazy list item; it shows the debug log label
 * through SettingsCategoryHeader.
 */
private val debugLogHeading: @Composable LazyItemScope.() -> Unit = {
    SettingsCategoryHeader(stringResource(R.string.support_debuglog_label))
}
