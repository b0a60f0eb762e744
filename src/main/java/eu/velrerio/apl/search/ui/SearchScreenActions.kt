package eu.velrerio.apl.search.ui

/**
 * The search screen's actions on its view model, as the screen builds them by this name (ids 16,
 * 19 and 21 of the merged class: the location prompt's dismissal, the search's retry, the nearby
 * switch; its other ids, actions of the map, feeder register and upgrade screens, stay in
 * `SearchScreenCallback.kt`).
 */
class SearchScreenCallback(
    private val receiver: Any?,
    private val classId: Int,
) : Function0<Any?> {
    override fun invoke(): Any? {
        when (classId) {
            16 -> (receiver as eu.velrerio.apl.search.ui.SearchViewModel).dismissLocation()
            19 -> (receiver as eu.velrerio.apl.search.ui.SearchViewModel).run {
                launch {
                    retrySearch()
                }
            }
            21 -> (receiver as eu.velrerio.apl.search.ui.SearchViewModel).toggleNearby()
            else -> throw IllegalArgumentException("classId $classId")
        }
        // Every branch without its own return ends here, including the ones that only launch a
        // coroutine.
        return Unit
    }
}
