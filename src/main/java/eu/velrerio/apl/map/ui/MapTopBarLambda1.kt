package eu.velrerio.apl.map.ui

import androidx.compose.runtime.Composer
import eu.velrerio.apl.feeder.ui.FeederListScreenKt

/**
 * A merged composable item body over one action; [classId] 7: the feeder grid's access card, its
 * button running [action]. Ids 21 to 24 (rows of another screen's list, built by the first
 * commit's FeederListScreenLambda3 id 2, which nothing builds) exist nowhere.
 */
class MapTopBarLambda1(
    @JvmField val classId: Int,
    @JvmField val action: () -> Unit,
) : (Any?, Any?, Any?) -> Any? {

    override fun invoke(scope: Any?, composer: Any?, changed: Any?): Any? {
        when (classId) {
            7 -> FeederListScreenKt.AccessCard(action, composer as Composer, 0)
            else -> throw IllegalArgumentException("classId $classId")
        }
        return Unit
    }
}
