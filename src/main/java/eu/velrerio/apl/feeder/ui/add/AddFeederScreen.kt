/*
 * Builds the add-feeder screen. The host connects the view model's navigation, errors and one-shot
 * events to local UI state: an invalid-QR dialog, a snackbar when detection finds nothing, a pick
 * list when it finds several, and the camera with its permission flow. AddFeederScreen keeps no
 * state of its own. It lays out a Scaffold whose bars and body come from shared lambda classes,
 * which receive the camera flag, the form state and the callbacks. Field edits, detection and save
 * go straight to the view model, which owns the form.
 */
@file:JvmName("AddFeederScreenUi")

package eu.velrerio.apl.feeder.ui.add

import android.Manifest
import android.content.pm.PackageManager
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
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
import androidx.compose.material3.Icon
import androidx.compose.material3.ListItem
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import eu.velrerio.apl.R
import eu.velrerio.apl.map.ui.MapScreenLambda23
import eu.velrerio.apl.map.ui.MapTopBarLambda
import eu.velrerio.apl.upgrade.ui.UpgradeScreenLambda5
import eu.velrerio.apl.feeder.ui.`ComposableSingletons$FeederListScreenKt$$ExternalSyntheticLambda0`
import eu.velrerio.apl.common.compose.aplContentWindowInsets
import eu.velrerio.apl.common.error.ErrorEventHandler
import eu.velrerio.apl.common.navigation.NavigationEventHandler
import eu.velrerio.apl.watch.ui.WatchListScreenKtLambda76

@Composable
fun AddFeederScreenHost(
    qrData: String?,
    receiverId: String?,
    viewModel: AddFeederViewModel = hiltViewModel(),
) {
    NavigationEventHandler(viewModel)
    ErrorEventHandler(viewModel)
    // Runs again only when qrData or receiverId change between recompositions, so an ordinary
    // recomposition does not refill the form.
    LaunchedEffect(qrData, receiverId) { viewModel.initialize(qrData, receiverId) }
    val state by viewModel.state.collectAsState()
    val snackbarHostState = remember { SnackbarHostState() }
    var showInvalidQr by remember { mutableStateOf(false) }
    // Only the camera flag is saveable, so the scanner stays open when the activity is recreated.
    // The dialog flags and the detected list use plain remember and are lost then.
    var showCamera by rememberSaveable { mutableStateOf(false) }
    var showCameraDenied by remember { mutableStateOf(false) }
    var detected by remember { mutableStateOf<List<DetectedFeeder>?>(null) }
    val context = LocalContext.current
    // The camera opens once it may be used; a refusal says why it is needed.
    val cameraPermission = rememberLauncherForActivityResult(ActivityResultContracts.RequestPermission()) { granted ->
        if (granted) showCamera = true else showCameraDenied = true
    }

    // Each event from the view model's channel is handled once, by this collector. showSnackbar
    // suspends until the snackbar is gone, so any later events wait until then.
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
        showCamera = showCamera,
        onOpenCamera = {
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                // Permission is already granted, so the camera opens with no prompt.
                showCamera = true
            } else {
                // The launcher's callback above then opens the camera or shows the refusal dialog.
                cameraPermission.launch(Manifest.permission.CAMERA)
            }
        },
        onCameraClose = { showCamera = false },
        // A code read closes the camera; the form takes a feeder's data, other data is refused.
        onCameraResult = { text ->
            showCamera = false
            viewModel.applyQrData(text)
        },
    )

    // OK or dismiss only clears the flag. The form keeps the values it had before the code was
    // read.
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
    if (showCameraDenied) {
        AlertDialog(
            onDismissRequest = { showCameraDenied = false },
            title = formPart(14),
            text = formPart(16),
            confirmButton = {
                TextButton(onClick = { showCameraDenied = false }) { Text(stringResource(android.R.string.ok)) }
            },
        )
    }
    // Non-null only after an event that lists several feeders. A dismiss, Cancel or a pick sets it
    // back to null.
    detected?.let { feeders ->
        // The first commit's pick (its merged lambda, id 4): applies the feeder to the form.
        val pick = remember(viewModel) { MapScreenLambda23(4, viewModel, mutableStateOf<DetectedFeeder?>(null)) }
        AlertDialog(
            onDismissRequest = { detected = null },
            title = formPart(15),
            text = {
                Column {
                    // The headline falls back to the receiver id when there is no label. The
                    // second line joins id and host with a middle dot and leaves out a null host;
                    // for example, id "abc" with no host shows just "abc".
                    feeders.forEach { feeder ->
                        ListItem(
                            headlineContent = { Text(feeder.label ?: feeder.receiverId) },
                            supportingContent = { Text(listOfNotNull(feeder.receiverId, feeder.host).joinToString(" · ")) },
                            modifier = Modifier.clickable {
                                // The list closes before the chosen feeder is handed on.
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

/**
 * The form (receiver id, label, local address and position; save needs
 * [AddFeederViewModel.State.canSave]), or the camera while [showCamera].
 */
@Suppress("UNCHECKED_CAST")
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
    showCamera: Boolean,
    onOpenCamera: () -> Unit,
    onCameraClose: () -> Unit,
    onCameraResult: (String) -> Unit,
) {
    // The content receives the Scaffold's inner padding, which takes the bars and
    // aplContentWindowInsets() into account.
    Scaffold(
        // The first commit's bars, both left out while the camera scans: the top bar (title and
        // close) and the bottom bar, the save.
        topBar = UpgradeScreenLambda5(showCamera, onClose) as @Composable () -> Unit,
        bottomBar = MapTopBarLambda(showCamera, state, onSave) as @Composable () -> Unit,
        snackbarHost = { SnackbarHost(snackbarHostState) },
        contentWindowInsets = aplContentWindowInsets(),
    ) { padding ->
        // The first commit's content: the camera while it scans, else the form, the quick setup
        // (opens the camera) and the local detection. Called directly: the compose compiler gives
        // the class no working Function3.invoke, so it can't be passed as the content itself.
        WatchListScreenKtLambda76(
            showCamera,
            onCameraResult,
            onCameraClose,
            state,
            onReceiverIdChange,
            onReceiverLabelChange,
            onReceiverIpChange,
            onReceiverPositionChange,
            onOpenCamera,
            onDetectLocal,
        )(padding)
    }
}

/**
 * A part of the form held by the first commit's singletons ([classId]: 14 and 16 the camera
 * permission's title and message, 15 the several-feeders title).
 */
@Suppress("UNCHECKED_CAST")
private fun formPart(classId: Int): @Composable () -> Unit =
    `ComposableSingletons$FeederListScreenKt$$ExternalSyntheticLambda0`(classId) as @Composable () -> Unit
