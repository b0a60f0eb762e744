/*
 * Consumes pairs from the details model's flows. Id 0 prefetches flight data using the two string
 * halves, and any other id clears the selected hours when the Boolean second half is false.
 */
package eu.velrerio.apl.watch.ui.details

class WatchDetailsViewModelPairLambda(
    private val classId: Int,
    private val model: WatchDetailsViewModel,
) : suspend (Any?) -> Unit {
    override suspend operator fun invoke(p1: Any?) {
        // A non-Pair element, or halves of other types, throws a ClassCastException.
        val pair = p1 as Pair<*, *>
        when (classId) {
            0 -> {
                val first = pair.first as String
                val second = pair.second as String

                // Warms the flight data for the watched aircraft
                model.flightRepo.prefetch(first, second)
            }

            else -> {
                val expanded = pair.second as Boolean
                if (!expanded) {
                    // Collapsed again, so the expanded hours are cleared
                    val selectedHours = model.selectedHours
                    selectedHours.value = emptyList()
                }
            }
        }
    }
}
