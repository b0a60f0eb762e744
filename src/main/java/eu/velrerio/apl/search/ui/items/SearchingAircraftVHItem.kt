/*
 * A progress row for a running search. Its stable id follows the query, so changing counts keep
 * one id.
 */
package eu.velrerio.apl.search.ui.items

import eu.velrerio.apl.search.ui.SearchAdapter
import eu.velrerio.apl.search.ui.SearchViewModel

data class SearchingAircraftVHItem(
  val query: SearchViewModel.Input,
  val aircraftCount: Int
) : SearchAdapter.Item {
  override val stableId: Long
    get() = query.hashCode().toLong()
}
