/*
 * Maps kind to one SearchViewModel action that takes a single untyped input. The actions are
 * counting a screen visit, launching background work, or navigating to a search action, watch
 * details or the map. Each branch casts input to the type it needs, so a wrong type throws a
 * ClassCastException. Kind 0 returns a dispose handle, and every other kind returns Unit.
 */
package eu.velrerio.apl.search.ui

import eu.velrerio.apl.ar.ui.ArScreenEffectBlock
import eu.velrerio.apl.common.debug.logging.Logging
import eu.velrerio.apl.common.planespotters.PlanespottersMeta
import eu.velrerio.apl.main.core.aircraft.Aircraft
import eu.velrerio.apl.map.core.MapOptions
import eu.velrerio.apl.map.ui.DestinationMap
import eu.velrerio.apl.map.ui.MapCreditInlinedOnDispose
import eu.velrerio.apl.search.ui.actions.DestinationSearchAction
import eu.velrerio.apl.server.api.ServerEndpointMetaBlock
import eu.velrerio.apl.watch.core.types.Watch
import eu.velrerio.apl.watch.ui.DestinationWatchDetails
import java.util.concurrent.atomic.AtomicInteger

/**
 * Callbacks bound to the [SearchViewModel], selected by [kind].
 */
class SearchViewModelCallback(
    val viewModel: SearchViewModel,
    val kind: Int,
) : Function1<Any?, Any?> {

    override fun invoke(input: Any?): Any? {
        when (kind) {
            0 -> {
                // Counts the screen visit, the returned result runs on dispose
                val visits = viewModel.visits
                // incrementAndGet gives each concurrent visit a distinct count. The new count is
                // kept in shown for the kind 1 branch to read.
                visits.shown = (visits.visits as AtomicInteger).incrementAndGet()
                return MapCreditInlinedOnDispose(19, viewModel)
            }

            1 -> {
                val enabled = input as Boolean
                // The cast to Int? lets a null shown value pass through to the launched block.
                val shown = viewModel.visits.shown as Int?
                viewModel.launch(block = ServerEndpointMetaBlock(viewModel, enabled, shown, null, 4))
                return Unit
            }

            2 -> {
                val aircraft = input as Aircraft
                viewModel.navTo(DestinationSearchAction(aircraft.hex), null, false)
                return Unit
            }

            3 -> {
                val meta = input as PlanespottersMeta
                viewModel.launch(block = ArScreenEffectBlock(viewModel, meta.link, null, 27))
                return Unit
            }

            4 -> {
                val watch = input as Watch
                viewModel.navTo(DestinationWatchDetails(watch.id), null, false)
                return Unit
            }

            else -> {
                val collection = input as Collection<Aircraft>
                val tag = viewModel.tag
                // The message string is only built when some receiver is listening.
                if (Logging.hasReceivers) {
                    Logging.logInternal(Logging.Priority.DEBUG, tag, "showOnMap(" + collection.size + " items)")
                }
                if (!collection.isEmpty()) {
                    // toSet drops duplicates by Aircraft equality. An empty input is still logged
                    // but navigates nowhere.
                    val options = MapOptions.focusAircraft(collection.toSet())
                    viewModel.navTo(DestinationMap(options), null, false)
                }
                return Unit
            }
        }
    }
}
