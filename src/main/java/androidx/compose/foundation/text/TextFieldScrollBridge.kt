@file:JvmName("TextFieldScrollBridge")
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package androidx.compose.foundation.text

import androidx.compose.foundation.gestures.ScrollableState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue

/**
 * The text field's scrollable state the compiled-form code builds under the library's class
 * name; the library holds an anonymous class of that name, so this one has its own and only the
 * name is given here.
 */
internal typealias `TextFieldScrollKt$textFieldScrollable$2$wrappedScrollableState$1$1` = TextFieldWrappedScrollableState

/** [state], whose ends are those of the field's [position]: forward below its maximum, back above 0. */
internal class TextFieldWrappedScrollableState(
    private val state: ScrollableState,
    private val position: TextFieldScrollerPosition,
) : ScrollableState by state {
    override val canScrollForward by derivedStateOf { position.offset < position.maximum }

    override val canScrollBackward by derivedStateOf { position.offset > 0f }
}
