/*
 * Runs one MapViewModel action chosen by classId: launching the reset block in mode 2 (ids 0 and
 * 5) or mode 0 (id 1), navigating to settings (id 2), toggling or closing the sidebar (ids 3 and
 * 4), or, for any other id, logging and navigating to the AR destination.
 */
package eu.velrerio.apl.map.ui

import eu.velrerio.apl.ar.ui.DestinationAr
import eu.velrerio.apl.common.debug.logging.Logging
import eu.velrerio.apl.main.ui.settings.DestinationSettingsIndex

class MapScreenLambda32(
    private val model: MapViewModel,
    private val classId: Int
) : Function0<Unit> {
    override operator fun invoke() {
        when (classId) {
            0 -> model.launch(block = MapViewModelResetBlock(model, null, 2))
            1 -> model.launch(block = MapViewModelResetBlock(model, null, 0))
            2 -> model.navTo(DestinationSettingsIndex, null, false)
            3 -> model._isSidebarOpen.value = !model._isSidebarOpen.value
            4 -> model._isSidebarOpen.value = false
            5 -> model.launch(block = MapViewModelResetBlock(model, null, 2))
            else -> {
                // The debug line is only built when logging has receivers.
                if (Logging.hasReceivers) Logging.logInternal(
                    Logging.Priority.DEBUG,
                    model.tag,
                    "goToAr()"
                )
                model.navTo(DestinationAr, null, false)
            }
        }
    }
}
