package eu.velrerio.apl.feeder.ui

import androidx.compose.runtime.MutableState

/**
 * A feeder card's long click, chosen by [classId] (1, the only one the list uses): the card's feeder
 * goes into the selection, or out of it if it was selected. Selection is matched by receiverId.
 */
class FeederListLongClickLambda(
    val classId: Int,
    val item: Any?,
    val state: MutableState<*>,
) : Function0<Unit> {
    @Suppress("UNCHECKED_CAST")
    override fun invoke() {
        val feederItem = item as FeederListViewModel.FeederItem
        val selectedIds = state as MutableState<Set<String>>
        val id = feederItem.feeder.config.receiverId
        selectedIds.value = if (id in selectedIds.value) selectedIds.value - id else selectedIds.value + id
    }
}
