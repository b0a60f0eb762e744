/*
 * Shows the map settings in two layers: MapSettingsScreenHost collects the view model's state and
 * passes it, with the view model's setters as callbacks, to MapSettingsScreen, which keeps no view
 * model of its own. The list rows come from ArScreenLambda26, which gets the state, a callback
 * that inverts isRestoreLastViewEnabled, and the showStyleDialog flag. When that flag is true, a
 * dialog lists the map styles. Picking a style closes the dialog and forwards the style. The new
 * value returns only through state.
 */
package eu.velrerio.apl.map.ui.settings

import androidx.compose.foundation.clickable
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.rounded.ArrowBack
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import eu.velrerio.apl.R
import eu.velrerio.apl.ar.ui.ArScreenLambda26
import eu.velrerio.apl.common.compose.aplContentWindowInsets
import eu.velrerio.apl.common.error.ErrorEventHandler
import eu.velrerio.apl.common.navigation.NavigationEventHandler
import eu.velrerio.apl.map.core.NativeMapStyle

@Composable
fun MapSettingsScreenHost(
    viewModel: MapSettingsViewModel = hiltViewModel(),
) {
    // Both handlers are called before the null check, so they are active even while state is still
    // null and nothing else is drawn.
    NavigationEventHandler(viewModel)
    ErrorEventHandler(viewModel)
    // Nothing is drawn until the first state arrives, because the initial value is null.
    val state = viewModel.state.collectAsState(initial = null).value

    // setMapStyle and setRestoreLastView only launch a stored write, so a change shows on screen
    // once the setting's flow emits it back into state.
    state?.let { safeState ->
        MapSettingsScreen(
            state = safeState,
            onBack = viewModel::goBack,
            onMapStyleSelected = viewModel::setMapStyle,
            onRestoreLastViewChanged = viewModel::setRestoreLastView,
        )
    }
}

/**
 * The radio selection and toggle read only state, so a pick is displayed after the new state
 * arrives, not at the moment of the tap.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun MapSettingsScreen(
    state: MapSettingsViewModel.State,
    onBack: () -> Unit,
    onMapStyleSelected: (NativeMapStyle) -> Unit,
    onRestoreLastViewChanged: (Boolean) -> Unit,
) {
    // rememberSaveable keeps an open dialog open across configuration changes.
    val showStyleDialog = rememberSaveable { mutableStateOf(false) }

    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text(stringResource(R.string.map_settings_title)) },
                navigationIcon = {
                    IconButton(onClick = onBack) {
                        Icon(Icons.AutoMirrored.Rounded.ArrowBack, contentDescription = stringResource(R.string.common_back_action))
                    }
                }
            )
        },
        contentWindowInsets = aplContentWindowInsets(),
    ) { padding ->
        // The first commit's rows (its merged lambda, id 16): restore last view, then the map
        // layer, which opens the dialog below.
        @Suppress("UNCHECKED_CAST")
        LazyColumn(
            modifier = Modifier.padding(padding),
            content = ArScreenLambda26(
                state, { onRestoreLastViewChanged(!state.isRestoreLastViewEnabled) }, showStyleDialog, 16,
            ) as LazyListScope.() -> Unit,
        )
    }

    // ArScreenLambda26 receives this same MutableState object, so a write to it from the list
    // opens the dialog. The dialog sits outside the Scaffold and shows for as long as the flag
    // stays true.
    if (showStyleDialog.value) {
        AlertDialog(
            onDismissRequest = { showStyleDialog.value = false },
            title = { Text(stringResource(R.string.map_settings_layer_title)) },
            text = {
                Column {
                    // There is one row per entry, in declaration order. Only the row whose style
                    // equals state.nativeMapStyle shows as selected.
                    NativeMapStyle.entries.forEach { style ->
                        Row(
                            verticalAlignment = Alignment.CenterVertically,
                            modifier = Modifier
                                .fillMaxWidth()
                                .clickable {
                                    // Closing comes first and needs no result, because
                                    // onMapStyleSelected just launches the write and returns at
                                    // once.
                                    showStyleDialog.value = false
                                    onMapStyleSelected(style)
                                }
                                .padding(vertical = 4.dp),
                        ) {
                            // This repeats the row's action, so a tap on the button itself selects
                            // the style as well.
                            RadioButton(
                                selected = style == state.nativeMapStyle,
                                onClick = {
                                    showStyleDialog.value = false
                                    onMapStyleSelected(style)
                                },
                            )
                            Text(stringResource(style.labelRes))
                        }
                    }
                }
            },
            confirmButton = {
                TextButton(onClick = { showStyleDialog.value = false }) {
                    // Cancel only closes the dialog, like a dismiss. No confirm step exists
                    // because picking a row already applies the style.
                    Text(stringResource(R.string.common_cancel_action))
                }
            },
        )
    }
}
