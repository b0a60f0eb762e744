package eu.velrerio.apl.search.ui

import eu.velrerio.apl.common.debug.logging.Logging.Priority
import eu.velrerio.apl.common.debug.logging.log
import eu.velrerio.apl.search.core.SearchInput
import eu.velrerio.apl.search.core.buildSearchQuery
import kotlinx.coroutines.withContext

internal suspend fun SearchViewModel.submitInput(input: SearchInput, generation: Int, visit: Int?) {
    log(tag, Priority.DEBUG) { "submit($input)" }
    // Without a nearby flag, a query with no terms returns before any state change, so previous
    // results stay visible.
    if (!input.nearby && input.buildSearchQuery().terms.isEmpty()) return
    ifCurrent(generation) { searching.value = true }
    startAirports(input, generation)
    try {
        val location = if (input.nearby) {
            // Without a location the search stops; resolveNearbyLocation has told the user why.
            resolveNearbyLocation(input, generation, visit) ?: return
        } else null
        // Skip the search if a newer submit has taken over in the meantime
        if (!ifCurrent(generation) {}) return
        withContext(dispatcherProvider.Default) {
            search(input, location, generation)
        }
    } finally {
        // This also runs after either early return, an exception or cancellation, so a current
        // submit never stays marked as searching.
        ifCurrent(generation) { searching.value = false }
    }
}
