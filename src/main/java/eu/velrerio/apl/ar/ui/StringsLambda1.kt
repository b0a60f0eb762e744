package eu.velrerio.apl.ar.ui

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import eu.velrerio.apl.server.api.LinkedFeeder

/**
 * A merged composable body, under the name `kotlin.text.StringsKt__StringsKt$$ExternalSyntheticLambda1`
 * (Robolectric loads kotlin.* outside its sandbox, so the class lives here). [classId] 6: the
 * linked feeder [captured]'s id, as the selectable text of its card.
 */
class StringsLambda1(
    @JvmField val classId: Int,
    @JvmField val captured: Any?,
) : (Any?, Any?) -> Any? {

    override fun invoke(composer: Any?, changed: Any?): Any? {
        when (classId) {
            6 -> {
                val feeder = captured as LinkedFeeder
                val content: @Composable () -> Unit = {
                    Text(feeder.feederId, style = MaterialTheme.typography.bodyMedium)
                }
                @Suppress("UNCHECKED_CAST")
                (content as (Composer, Int) -> Unit)(composer as Composer, 0)
            }

            else -> throw IllegalArgumentException("classId $classId")
        }
        return Unit
    }
}
