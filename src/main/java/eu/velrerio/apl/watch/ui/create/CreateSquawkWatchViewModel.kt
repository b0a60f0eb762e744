/*
 * Backs the squawk watch creation dialog: reports whether the current access state permits squawk
 * watches and, on create, stores a watch for the code and note, then navigates up.
 */
package eu.velrerio.apl.watch.ui.create

import eu.velrerio.apl.common.coroutine.DispatcherProvider
import eu.velrerio.apl.common.debug.logging.log
import eu.velrerio.apl.common.uix.ViewModel4
import eu.velrerio.apl.server.access.AccessRepo
import eu.velrerio.apl.watch.core.WatchRepo
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import eu.velrerio.apl.common.debug.logging.logTag
import kotlinx.coroutines.flow.map

@HiltViewModel
class CreateSquawkWatchViewModel @Inject constructor(
    dispatcherProvider: DispatcherProvider,
    private val watchRepo: WatchRepo,
    accessRepo: AccessRepo,
) : ViewModel4(dispatcherProvider, logTag("Squawk", "Create", "VM")) {
    /**
     * A null access state counts as allowed and the initial value is true, so creation shows as
     * permitted until access data says otherwise.
     */
    val isAllowed = accessRepo.state
        .map { it?.allowsWatchType("squawk") ?: true }
        .asStateFlow(initialValue = true)

    /** Adds the watch and closes the dialog; a reached limit goes to the error dialog. */
    fun createSquawkWatch(code: String, note: String) = launch {
        log(tag) { "createSquawkWatch($code, $note)" }
        watchRepo.createSquawk(code, note)
        // Reached only if createSquawk returns normally, so a thrown error skips navigation.
        navUp()
    }
}
