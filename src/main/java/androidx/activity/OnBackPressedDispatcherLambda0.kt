package androidx.activity

import androidx.compose.ui.Alignment
import androidx.compose.ui.unit.LayoutDirection

/**
 * Shared alignment function of a spaced arrangement; [classId] picks it: 8 places the items by
 * the horizontal alignment in [captured] (as Arrangement.spacedBy with an alignment does).
 */
class `OnBackPressedDispatcher$OnBackPressedEventInput$$ExternalSyntheticLambda0`(
    val classId: Int,
    val captured: Any?,
) : Function2<Int, LayoutDirection, Int> {

    override fun invoke(size: Int, layoutDirection: LayoutDirection): Int = when (classId) {
        8 -> (captured as Alignment.Horizontal).align(0, size, layoutDirection)
        else -> throw IllegalArgumentException("classId $classId")
    }
}
