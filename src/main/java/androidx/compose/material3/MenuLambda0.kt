/*
 * Packs several unrelated one-argument callbacks into one Function1, where classId picks the body
 * that invoke runs and four untyped capture fields plus a flag carry that body's data. Two typed
 * constructors fix classId to 4 (bottom-sheet accessibility actions) or 5 (tap hit-testing on an
 * activity grid row). Two generic constructors take classId from the caller. invoke casts each
 * capture back to the type its branch expects, so the constructor and classId must agree or the
 * cast throws ClassCastException. Branch 3 returns a new VicoScrollState, and every other branch
 * returns Unit.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")

package androidx.compose.material3

import androidx.compose.animation.core.AnimationSpec
import androidx.compose.animation.core.MutableTransitionState
import androidx.compose.foundation.text.Handle
import androidx.compose.foundation.text.HandleState
import androidx.compose.foundation.text.LegacyTextFieldState
import androidx.compose.foundation.text.input.internal.selection.TextFieldSelectionState
import androidx.compose.foundation.text.selection.TextFieldSelectionManager
import androidx.compose.foundation.text.selection.getAdjustedCoordinates
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.ReusableGraphicsLayerScope
import androidx.compose.ui.graphics.TransformOrigin
import androidx.compose.ui.input.pointer.PointerInputScope
import androidx.compose.ui.semantics.AccessibilityAction
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.input.OffsetMapping
import com.patrykandpatrick.vico.compose.cartesian.VicoScrollState
import com.patrykandpatrick.vico.core.cartesian.AutoScrollCondition
import com.patrykandpatrick.vico.core.cartesian.Scroll
import eu.velrerio.apl.watch.core.history.WatchActivityGrid
import eu.velrerio.apl.watch.ui.chart.gridRowGeometry
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

// Shared lambda class; classId selects which captured body runs.
class MenuLambda0 : Function1<Any?, Any?> {
    /**
     * Selects the branch of invoke; any value other than 0 to 4, including the 5 set by the grid
     * constructor, runs the else branch.
     */
    val classId: Int
    val firstCapture: Any?
    val flag: Boolean
    val thirdCapture: Any?
    val fourthCapture: Any?
    val secondCapture: Any?

    override fun invoke(p1: Any?): Any? = when (classId) {
        4 -> {
            val semantics = firstCapture as SheetValue
            val scope = thirdCapture as CoroutineScope
            val sheetState = fourthCapture as SheetState
            val hideBottomSheet = secondCapture as MutableState<Boolean>
            val it = p1 as SemanticsPropertyReceiver
            // Dismiss is always registered and first asks confirmValueChange(Hidden); a veto
            // returns false without launching anything, and hideBottomSheet is cleared only if the
            // sheet is no longer visible once the hide job completes.
            it.set(SemanticsActions.Dismiss, AccessibilityAction<() -> Boolean>(null) {
                if (sheetState.confirmValueChange(SheetValue.Hidden)) {
                    scope.launch { sheetState.hide() }.invokeOnCompletion {
                        if (!sheetState.isVisible) hideBottomSheet.value = false
                    }
                    true
                } else false
            })
            // At most one of Expand or Collapse is added: Expand from PartiallyExpanded, Collapse
            // from Expanded only when flag is true, and neither for Hidden.
            if (semantics == SheetValue.PartiallyExpanded) {
                it.set(SemanticsActions.Expand, AccessibilityAction<() -> Boolean>(null) {
                    if (sheetState.confirmValueChange(SheetValue.Expanded)) {
                        scope.launch { sheetState.expand() }
                        true
                    } else false
                })
            } else if (semantics == SheetValue.Expanded && flag) {
                it.set(SemanticsActions.Collapse, AccessibilityAction<() -> Boolean>(null) {
                    if (sheetState.confirmValueChange(SheetValue.PartiallyExpanded)) {
                        scope.launch { sheetState.partialExpand() }
                        true
                    } else false
                })
            }
            Unit
        }
        3 -> {
            // p1 supplies the last two VicoScrollState arguments as a pair, and flag and the four
            // captures fill the rest in order.
            val pair = p1 as Pair<Float, Boolean>
            VicoScrollState(
                flag,
                firstCapture as Scroll.Absolute,
                secondCapture as Scroll,
                thirdCapture as AutoScrollCondition,
                fourthCapture as AnimationSpec<Float>,
                pair.first,
                pair.second
            )
        }
        2 -> {
            // p1 is ignored here; the handle position that flag selects is adjusted, written
            // packed into targetOffset and passed to updateHandleDragging before the raw drag
            // accumulator is zeroed.
            val targetOffset = firstCapture as Ref.LongRef
            val selectionState = secondCapture as TextFieldSelectionState
            val handle = thirdCapture as Handle
            val rawDragOffset = fourthCapture as Ref.LongRef
            val coordinates = getAdjustedCoordinates(selectionState.getHandlePosition(flag))
            targetOffset.element = coordinates.packedValue
            selectionState.updateHandleDragging(handle, coordinates)
            rawDragOffset.element = 0L
            selectionState.previousRawDragOffset = -1
            Unit
        }
        1 -> {
            val fieldState = firstCapture as LegacyTextFieldState
            val focusRequester = secondCapture as FocusRequester
            val selectionManager = thirdCapture as TextFieldSelectionManager
            val offsetMap = fourthCapture as OffsetMapping
            val offset = p1 as Offset
            // A tap on an unfocused field only requests focus, while a tap on a focused field
            // shows the keyboard again.
            if (!fieldState.hasFocus) focusRequester.requestFocus() else fieldState.keyboardController?.show()
            if (fieldState.hasFocus && flag) {
                // If a selection handle is showing, the tap deselects at offset instead; with no
                // layout result yet, nothing moves.
                if (fieldState.handleState != HandleState.Selection) {
                    val layoutResult = fieldState.layoutResult
                    if (layoutResult != null) {
                        // The tap maps to an offset in the laid-out text, and
                        // transformedToOriginal converts it to an offset in the untransformed
                        // text, where a collapsed selection is written back.
                        val pos = layoutResult.getOffsetForPosition(offset, true)
                        val pos2 = offsetMap.transformedToOriginal(pos)
                        fieldState.onValueChange(
                            fieldState.processor.toTextFieldValue().copy(selection = TextRange(pos2, pos2))
                        )
                        // The cursor handle is shown only when the text is not empty.
                        if (fieldState.textDelegate.text.text.isNotEmpty()) {
                            fieldState.handleState = HandleState.Cursor
                        }
                    }
                } else selectionManager.deselect(offset)
            }
            Unit
        }
        0 -> {
            val tx = firstCapture as MutableTransitionState<Boolean>
            val transformOrigin = secondCapture as MutableState<TransformOrigin>
            val scale = thirdCapture as State<Float>
            val alpha = fourthCapture as State<Float>
            val it = p1 as ReusableGraphicsLayerScope
            // With flag true, the values snap to the transition target instead of following the
            // animated states, e.g. target false gives scale 0.8 and alpha 0, and target true
            // gives 1 and 1.
            it.scaleX = if (flag) { if (tx.targetState) 1f else 0.8f } else scale.value
            it.scaleY = if (flag) { if (tx.targetState) 1f else 0.8f } else scale.value
            it.alpha = if (flag) { if (tx.targetState) 1f else 0f } else alpha.value
            it.transformOrigin = transformOrigin.value
            Unit
        }
        else -> {
            val pointerInputScope = firstCapture as PointerInputScope
            val isComfortable = flag
            val slotFilter = secondCapture as MutableState<(WatchActivityGrid.Slot) -> Boolean>
            val day = thirdCapture as WatchActivityGrid.Day
            val onSlotClick = fourthCapture as MutableState<((WatchActivityGrid.Slot) -> Unit)?>
            val offset = p1 as Offset
            val slots = day.slots
            val geometry = gridRowGeometry(
                pointerInputScope,
                pointerInputScope.size.width.toFloat(),
                slots.size,
                isComfortable
            )
            // x is measured from the row's left edge; e.g. with geometry.slots 24, canvasWidth 480
            // and gap 4, x 100 gives 100*24/484 = 4.96, truncated to slot 4, and x 479 gives
            // 23.75, which becomes 23.
            val x = offset.x - geometry.canvasLeft
            // Taps outside the drawn row hit no slot
            val index: Int? = if (x < 0f || x >= geometry.canvasWidth) null else {
                (x * geometry.slots / (geometry.canvasWidth + geometry.gap)).toInt()
                    .coerceIn(0, geometry.slots - 1)
            }
            // The index is clamped to geometry.slots - 1 but is used on day.slots, and the click
            // handler runs only when the filter accepts the slot and a handler is set.
            if (index != null) {
                val slot = slots[index]
                if (slotFilter.value.invoke(slot)) onSlotClick.value?.invoke(slot)
            }
            Unit
        }
    }

    /**
     * Stores scope and sheetState in the third and fourth captures and hideBottomSheet in the
     * second, matching the casts in branch 4.
     */
    constructor(
        semantics: SheetValue,
        flag: Boolean,
        scope: CoroutineScope,
        sheetState: SheetState,
        hideBottomSheet: MutableState<Boolean>
    ) {
        classId = 4
        firstCapture = semantics
        this.flag = flag
        thirdCapture = scope
        fourthCapture = sheetState
        secondCapture = hideBottomSheet
    }

    /**
     * Sets classId 5, which has no branch of its own and so runs the grid tap handler in the else
     * branch.
     */
    constructor(
        pointerInputScope: PointerInputScope,
        day: WatchActivityGrid.Day,
        flag: Boolean,
        slotFilter: MutableState<(WatchActivityGrid.Slot) -> Boolean>,
        onSlotClick: MutableState<((WatchActivityGrid.Slot) -> Unit)?>
    ) {
        classId = 5
        firstCapture = pointerInputScope
        thirdCapture = day
        this.flag = flag
        secondCapture = slotFilter
        fourthCapture = onSlotClick
    }

    /**
     * Stores each argument in the field of the same position; this differs from the next
     * constructor only in where flag sits in the parameter list.
     */
    constructor(
        first: Any?,
        second: Any?,
        flag: Boolean,
        third: Any?,
        fourth: Any?,
        classId: Int
    ) {
        this.classId = classId
        firstCapture = first
        secondCapture = second
        this.flag = flag
        thirdCapture = third
        fourthCapture = fourth
    }

    constructor(
        flag: Boolean,
        first: Any?,
        second: Any?,
        third: Any?,
        fourth: Any?,
        classId: Int
    ) {
        this.classId = classId
        this.flag = flag
        firstCapture = first
        secondCapture = second
        thirdCapture = third
        fourthCapture = fourth
    }
}
