package eu.velrerio.apl.search.ui

import androidx.compose.runtime.MutableState
import eu.velrerio.apl.feeder.ui.FeederListViewModel

/**
 * A list card's click, chosen by [classId] (1, the only one the code uses: a feeder card of the
 * Feeders tab). While the list is selecting ([flag]) the click adds the card's feeder to the
 * selection or takes it out; otherwise [callback] opens the feeder.
 */
class SearchScreenItemClickLambda(
    val flag: Boolean,
    val item: Any?,
    val callback: Function1<*, *>,
    val state: MutableState<*>,
    val classId: Int,
) : Function0<Unit> {
    @Suppress("UNCHECKED_CAST")
    override fun invoke() {
        val feederItem = item as FeederListViewModel.FeederItem
        if (flag) {
            val selectedIds = state as MutableState<Set<String>>
            val id = feederItem.feeder.config.receiverId
            selectedIds.value = if (id in selectedIds.value) selectedIds.value - id else selectedIds.value + id
        } else {
            (callback as (Any?) -> Any?).invoke(feederItem)
        }
    }
}
