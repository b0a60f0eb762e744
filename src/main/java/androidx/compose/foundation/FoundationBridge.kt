@file:JvmName("FoundationBridge")
@file:Suppress("UNCHECKED_CAST")

package androidx.compose.foundation

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.semantics.Role

// Library file facade R8 merged clickable, scroll and background into, under the name the
// compiled-form code calls it by.
typealias ImageKt = FoundationForms

object FoundationForms {
    /** clickable-oSLSa3U$default without interactionSource, which R8 dropped. */
    fun `clickable_oSLSa3U$default`(
        modifier: Modifier,
        enabled: Boolean,
        onClickLabel: String?,
        role: Role?,
        onClick: Function0<*>,
        default: Int,
    ): Modifier = modifier.clickable(
        enabled = if (default and 1 != 0) true else enabled,
        onClickLabel = if (default and 2 != 0) null else onClickLabel,
        role = if (default and 4 != 0) null else role,
        onClick = onClick as () -> Unit,
    )

    /** clickable-oSLSa3U$default without role and interactionSource, which R8 dropped. */
    fun `clickable_oSLSa3U$default`(
        modifier: Modifier,
        enabled: Boolean,
        onClickLabel: String?,
        onClick: Function0<*>,
        default: Int,
    ): Modifier = modifier.clickable(
        enabled = if (default and 1 != 0) true else enabled,
        onClickLabel = if (default and 2 != 0) null else onClickLabel,
        onClick = onClick as () -> Unit,
    )

    /** The private scroll modifier with the defaults of verticalScroll / horizontalScroll. */
    fun `scroll$default`(modifier: Modifier, state: ScrollState, isVertical: Boolean): Modifier =
        if (isVertical) modifier.verticalScroll(state) else modifier.horizontalScroll(state)

    fun rememberScrollState(composer: Composer): ScrollState {
        val remember: @Composable () -> ScrollState = { androidx.compose.foundation.rememberScrollState() }
        return (remember as (Composer, Int) -> ScrollState)(composer, 0)
    }

    fun background_bw27NRU(modifier: Modifier, color: Color, shape: Shape): Modifier = modifier.background(color, shape)
}
