package eu.velrerio.apl.common.compose

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.unit.dp

// The compiled-form Kotlin callers name this package's composables by the file facade (MascotKt),
// which Kotlin can't see; Java callers reach the facade itself.
typealias MascotKt = MascotForms

/** The composables of Mascot.kt and InfoCell.kt in the explicit-composer form their callers use. */
object MascotForms {
    /** Bits 8 and 16 of [default] mark isError and isMonospace as left to their defaults. */
    fun InfoCell(
        title: String,
        subtitle: String,
        modifier: Modifier,
        isError: Boolean,
        isMonospace: Boolean,
        composer: Composer,
        changed: Int,
        default: Int,
    ) = invokeComposable(composer) {
        eu.velrerio.apl.common.compose.InfoCell(
            title,
            subtitle,
            modifier,
            isError = if (default and 8 != 0) false else isError,
            isMonospace = if (default and 16 != 0) false else isMonospace,
        )
    }

    /** [size] in dp; bits 2 and 8 of [default] mark bgModifier and adaptiveIcon as left to their defaults. */
    fun Mascot_AjpBEmI(
        size: Float,
        bgModifier: Modifier?,
        colorFilter: ColorFilter,
        adaptiveIcon: Boolean,
        composer: Composer,
        changed: Int,
        default: Int,
    ) = invokeComposable(composer) {
        eu.velrerio.apl.common.compose.Mascot(
            size.dp,
            bgModifier?.takeIf { default and 2 == 0 } ?: Modifier,
            colorFilter,
            if (default and 8 != 0) false else adaptiveIcon,
        )
    }

    fun SeenPill(
        lastContactMs: Long?,
        serverNow: () -> Any?,
        modifier: Modifier,
        isFresh: (Any?) -> Any?,
        composer: Composer,
        changed: Int,
    ) = invokeComposable(composer) {
        eu.velrerio.apl.common.compose.SeenPill(lastContactMs, { serverNow() as Long }, modifier, { isFresh(it) as Boolean })
    }

    private fun invokeComposable(composer: Composer, content: @Composable () -> Unit) {
        @Suppress("UNCHECKED_CAST")
        (content as (Composer, Int) -> Unit)(composer, 0)
    }
}
