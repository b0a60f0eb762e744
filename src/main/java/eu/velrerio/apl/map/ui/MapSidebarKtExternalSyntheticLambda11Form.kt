@file:Suppress("UNCHECKED_CAST")

package eu.velrerio.apl.map.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import eu.velrerio.apl.R

/**
 * Shared button content; [classId] picks it: 4 is the "check again" label of the update-required
 * card, led by a small progress indicator while a check runs ([flag]). (The merged form of this
 * class, MapSidebarKtExternalSyntheticLambda11, holds the same body under id 4.)
 */
class `MapSidebarKt$$ExternalSyntheticLambda11`(
    val classId: Int,
    val flag: Boolean,
) : Function3<Any?, Any?, Any?, Any?> {

    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
        val composer = p2 as Composer
        val changed = p3 as Int
        when (classId) {
            4 -> {
                // Skipped only when the runtime says nothing changed.
                if (composer.shouldExecute((changed and 17) != 16, changed and 1)) {
                    val checking = flag
                    val content: @Composable RowScope.() -> Unit = {
                        if (checking) {
                            // The spinner appears only while a check runs; the 8dp spacer goes
                            // with it, so the label is not offset when idle.
                            CircularProgressIndicator(modifier = Modifier.size(18.dp), strokeWidth = 2.dp)
                            Spacer(Modifier.width(8.dp))
                        }
                        Text(stringResource(R.string.update_prompt_check_again_action))
                    }
                    // The compiler makes the lambda a ComposableLambda, whose arity Kotlin's cast to a
                    // three-argument function type reads as two.
                    (content as ComposableLambda).invoke(p1, composer, 0)
                } else {
                    composer.skipToGroupEnd()
                }
            }
            else -> throw IllegalArgumentException("classId $classId")
        }
        return Unit
    }
}
