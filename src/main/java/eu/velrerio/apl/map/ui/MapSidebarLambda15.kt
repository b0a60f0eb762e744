package eu.velrerio.apl.map.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import eu.velrerio.apl.feeder.core.Feeder
import eu.velrerio.apl.feeder.ui.FeederListViewModel
import eu.velrerio.apl.feeder.ui.RegisterOfferCard
import eu.velrerio.apl.upgrade.UpgradeRepo

/**
 * A merged composable item body over three captured values; [classId] 5: the feeder grid's offer
 * to register [first] (the feeder), with the subscriber's wording while the list's state [second]
 * is pro by subscription; its button runs [third].
 */
class MapSidebarLambda15(
    @JvmField val first: Any?,
    @JvmField val second: Any?,
    @JvmField val third: Any?,
    @JvmField val classId: Int,
) : (Any?, Any?, Any?) -> Any? {

    @Suppress("UNCHECKED_CAST")
    override fun invoke(scope: Any?, composer: Any?, changed: Any?): Any? {
        val content: @Composable () -> Unit = when (classId) {
            5 -> {
                val feeder = first as Feeder
                val state = second as FeederListViewModel.State
                val onRegister = third as () -> Unit
                { RegisterOfferCard(feeder, state.isPro && state.source == UpgradeRepo.Source.SUBSCRIPTION, onRegister) }
            }

            else -> throw IllegalArgumentException("classId $classId")
        }
        (content as (Composer, Int) -> Unit)(composer as Composer, 0)
        return Unit
    }
}
