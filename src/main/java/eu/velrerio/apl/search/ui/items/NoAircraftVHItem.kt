/*
 * A row shown when a search finds no aircraft. Every instance shares one stable id, the class
 * hash.
 */
package eu.velrerio.apl.search.ui.items

import eu.velrerio.apl.search.ui.SearchAdapter
import eu.velrerio.apl.search.ui.SearchViewModel

data class NoAircraftVHItem(
  val query: SearchViewModel.Input,
  val onStartFeeding: () -> Unit
) : SearchAdapter.Item {
  override val stableId: Long
    get() = NoAircraftVHItem::class.hashCode().toLong()
}
