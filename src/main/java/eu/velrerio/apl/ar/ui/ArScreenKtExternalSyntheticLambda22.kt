/*
 * Holds two integers and a selector. For selector 0, and for any value other than 1, invoke
 * returns an IntOffset shifted from the integers. Selector 1 reads its argument as a
 * TextFieldBuffer and deletes code points around the selection. In that case the integers are
 * code-point counts, and each is turned into a char count by scanning outward from a selection
 * edge before both deletions run.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package eu.velrerio.apl.ar.ui

import androidx.compose.foundation.internal.throwIllegalArgumentException
import androidx.compose.foundation.text.input.TextFieldBuffer
import androidx.compose.foundation.text.input.internal.imeDelete
import androidx.compose.ui.unit.IntOffset

class ArScreenKtExternalSyntheticLambda22(
    private val firstValue: Int,
    private val secondValue: Int,
    private val classId: Int,
) : (Any?) -> Any? {

    override fun invoke(value: Any?): Any? = when (classId) {
        0 -> {
            // For example, 200 and 100 give IntOffset(120, 70).
            IntOffset(firstValue - 80, secondValue - 30)
        }

        1 -> {
            // Deletes code points before and after the selection without splitting surrogate pairs.
            val builder = value as TextFieldBuffer
            val lengthBeforeCursor = firstValue
            val lengthAfterCursor = secondValue

            // Negative counts throw before any scan. A zero count skips its loop and deletes
            // nothing on that side.
            if (lengthBeforeCursor < 0 || lengthAfterCursor < 0) {
                throwIllegalArgumentException(
                    "Expected lengthBeforeCursor and lengthAfterCursor to be non-negative, " +
                                "were $lengthBeforeCursor and $lengthAfterCursor respectively."
                )
            }

            var lengthBeforeChars: Int
            run {
                var lengthBefore = 0
                var cursorOffset = 0

                while (cursorOffset < lengthBeforeCursor) {
                    val nextLength = lengthBefore + 1
                    val selectionInChars = builder.selection
                    val buffer = builder.asCharSequence()
                    val selectionBefore = selectionInChars.min
                    val selectionAfter = builder.selection

                    // Both chars of a possible pair exist only when more than nextLength chars
                    // precede the selection start. Otherwise the count is clamped to
                    // selection.min, so the deletion stops at index 0.
                    if (selectionBefore > nextLength) {
                        val startPos = selectionAfter.min
                        val hiPos = startPos - nextLength - 1
                        // A high surrogate followed by a low one counts as one code point of two
                        // chars. With one supplementary character at indices 2 and 3 and the
                        // cursor at 4, the first pass yields 2.
                        val previousChar = buffer[hiPos]
                        val nextChar = buffer[builder.selection.min - nextLength]

                        lengthBefore = if (
                            Character.isHighSurrogate(previousChar) &&
                            Character.isLowSurrogate(nextChar)
                        ) {
                            nextLength + 1
                        } else {
                            nextLength
                        }
                    } else {
                        lengthBefore = selectionAfter.min
                        break
                    }

                    cursorOffset++
                }

                lengthBeforeChars = lengthBefore
            }

            var lengthAfterChars: Int
            run {
                var lengthAfter = 0
                var cursorOffset = 0

                while (cursorOffset < lengthAfterCursor) {
                    val nextLength = lengthAfter + 1
                    val selectionInChars = builder.selection
                    val buffer = builder.asCharSequence()
                    val maxPos = selectionInChars.max
                    val bufferLength = buffer.length

                    // Mirrors the backward scan. Once max+nextLength reaches the buffer end, the
                    // count becomes all chars after the selection.
                    if (maxPos + nextLength < bufferLength) {
                        val startPos = builder.selection.max
                        val leftHand = startPos + nextLength - 1
                        val previousChar = buffer[leftHand]
                        val nextChar = buffer[builder.selection.max + nextLength]

                        lengthAfter = if (
                            Character.isHighSurrogate(previousChar) &&
                            Character.isLowSurrogate(nextChar)
                        ) {
                            nextLength + 1
                        } else {
                            nextLength
                        }
                    } else {
                        lengthAfter = buffer.length - builder.selection.max
                        break
                    }

                    cursorOffset++
                }

                lengthAfterChars = lengthAfter
            }

            // The after-range is deleted first so its removal cannot shift the indices of the
            // before-range. selection.min is then read afresh.
            val maxPos = builder.selection.max
            builder.imeDelete(maxPos, maxPos + lengthAfterChars)

            val minPos = builder.selection.min
            builder.imeDelete(minPos - lengthBeforeChars, minPos)
            Unit
        }

        else -> {
            // For example, 200 and 100 give IntOffset(100, 84).
            IntOffset(firstValue - 100, secondValue - 16)
        }
    }
}

/**
 * Lets callers refer to the class by this backticked name as well.
 */
typealias `ArScreenKt$$ExternalSyntheticLambda22` = ArScreenKtExternalSyntheticLambda22
