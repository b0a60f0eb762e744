package eu.velrerio.apl.search.core

import androidx.compose.foundation.lazy.staggeredgrid.StaggeredGridItemSpan
import eu.velrerio.apl.search.ui.SearchViewModel.SearchItem
import eu.velrerio.apl.search.ui.key

/**
 * The merged selector the search grid builds as `SearchTerm$$ExternalSyntheticLambda0(classId)`:
 * 9, an item's key (aircraft by hex, term rows by term, the rest by kind); 10, its span (an
 * aircraft takes one lane, every other item the full line).
 */
class `SearchTerm$$ExternalSyntheticLambda0`(
    @JvmField val classId: Int,
) : (Any?) -> Any? {

    override fun invoke(item: Any?): Any? = when (classId) {
        9 -> (item as SearchItem).key()
        10 -> if (item is SearchItem.AircraftResult) StaggeredGridItemSpan.SingleLane else StaggeredGridItemSpan.FullLine
        else -> throw IllegalArgumentException("classId $classId")
    }
}
