/*
 * Backs the flight watch creation dialog: exposes the repository's watch limit as UI state and, on
 * create, stores a watch for the callsign and note, then navigates up.
 */
package eu.velrerio.apl.watch.ui.create

import eu.velrerio.apl.common.coroutine.DispatcherProvider
import eu.velrerio.apl.common.debug.logging.log
import eu.velrerio.apl.common.uix.ViewModel4
import eu.velrerio.apl.watch.core.WatchLimit
import eu.velrerio.apl.watch.core.WatchRepo
import javax.inject.Inject
import eu.velrerio.apl.common.debug.logging.logTag

class CreateFlightWatchViewModel @Inject constructor(
    dispatcherProvider: DispatcherProvider,
    private val watchRepo: WatchRepo,
) : ViewModel4(dispatcherProvider, logTag("Flight", "Create", "VM")) {
    /**
     * Reads as a default WatchLimit until the repository flow emits its first value.
     */
    val limit = watchRepo.limit.asStateFlow(initialValue = WatchLimit())

    /** Adds the watch and closes the dialog; a reached limit goes to the error dialog. */
    fun createFlightWatch(callsign: String, note: String) = launch {
        log(tag) { "createFlightWatch($callsign, $note)" }
        watchRepo.createFlight(callsign, note)
        // Reached only if createFlight returns normally, so a thrown error skips navigation.
        navUp()
    }
}
