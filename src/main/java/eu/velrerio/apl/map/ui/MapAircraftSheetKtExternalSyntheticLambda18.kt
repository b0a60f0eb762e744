@file:Suppress("UNCHECKED_CAST")

package eu.velrerio.apl.map.ui

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.IconButton
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import eu.velrerio.apl.main.ui.settings.acks.AcknowledgementsScreenKt

/**
 * Shared composable body; [classId] picks it, [onClick] is the action handed to it: 20 is the
 * acknowledgements' top bar, 21 its up button. (MapAircraftSheetLambda holds the same ids in the
 * merged form.)
 */
class `MapAircraftSheetKt$$ExternalSyntheticLambda18`(
    val classId: Int,
    val onClick: Function0<Unit>,
) : Function2<Any?, Any?, Any?> {

    @OptIn(ExperimentalMaterial3Api::class)
    override fun invoke(p1: Any?, p2: Any?): Any? {
        val composer = p1 as Composer
        val changed = p2 as Int
        // Skipped only when the runtime says nothing changed.
        if (!composer.shouldExecute((changed and 3) != 2, changed and 1)) {
            composer.skipToGroupEnd()
            return Unit
        }
        val content: @Composable () -> Unit = when (classId) {
            20 -> {
                {
                    TopAppBar(
                        title = AcknowledgementsScreenKt.`lambda$201831125` as @Composable () -> Unit,
                        navigationIcon = `MapAircraftSheetKt$$ExternalSyntheticLambda18`(21, onClick)
                            as @Composable () -> Unit,
                    )
                }
            }
            21 -> {
                {
                    IconButton(
                        onClick = onClick,
                        content = AcknowledgementsScreenKt.`_lambda$_1949453451` as @Composable () -> Unit,
                    )
                }
            }
            else -> throw IllegalArgumentException("classId $classId")
        }
        (content as (Composer, Int) -> Unit)(composer, 0)
        return Unit
    }
}
