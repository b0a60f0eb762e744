/*
 * Shows the action sheet for one feeder and runs its actions; the JvmName makes Java-side callers
 * see these top-level functions under FeederActionSheetUi. FeederActionSheetHost connects a
 * FeederActionViewModel to the sheet: it registers the navigation and error handlers, initializes
 * the view model for the receiverId, gets a notification permission launcher and draws nothing
 * until the state is non-null. FeederActionSheet draws the feeder's name and, in server mode, its
 * server section and sparkline, followed by action rows. It keeps the dialog flags itself, and
 * every dialog reports its result only through the callbacks it was given. offlineCheckText
 * formats a timeout for both the rows and the threshold dialog.
 */
@file:JvmName("FeederActionSheetUi")

package eu.velrerio.apl.feeder.ui.actions

import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.outlined.ShowChart
import androidx.compose.material.icons.outlined.Delete
import androidx.compose.material.icons.outlined.Edit
import androidx.compose.material.icons.outlined.Map
import androidx.compose.material.icons.outlined.Router
import androidx.compose.material.icons.outlined.Timer
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Icon
import androidx.compose.material3.ListItem
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import eu.velrerio.apl.R
import eu.velrerio.apl.ar.ui.ArScreenLambda26
import eu.velrerio.apl.common.error.ErrorEventHandler
import eu.velrerio.apl.common.navigation.NavigationEventHandler
import eu.velrerio.apl.feeder.core.Feeder
import eu.velrerio.apl.feeder.core.config.FeederConfig
import eu.velrerio.apl.feeder.ui.Sparkline
import eu.velrerio.apl.feeder.ui.`ComposableSingletons$FeederListScreenKt$$ExternalSyntheticLambda0`
import eu.velrerio.apl.feeder.ui.`ComposableSingletons$FeederListScreenKt$$ExternalSyntheticLambda3`
import eu.velrerio.apl.map.ui.MapScreenLambda30
import java.time.Duration

/**
 * Takes a Hilt view model by default; a caller can pass its own for tests or previews.
 */
@Composable
fun FeederActionSheetHost(
    receiverId: String,
    viewModel: FeederActionViewModel = hiltViewModel(),
) {
    // Both handlers are set up before the null-state return below, so they are active even while
    // the state is still loading.
    NavigationEventHandler(viewModel)
    ErrorEventHandler(viewModel)
    // Keyed on the id, so the sheet follows a new destination.
    androidx.compose.runtime.LaunchedEffect(receiverId) { viewModel.initialize(receiverId) }
    // Turning the offline alert on asks for the notification permission (the first commit's merged
    // lambda, id 9); the delay is set whatever the answer.
    val notificationPermissionLauncher = rememberLauncherForActivityResult(ActivityResultContracts.RequestPermission()) { }
    // Until the view model emits a state, the host returns without drawing, and it recomposes once
    // the state arrives.
    val state = viewModel.state.collectAsState().value ?: return

    // Each callback calls the view model only when the user acts. The timeout callback captures
    // the feeder from this composition's state.
    FeederActionSheet(
        state = state,
        onOpenTar1090 = { viewModel.openTar1090() },
        onOpenGraphs1090 = { viewModel.openGraphs1090() },
        onRename = { viewModel.rename(it) },
        onChangeAddress = { viewModel.changeAddress(it) },
        onOfflineCheckTimeoutChange = { ArScreenLambda26(state.feeder, notificationPermissionLauncher, viewModel, 9).invoke(it) },
        onRemove = { viewModel.remove() },
    )
}

/** The sheet's content: the feeder, its server view, and what can be done with it. */
@Composable
fun FeederActionSheet(
    state: FeederActionViewModel.State,
    onOpenTar1090: () -> Unit,
    onOpenGraphs1090: () -> Unit,
    onRename: (String?) -> Unit,
    onChangeAddress: (String?) -> Unit,
    onOfflineCheckTimeoutChange: (Duration?) -> Unit,
    onRemove: () -> Unit,
) {
    // Read on every recomposition, so the rows and the dialog defaults follow the latest state.
    val config = state.feeder.config
    // The shown states of the rename and address dialogs, which their Cancel buttons clear.
    val showRename = rememberSaveable { mutableStateOf<Any?>(false) }
    // Stored as Any? instead of Boolean, so the checks below use == true, and any other value
    // keeps the dialog closed.
    val showAddress = rememberSaveable { mutableStateOf<Any?>(false) }
    // Saveable flags keep a dialog open when the activity is recreated.
    var showThreshold by rememberSaveable { mutableStateOf(false) }
    var showRemove by rememberSaveable { mutableStateOf(false) }

    // The column scrolls, so the rows below stay reachable on short screens.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .verticalScroll(rememberScrollState())
            .padding(bottom = 16.dp),
    ) {
        Column(modifier = Modifier.padding(horizontal = 16.dp, vertical = 8.dp)) {
            // Without a label, the receiverId becomes the title and the subtitle is left out, so
            // the id never shows twice.
            Text(config.label ?: config.receiverId, style = MaterialTheme.typography.titleLarge)
            if (config.label != null) {
                Text(
                    config.receiverId,
                    style = MaterialTheme.typography.bodySmall,
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                )
            }
        }

        // Server mode controls three things: this section, the sparkline and the offline-check row
        // further down.
        if (state.isServerMode) {
            FeederServerSection(
                feeder = state.feeder,
                offlineAfterMinutes = state.feeder.server?.entry?.offlineAfterMinutes,
                modifier = Modifier.padding(horizontal = 16.dp, vertical = 8.dp),
            )
            // A line needs at least two points, so shorter data shows no chart.
            if (state.messageRateSparkline.size >= 2) {
                Sparkline(
                    data = state.messageRateSparkline,
                    color = MaterialTheme.colorScheme.primary,
                    fillColor = MaterialTheme.colorScheme.inversePrimary.copy(alpha = 0.5f),
                    modifier = Modifier
                        .padding(horizontal = 16.dp, vertical = 8.dp)
                        .fillMaxWidth()
                        .height(48.dp),
                )
            }
        }

        // The receiver's own pages need its local address.
        if (!config.address.isNullOrBlank()) {
            // These labels are fixed text, not string resources.
            ActionRow(Icons.Outlined.Map, "TAR1090", onClick = onOpenTar1090)
            ActionRow(Icons.AutoMirrored.Outlined.ShowChart, "GRAPHS1090", onClick = onOpenGraphs1090)
        }
        ActionRow(Icons.Outlined.Edit, stringResource(R.string.feeder_name_change_action)) { showRename.value = true }
        // A null address leaves out the supporting line, because ActionRow adds one only for
        // non-null text.
        ActionRow(
            Icons.Outlined.Router,
            stringResource(R.string.feeder_address_change_action),
            supporting = config.address,
        ) { showAddress.value = true }
        // The offline check row appears only in server mode, like the server section.
        if (state.isServerMode) {
            ActionRow(
                Icons.Outlined.Timer,
                stringResource(R.string.feeder_offline_check_label),
                supporting = offlineCheckText(config.offlineCheckTimeout),
            ) { showThreshold = true }
        }
        // Opens a confirmation dialog; nothing is removed until that dialog is confirmed.
        ActionRow(Icons.Outlined.Delete, stringResource(R.string.feeder_remove_action)) { showRemove = true }
    }

    // The dialogs' titles, bodies, fields and Cancel buttons are the first commit's (the feeder
    // list's singletons and MapScreenLambda30 ids 5 to 8); the field edits the dialog's own text.
    if (showRename.value == true) {
        // The remembered text is created when the dialog enters composition and dropped when it
        // leaves, so each opening starts from the stored label. Because it is not saveable, typed
        // text is lost on recreation even though the dialog stays open.
        val name = remember { mutableStateOf<Any?>(config.label.orEmpty()) }
        // Confirming closes the dialog first and then passes the text, with blank input turned
        // into null.
        AlertDialog(
            onDismissRequest = { showRename.value = false },
            confirmButton = {
                // Empty input clears the name; the view model stores blank as absent.
                TextButton(
                    onClick = {
                        showRename.value = false
                        onRename((name.value as String).ifBlank { null })
                    },
                    content = composable(`ComposableSingletons$FeederListScreenKt$$ExternalSyntheticLambda3`(22)),
                )
            },
            dismissButton = composable(MapScreenLambda30(showRename, 6)),
            title = composable(`ComposableSingletons$FeederListScreenKt$$ExternalSyntheticLambda0`(8)),
            text = composable(MapScreenLambda30(name, 5)),
        )
    }
    // Works like the rename dialog, but for the local address that the TAR1090 and GRAPHS1090 rows
    // depend on.
    if (showAddress.value == true) {
        // Starts from the stored address each time the dialog opens; an absent address starts as
        // empty text.
        val address = remember { mutableStateOf<Any?>(config.address.orEmpty()) }
        AlertDialog(
            onDismissRequest = { showAddress.value = false },
            confirmButton = {
                // Empty input clears the address; the view model stores blank as absent.
                TextButton(
                    onClick = {
                        showAddress.value = false
                        onChangeAddress((address.value as String).ifBlank { null })
                    },
                    content = composable(`ComposableSingletons$FeederListScreenKt$$ExternalSyntheticLambda3`(24)),
                )
            },
            dismissButton = composable(MapScreenLambda30(showAddress, 8)),
            title = composable(`ComposableSingletons$FeederListScreenKt$$ExternalSyntheticLambda0`(9)),
            text = composable(MapScreenLambda30(address, 7)),
        )
    }
    // When no timeout is stored, the dialog marks FeederConfig.DEFAULT_OFFLINE_LIMIT as the
    // current choice.
    if (showThreshold) {
        FeederOfflineThresholdDialog(
            current = config.offlineCheckTimeout ?: FeederConfig.DEFAULT_OFFLINE_LIMIT,
            onSelect = {
                showThreshold = false
                onOfflineCheckTimeoutChange(it)
            },
            onDismiss = { showThreshold = false },
        )
    }
    // Confirming closes the dialog before onRemove runs; dismissing or Cancel only close it.
    if (showRemove) {
        AlertDialog(
            onDismissRequest = { showRemove = false },
            title = { Text(stringResource(R.string.feeder_remove_confirmation_title)) },
            text = { Text(stringResource(R.string.feeder_remove_confirmation_message)) },
            confirmButton = {
                TextButton(
                    onClick = {
                        showRemove = false
                        onRemove()
                    },
                ) { Text(stringResource(R.string.common_remove_action)) }
            },
            dismissButton = {
                TextButton(onClick = { showRemove = false }) { Text(stringResource(R.string.common_cancel_action)) }
            },
        )
    }
}

/** What the server knows of [feeder]: offline state, message rate and problems. */
@Composable
fun FeederServerSection(
    feeder: Feeder,
    offlineAfterMinutes: Int?,
    modifier: Modifier = Modifier,
) {
    // entry is null when the feeder has no server view, and then every line below falls back to
    // its empty case.
    val entry = feeder.server?.entry
    Column(modifier = modifier, verticalArrangement = Arrangement.spacedBy(4.dp)) {
        // A missing rate shows the unknown label instead of a number.
        val rate = entry?.latest?.msgsPerSecond
        Text(
            text = if (rate != null) {
                stringResource(R.string.feeder_message_rate_x, rate)
            } else {
                stringResource(R.string.feeder_message_rate_unknown_label)
            },
            style = MaterialTheme.typography.bodyMedium,
        )
        // This checks the entry's health string, not the FeederServerView.Status that the list
        // uses for its offline count.
        if (entry?.health == "offline") {
            Text(
                text = stringResource(R.string.feeder_monitor_offline_label),
                color = MaterialTheme.colorScheme.error,
                style = MaterialTheme.typography.bodyMedium,
            )
        }
        // The server's limit is given in minutes: 90 becomes Duration.ofMinutes(90), which
        // offlineCheckText shows as 90 minutes because 90 % 60 is 30.
        if (offlineAfterMinutes != null) {
            Text(
                text = offlineCheckText(Duration.ofMinutes(offlineAfterMinutes.toLong())),
                style = MaterialTheme.typography.bodySmall,
                color = MaterialTheme.colorScheme.onSurfaceVariant,
            )
        }
        // A null or empty problem list draws nothing; otherwise the problems are joined with the
        // localized separator.
        val problems = entry?.problems.orEmpty()
        if (problems.isNotEmpty()) {
            Text(
                text = problems.joinToString(stringResource(R.string.common_list_separator)),
                color = MaterialTheme.colorScheme.error,
                style = MaterialTheme.typography.bodySmall,
            )
        }
    }
}

/** Picks the offline alert's delay, or switches it off (null). */
@Composable
fun FeederOfflineThresholdDialog(
    current: Duration,
    onSelect: (Duration?) -> Unit,
    onDismiss: () -> Unit,
) {
    // Choosing a row or its radio button reports the option right away, with no confirm step.
    // Cancel and dismissing only close the dialog.
    AlertDialog(
        onDismissRequest = onDismiss,
        title = { Text(stringResource(R.string.feeder_offline_check_label)) },
        text = {
            Column {
                (OFFLINE_THRESHOLDS + listOf<Duration?>(null)).forEach { option ->
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .clickable { onSelect(option) },
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        // Duration compares by value, so a stored 60 minutes selects the one-hour
                        // option. The trailing null option is never selected, because current is
                        // never null.
                        RadioButton(selected = option == current, onClick = { onSelect(option) })
                        Text(offlineCheckText(option))
                    }
                }
            }
        },
        confirmButton = {
            TextButton(onClick = onDismiss) { Text(stringResource(R.string.common_cancel_action)) }
        },
    )
}

/**
 * Choices shown before the trailing Off option.
 */
private val OFFLINE_THRESHOLDS: List<Duration> = listOf(
    Duration.ofMinutes(15),
    Duration.ofMinutes(30),
    Duration.ofHours(1),
    Duration.ofHours(2),
    Duration.ofHours(6),
)

/**
 * Null gives the off label. A whole number of hours uses the hours plural, so 120 minutes gives 2
 * and 0 minutes gives 0. Anything else uses minutes, so 45 gives 45 and 90 gives 90.
 */
@Composable
private fun offlineCheckText(timeout: Duration?): String = when {
    timeout == null -> stringResource(R.string.feeder_offline_check_off_label)
    timeout.toMinutes() % 60 == 0L -> timeout.toHours().toInt().let {
        pluralStringResource(R.plurals.feeder_offline_check_hours_x, it, it)
    }
    else -> timeout.toMinutes().toInt().let {
        pluralStringResource(R.plurals.feeder_offline_check_minutes_x, it, it)
    }
}

/**
 * The whole row is clickable, and the icon has no content description because the label already
 * names the action.
 */
@Composable
private fun ActionRow(
    icon: androidx.compose.ui.graphics.vector.ImageVector,
    label: String,
    supporting: String? = null,
    onClick: () -> Unit,
) {
    ListItem(
        headlineContent = { Text(label) },
        supportingContent = supporting?.let { { Text(it) } },
        leadingContent = { Icon(icon, contentDescription = null) },
        modifier = Modifier.clickable(onClick = onClick),
    )
}

// The compiled-form lambdas as the composable types they are at run time.
@Suppress("UNCHECKED_CAST")
private fun <T> composable(content: Any): T = content as T
