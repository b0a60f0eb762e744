/*
 * Connects the feeder settings view model to a stateless screen and draws that screen. The host
 * installs navigation and error handling for the view model, waits for a non-null state, then
 * hands that state down with the view model's methods as callbacks. The screen is a top bar with a
 * back button over a scrolling column of switch rows. Each switch shows only the value in the
 * state, so a flip appears on screen once the view model's state changes. The file class name
 * FeederSettingsScreenUi keeps this file apart from the object FeederSettingsScreenKt in the same
 * package.
 */
@file:JvmName("FeederSettingsScreenUi")

package eu.velrerio.apl.feeder.ui.settings

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.rounded.ArrowBack
import androidx.compose.material.icons.outlined.MonitorHeart
import androidx.compose.material.icons.outlined.NotificationsActive
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.ListItem
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.hilt.navigation.compose.hiltViewModel
import eu.velrerio.apl.R
import eu.velrerio.apl.common.compose.aplContentWindowInsets
import eu.velrerio.apl.common.error.ErrorEventHandler
import eu.velrerio.apl.common.navigation.NavigationEventHandler

@Composable
fun FeederSettingsScreenHost(
    viewModel: FeederSettingsViewModel = hiltViewModel(),
) {
    // Both handlers are installed before the state check below returns early, so navigation and
    // error events are handled even while the settings are still unread.
    NavigationEventHandler(viewModel)
    ErrorEventHandler(viewModel)
    // Nothing is drawn until the settings are read.
    val state = viewModel.state.collectAsState().value ?: return

    // Each switch change goes straight to the matching view model setter; the screen keeps no
    // switch state of its own.
    FeederSettingsScreen(
        state = state,
        onBack = viewModel::goBack,
        onMonitorEnabledChange = { viewModel.setMonitorEnabled(it) },
        onNotifyProblemsChange = { viewModel.setNotifyProblems(it) },
    )
}

/** Monitoring by the server, offered only where the server offers it, and alerts about feeder problems. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun FeederSettingsScreen(
    state: FeederSettingsViewModel.State,
    onBack: () -> Unit,
    onMonitorEnabledChange: (Boolean) -> Unit,
    onNotifyProblemsChange: (Boolean) -> Unit,
) {
    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text(stringResource(R.string.feeder_settings_title)) },
                navigationIcon = {
                    IconButton(onClick = onBack) {
                        // The arrow carries a description so screen readers announce the back
                        // action.
                        Icon(Icons.AutoMirrored.Rounded.ArrowBack, contentDescription = stringResource(R.string.common_back_action))
                    }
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
            // Without server mode the monitor row is left out entirely rather than shown disabled,
            // and the stored monitor value is neither shown nor changed here.
            if (state.isServerMode) {
                ListItem(
                    headlineContent = { Text(stringResource(R.string.feeder_settings_monitor_label)) },
                    supportingContent = { Text(stringResource(R.string.feeder_settings_monitor_description)) },
                    leadingContent = { Icon(Icons.Outlined.MonitorHeart, contentDescription = null) },
                    trailingContent = {
                        Switch(checked = state.isMonitorEnabled, onCheckedChange = onMonitorEnabledChange)
                    },
                )
            }
            // The problem alert row is shown in every mode.
            ListItem(
                headlineContent = { Text(stringResource(R.string.feeder_settings_notify_problems_label)) },
                supportingContent = { Text(stringResource(R.string.feeder_settings_notify_problems_description)) },
                leadingContent = { Icon(Icons.Outlined.NotificationsActive, contentDescription = null) },
                trailingContent = {
                    Switch(checked = state.notifyProblems, onCheckedChange = onNotifyProblemsChange)
                },
            )
        }
    }
}
