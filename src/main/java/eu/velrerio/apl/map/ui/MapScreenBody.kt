/*
 * Lays out the map screen as a Box: a full-size native map view, with floating button columns and
 * a sidebar drawn over it. The map view is built by createMapViewAction and refreshed by
 * updateMapViewAction, and both get the same follow-selection and menu state holders. A
 * DisposableEffect attaches a lifecycle observer to the current lifecycle owner. The buttons and
 * the dropdown only flip mutable states handed in by the caller or call view model methods, so the
 * caller owns every flag shown here.
 */
package eu.velrerio.apl.map.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.FilledTonalIconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.compose.runtime.DisposableEffect
import androidx.lifecycle.compose.LocalLifecycleOwner
import eu.velrerio.apl.map.core.MapSidebarData
import kotlinx.coroutines.CoroutineScope

internal class MapScreenBody(
    private val model: MapViewModel,
    private val provider: MapNav.Provider,
    private val routeState: State<Boolean>,
    private val scope: CoroutineScope,
    private val uiState: MapViewModel.State,
    private val searchState: MutableState<Boolean>,
    private val menuState: MutableState<Boolean>,
    private val rotationState: MutableState<Boolean>,
    private val sortState: MutableState<Boolean>,
    private val menuVisibleState: State<Boolean>,
    private val itemState: MutableState<Boolean?>,
    private val filterState: MutableState<Boolean>,
    private val sidebarVisible: State<Boolean>,
    private val sidebarData: State<MapSidebarData>,
    private val sortField: State<MapSidebarData.SortField>,
    private val sidebarEnabled: State<Boolean>,
) {

    @Composable
    operator fun invoke(
        contentPadding: PaddingValues,
    ) {
        val alignStart = Alignment.TopStart
        Box(
            modifier = Modifier.fillMaxSize(),
        ) {
            // The lifecycle owner is read during composition because a composition local can only
            // be read there; the effect below is keyed on it.
            val lifecycleOwner = LocalLifecycleOwner.current
            AndroidView(
                factory = remember(model, provider, routeState, scope, uiState) {
                    createMapViewAction(
                        viewModel = model,
                        provider = provider,
                        scope = scope,
                        followSelection = searchState,
                        route = routeState,
                        menu = menuState,
                        state = uiState,
                    )
                },
                modifier = Modifier.fillMaxSize(),
                update = remember(uiState) {
                    // searchState and menuState are passed as state holders rather than their
                    // values, so the update action reads their current values each time
                    // AndroidView runs it.
                    updateMapViewAction(
                        state = uiState,
                        followSelection = searchState,
                        menu = menuState,
                    )
                },
            )
            // The effect runs again when the lifecycle owner changes. observeLifecycleAction must
            // return the DisposableEffectResult, whose onDispose runs when the owner changes or
            // when this body leaves composition.
            DisposableEffect(lifecycleOwner) {
                observeLifecycleAction(
                    owner = lifecycleOwner,
                    searchState = searchState,
                )
            }
            Column(
                modifier = Modifier
                    .align(alignStart)
                    .padding(16.dp),
                verticalArrangement = Arrangement.spacedBy(
                    space = 8.dp,
                ),
                horizontalAlignment = Alignment.Start,
            ) {
                // Flips rotationState. For example, a first tap sets it true and shows the move
                // button below, and a second tap hides that button again.
                FilledTonalIconButton(
                    onClick = remember(rotationState) {
                        { rotationState.value = !rotationState.value }
                    },
                    modifier = Modifier.size(48.dp),
                    content = {
                        toggleIcon(state = rotationState.value)
                    },
                )
                if (rotationState.value) {
                    FilledTonalIconButton(
                        onClick = remember(model) {
                            { model.moveToSelection() }
                        },
                        modifier = Modifier.size(48.dp),
                        content = {
                            moveIcon()
                        },
                    )
                }
                if (model.hasRotationSensor) {
                    FilledTonalIconButton(
                        onClick = remember(model) {
                            { model.toggleRotationSensor() }
                        },
                        modifier = Modifier.size(48.dp),
                        content = {
                            sensorIcon()
                        },
                    )
                }
            }
            // Top-right column: the menu button with its dropdown, then the sidebar toggle when
            // filtering is on.
            Column(
                modifier = Modifier
                    .align(Alignment.TopEnd)
                    .padding(16.dp),
                verticalArrangement = Arrangement.spacedBy(
                    space = 8.dp,
                ),
                horizontalAlignment = Alignment.Start,
            ) {
                // Anchor box so the dropdown opens at the menu button
                Box {
                    // Flips sortState, which is the same flag that expands the dropdown below, so
                    // one tap opens the menu and the next closes it.
                    FilledTonalIconButton(
                        onClick = remember {
                            { sortState.value = !sortState.value }
                        },
                        modifier = Modifier.size(48.dp),
                        content = {
                            menuIcon()
                        },
                    )
                    // A dismiss request only clears sortState. sortMenuItems gets sortState as
                    // menuExpanded, and it gets menuState as showSource, which is the same state
                    // the map view factory and update actions read.
                    DropdownMenu(
                        expanded = sortState.value,
                        onDismissRequest = remember {
                            { sortState.value = false }
                        },
                        content = {
                            sortMenuItems(
                                mapTypeVisible = menuVisibleState,
                                mapType = itemState,
                                showSource = menuState,
                                menuExpanded = sortState,
                            )
                        },
                    )
                }
                // The sidebar toggle appears only while filterState is true.
                if (filterState.value) {
                    FilledTonalIconButton(
                        onClick = remember(model) {
                            { model.toggleSidebar() }
                        },
                        modifier = Modifier.size(48.dp),
                        content = {
                            sidebarIcon()
                        },
                    )
                }
            }
            // The sidebar shows only when both sidebarVisible and filterState are true. For
            // example, an open sidebar disappears once filterState turns false, even though
            // sidebarVisible is unchanged.
            MapSidebar(
                visible = sidebarVisible.value && filterState.value,
                data = sidebarData.value,
                sortField = sortField.value,
                enabled = sidebarEnabled.value,
                onSortChange = remember(model) {
                    { model.onSortChange(it) }
                },
                onClose = remember(model) {
                    { model.onSidebarClose() }
                },
                onOpen = remember(model) {
                    { model.onSidebarOpen(it) }
                },
            )
        }
    }
}
