@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package androidx.compose.foundation

import androidx.compose.foundation.text.TextFieldScrollerPosition

/**
 * Shared scroll-delta callback; [classId] selects the body. 16: a text field's scroll, which
 * moves [position]'s offset by the delta within 0 and its maximum and returns the part it took.
 */
class `ScrollState$$ExternalSyntheticLambda0`(
    @JvmField val classId: Int,
    @JvmField val first: Any?,
) : Function1<Any?, Any?> {

    override fun invoke(delta: Any?): Any? = when (classId) {
        16 -> {
            val position = first as TextFieldScrollerPosition
            val amount = delta as Float
            val newOffset = position.offset + amount
            val consumed = when {
                newOffset > position.maximum -> position.maximum - position.offset
                newOffset < 0f -> -position.offset
                else -> amount
            }
            position.offset += consumed
            consumed
        }
        else -> throw IllegalStateException("classId $classId")
    }
}
