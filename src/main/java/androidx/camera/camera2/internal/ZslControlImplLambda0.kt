package androidx.camera.camera2.internal

import androidx.compose.ui.Alignment
import androidx.compose.ui.unit.LayoutDirection

/**
 * Shared alignment function of a spaced arrangement; [classId] picks it: 26 places the items at
 * the top (as Arrangement.spacedBy does for a column).
 */
class `ZslControlImpl$$ExternalSyntheticLambda0`(
    val classId: Int,
) : Function2<Int, LayoutDirection, Int> {

    override fun invoke(size: Int, layoutDirection: LayoutDirection): Int = when (classId) {
        26 -> Alignment.Top.align(0, size)
        else -> throw IllegalArgumentException("classId $classId")
    }
}
