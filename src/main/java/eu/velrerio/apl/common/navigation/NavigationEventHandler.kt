/*
 * Forwards each view model's navigation events to the NavigationController of the surrounding
 * composition, with one collector per view model.
 */
@file:JvmName("NavigationEventHandlerKt")

package eu.velrerio.apl.common.navigation

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import eu.velrerio.apl.common.uix.ViewModel4

/** Passes the navigation events of [viewModels] to the current [NavigationController]. */
@Composable
fun NavigationEventHandler(vararg viewModels: ViewModel4) {
    // Outside the host the local is null, so the function returns before starting any collector.
    val controller = LocalNavigationController.current ?: return
    for (vm in viewModels) {
        // Keyed on both the view model and the controller, so collection restarts when either
        // changes and stops when this leaves composition.
        LaunchedEffect(vm, controller) {
            vm.navEvents.collect { controller.navigate(it) }
        }
    }
}
