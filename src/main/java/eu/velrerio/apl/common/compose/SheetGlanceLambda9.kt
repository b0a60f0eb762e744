package eu.velrerio.apl.common.compose

import eu.velrerio.apl.feeder.ui.FeederListViewModel

/** A merged key selector; [classId] 21: a feeder card's key, its receiver id. */
class SheetGlanceLambda9(@JvmField val classId: Int) : (Any?) -> Any? {
    override fun invoke(item: Any?): Any? = when (classId) {
        21 -> (item as FeederListViewModel.FeederItem).feeder.config.receiverId
        else -> throw IllegalArgumentException("classId $classId")
    }
}
