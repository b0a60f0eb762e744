/*
 * Handles emissions for the watch details model by class id. Id 0 logs and navigates up. Any other
 * id binds the model to a new watch id and launches two collections, whose elements come back
 * through this class with id 0 and through WatchDetailsViewModelPairLambda with id 0.
 */
package eu.velrerio.apl.watch.ui.details

import eu.velrerio.apl.common.debug.logging.Logging.Priority.DEBUG
import eu.velrerio.apl.common.debug.logging.log
import eu.velrerio.apl.map.core.MapAircraftProviderQueriesMap
import eu.velrerio.apl.watch.core.db.WatchDatabaseMapFlow

import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.take

class WatchDetailsViewModelInitLambda(
    private val classId: Int,
    private val model: WatchDetailsViewModel,
    private val watchId: String,
) : suspend (Any?) -> Unit {
    override suspend operator fun invoke(p1: Any?) {
        when (classId) {
            0 -> {
                log(model.tag, DEBUG) { "Alert data for $watchId is no longer available" }
                model.navUp()
            }

            else -> {
                // Repeated calls with the same id do nothing, so the two collections are launched
                // once per watch id rather than stacking up.
                if (model.watchId != watchId) {
                    model.watchId = watchId
                    val statusFlow = model.watchRepo.status
                    // Only the first element that passes the mapped status flow reaches the id 0
                    // branch, which leaves the screen.
                    model.launchInViewModel(
                        WatchDatabaseMapFlow(13, WatchDetailsViewModelInitFlow(statusFlow, watchId, 0)).take(1)
                            .onEach(WatchDetailsViewModelInitLambda(0, model, watchId))
                    )
                    val aircraftFlow = model.aircraft
                    model.launchInViewModel(
                        MapAircraftProviderQueriesMap(aircraftFlow.filterNotNull(), 1).distinctUntilChanged()
                            .onEach(WatchDetailsViewModelPairLambda(0, model))
                    )
                }
            }
        }
    }
}
