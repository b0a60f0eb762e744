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
    ifCurrent(generation) { state.value = state.value.copy(isSearching = true, results = null, error = null) }
    try {
        val location = if (input.nearby) {
            resolveNearbyLocation(input, generation, visit) ?: run {
                ifCurrent(generation) {
                    this.state.value = this.state.value.copy(
                        isSearching = false,
                        results = emptyList(),
                        error = "Need Location to look for things Nearby",
                    )
                }
                return
            }
        } else null
        // Skip the search if a newer submit has taken over in the meantime
        if (!ifCurrent(generation) {}) return
        withContext(dispatcherProvider.Default) {
            val dataset = repository.options().firstOrNull()
            if (dataset == null) {
                // A missing dataset leaves results null, unlike the empty list set when no
                // location is available.
                ifCurrent(generation) { state.value = state.value.copy(isSearching = false, results = null) }
                return@withContext
            }
            val results = searchEngine.search(dataset, input, location, nowMillis().toString())
            ifCurrent(generation) {
                state.value = state.value.copy(
                    isSearching = false,
                    results = results,
                    error = null,
                )
            }
        }
    } finally {
        // This also runs after either early return, an exception or cancellation, so a current
        // submit never stays marked as searching.
        ifCurrent(generation) { state.value = state.value.copy(isSearching = false) }
    }
}
