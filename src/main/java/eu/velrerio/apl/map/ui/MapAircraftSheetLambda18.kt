package eu.velrerio.apl.map.ui

import androidx.compose.material3.CardKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.GapComposer
import eu.velrerio.apl.feeder.ui.add.`ComposableSingletons$AddFeederScreenKt`

/**
 * Shared composable lambda; [classId] selects which button is rendered, [onClick] is the action
 * handed to it. The id that the add-feeder top bar calls by this name, moved unchanged from
 * MapAircraftSheetLambda.kt (whose other ids stay out): 15 the form's close button.
 */
class MapAircraftSheetLambda18(
    val classId: Int,
    val onClick: Function0<Unit>,
) : Function2<Composer, Int, Unit> {

    override fun invoke(composer: Composer, changed: Int) {
        when (classId) {
            15 -> {
                val gapComposer = composer as GapComposer
                if (gapComposer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    CardKt.IconButton(
                        onClick, null, false, null, null,
                        `ComposableSingletons$AddFeederScreenKt`.`lambda$37418239`, gapComposer, 1572864, 62
                    )
                } else {
                    gapComposer.skipToGroupEnd()
                }
            }
            else -> throw IllegalStateException("classId $classId")
        }
    }
}
