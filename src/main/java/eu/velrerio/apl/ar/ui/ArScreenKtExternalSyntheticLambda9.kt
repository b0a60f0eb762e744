@file:Suppress("UNCHECKED_CAST")

package eu.velrerio.apl.ar.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import eu.velrerio.apl.common.compose.BottomNavScaffold
import eu.velrerio.apl.common.compose.`BottomNavSceneStrategy$BottomNavScene`
import eu.velrerio.apl.main.ui.onboarding.welcome.WelcomeScreenKt
import eu.velrerio.apl.main.ui.onboarding.welcome.WelcomeViewModel
import eu.velrerio.apl.main.ui.settings.acks.AcknowledgementsScreenKt
import eu.velrerio.apl.main.ui.settings.acks.AcknowledgementsViewModel

/**
 * Shared composable body; [classId] picks it: 10 draws a bottom-navigation scene, 17 and 19
 * re-run the welcome and acknowledgements hosts on recomposition with the caller's [changed]
 * flags.
 */
class `ArScreenKt$$ExternalSyntheticLambda9` : Function2<Any?, Any?, Any?> {
    val classId: Int
    val captured: Any?
    val changed: Int

    constructor(classId: Int, captured: Any?) {
        this.classId = classId
        this.captured = captured
        this.changed = 0
    }

    constructor(changed: Int, classId: Int, captured: Any?) {
        this.classId = classId
        this.captured = captured
        this.changed = changed
    }

    override fun invoke(p1: Any?, p2: Any?): Any? {
        val composer = p1 as Composer
        when (classId) {
            10 -> {
                val scene = captured as `BottomNavSceneStrategy$BottomNavScene`
                val flags = p2 as Int
                // Skipped only when the runtime says nothing changed.
                if (flags and 3 != 2 || !composer.skipping) {
                    val content: @Composable () -> Unit = { BottomNavScaffold(scene) }
                    (content as (Composer, Int) -> Unit)(composer, 0)
                } else {
                    composer.skipToGroupEnd()
                }
            }
            // The lowest bit forces the body to run again instead of being skipped; p2 is unused.
            17 -> WelcomeScreenKt.WelcomeScreenHost(captured as WelcomeViewModel, composer, updateChangedFlags(changed or 1))
            19 -> AcknowledgementsScreenKt.AcknowledgementsScreenHost(
                captured as AcknowledgementsViewModel,
                composer,
                updateChangedFlags(changed or 1),
            )
            else -> throw IllegalArgumentException("classId $classId")
        }
        return Unit
    }
}
