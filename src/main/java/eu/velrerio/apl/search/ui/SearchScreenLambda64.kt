/*
 * Runs one of several bodies, chosen by kind, each reading its captured values from five untyped
 * slots and casting them back to the types its constructor stored. The branches cover registering
 * an activity-result launcher, summing queued mouse-wheel deltas into shared refs, drawing a text
 * cursor over content, filling a legacy text-input request, attaching a popup window, building a
 * back-stack object, and setting click semantics for a slot. Slot meaning depends on kind, so a
 * constructor and its branch must agree on slot order.
 */
package eu.velrerio.apl.search.ui

import androidx.activity.`ComponentActivity$activityResultRegistry$1`
import androidx.activity.`OnBackPressedDispatcher$OnBackPressedEventInput$$ExternalSyntheticLambda0`
import androidx.activity.compose.ActivityResultLauncherHolder
import androidx.compose.foundation.gestures.MouseWheelScrollingLogic
import androidx.compose.foundation.gestures.MouseWheelScrollingLogic.MouseWheelScrollDelta
import androidx.compose.foundation.gestures.ScrollingLogic
import androidx.compose.foundation.gestures.isLowScrollingDelta
import androidx.compose.foundation.text.LegacyTextFieldState
import androidx.compose.foundation.text.TextLayoutResultProxy
import androidx.compose.foundation.text.input.internal.AndroidLegacyPlatformTextInputServiceAdapter
import androidx.compose.foundation.text.input.internal.CursorAnimationState
import androidx.compose.foundation.text.input.internal.LegacyAdaptingPlatformTextInputModifierNode
import androidx.compose.foundation.text.input.internal.LegacyTextInputMethodRequest
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.NestedContentMap
import androidx.compose.runtime.State
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.input.pointer.util.VelocityTracker1D
import androidx.compose.ui.node.LayoutNodeDrawScope
import androidx.compose.ui.node.currentValueOf
import androidx.compose.ui.platform.LocalViewConfiguration
import androidx.compose.ui.platform.ViewConfiguration
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.onClick
import androidx.compose.ui.text.input.ImeOptions
import androidx.compose.ui.text.input.OffsetMapping
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.window.PopupLayout
import androidx.compose.ui.window.PopupProperties
import androidx.fragment.app.FragmentManager.FragmentIntentSenderContract
import androidx.navigation3.runtime.`DecoratedNavEntriesKt$PrepareBackStack$lambda$2$0$0$$inlined$onDispose$1`
import coil3.compose.internal.`UtilsKt$$ExternalSyntheticLambda0`
import eu.velrerio.apl.map.ui.`MapCreditKt$$ExternalSyntheticLambda4`
import eu.velrerio.apl.map.ui.`MapCreditKt$MapCredit_GmEhDVc$lambda$2$2$0$$inlined$onDispose$1`
import eu.velrerio.apl.watch.core.history.WatchActivityGrid.Slot
import kotlin.jvm.internal.Ref.BooleanRef
import kotlin.jvm.internal.Ref.FloatRef
import kotlin.jvm.internal.Ref.ObjectRef

// Several merged function objects; [kind] selects which body runs.
class SearchScreenLambda64(
    val first: Any?,
    val second: Any?,
    val third: Any?,
    val fourth: Any?,
    val fifth: Any?,
    val kind: Int,
) : Function1<Any?, Any?> {
    /**
     * Builds kind 1, putting callbackState in the fourth slot and contract in the fifth (the
     * reverse of the parameter order), which is the order branch 1 uses when it casts them back.
     */
    constructor(
        holder: ActivityResultLauncherHolder,
        registry: `ComponentActivity$activityResultRegistry$1`,
        key: String,
        contract: FragmentIntentSenderContract,
        callbackState: MutableState<*>,
    ) : this(holder, registry, key, callbackState, contract, 1)

    @Suppress("UNCHECKED_CAST")
    override fun invoke(arg: Any?): Any? {
        // Each branch casts its slots with as, so a slot holding a value of another type than the
        // branch expects fails with a ClassCastException at that cast.
        when (kind) {
            // Kind 0 (the query change) moved unchanged to SearchScreenQueryLambda.kt.

            1 -> {
                val holder = first as ActivityResultLauncherHolder
                val registry = second as `ComponentActivity$activityResultRegistry$1`
                val key = third as String
                val contract = fifth as FragmentIntentSenderContract
                val callbackState = fourth as MutableState<*>
                // The launcher returned by register, keyed by key and built with contract and a
                // callback wrapping callbackState, is stored in holder so later launches go
                // through it.
                holder.launcher = registry.register(
                    key,
                    contract,
                    `OnBackPressedDispatcher$OnBackPressedEventInput$$ExternalSyntheticLambda0`(1, callbackState)
                )
                // Returns an object built around holder with tag 1; arg is not read in this
                // branch.
                return `MapCreditKt$MapCredit_GmEhDVc$lambda$2$2$0$$inlined$onDispose$1`(1, holder)
            }

            2 -> {
                val logic = first as MouseWheelScrollingLogic
                // The three Ref objects are shared with the code that built this function and
                // carry results back to it, since the return value only says whether a delta was
                // found.
                val totalDelta = second as ObjectRef<Any?>
                val scrollDelta = third as FloatRef
                val scrollingLogic = fourth as ScrollingLogic
                val shouldPerform = fifth as BooleanRef
                val consumed = arg as Float
                // When sumOrNull returns null nothing below runs and the branch returns false;
                // otherwise it updates all three refs and returns true.
                val delta: MouseWheelScrollDelta? = MouseWheelScrollingLogic.sumOrNull(logic.channel)
                if (delta != null) {
                    val velocityTracker: NestedContentMap = logic.velocityTracker
                    val timeMillis = delta.timeMillis
                    val value = delta.value
                    // value packs the x delta in the high and the y delta in the low 32 bits
                    (velocityTracker.contentMap as VelocityTracker1D)
                        .addDataPoint(timeMillis, Float.fromBits((value shr 32).toInt()))
                    (velocityTracker.containerMap as VelocityTracker1D)
                        .addDataPoint(timeMillis, Float.fromBits((value and 0xffffffffL).toInt()))
                    // totalDelta keeps a running sum across calls, so each new delta is added to
                    // everything gathered so far.
                    val summed = (totalDelta.element as MouseWheelScrollDelta).plus(delta)
                    totalDelta.element = summed
                    // The running total, not just this call's delta, is reversed if needed and
                    // then reduced to a single axis.
                    scrollDelta.element = scrollingLogic.toSingleAxisDeltaFromAngle_k_4lQ0M(
                        scrollingLogic.reverseIfNeeded_MK_Hz9U(summed.value)
                    )
                    // arg is subtracted from the accumulated amount, and shouldPerform becomes
                    // true only when the remainder is not a low scrolling delta.
                    shouldPerform.element = !isLowScrollingDelta(scrollDelta.element - consumed)
                }
                return delta != null
            }

            3 -> {
                val cursorState = first as CursorAnimationState
                val mapping = second as OffsetMapping
                val value = third as TextFieldValue
                val textFieldState = fourth as LegacyTextFieldState
                val color = fifth as SolidColor
                val scope = arg as LayoutNodeDrawScope
                // Content is drawn first so the cursor line lands on top; when the alpha is zero
                // the branch ends after this.
                scope.drawContent()
                val cursorAlpha = cursorState.cursorAlpha
                if (cursorAlpha != 0.0f) {
                    val selection = value.selection
                    // The upper 32 bits of the packed selection hold its start, which is mapped
                    // into transformed text so the cursor sits at the matching place in the
                    // displayed layout.
                    val originalToTransformed = mapping.originalToTransformed((selection shr 32).toInt())
                    val layoutResult: TextLayoutResultProxy? = textFieldState.layoutResult
                    val cursorRect: Rect = if (layoutResult != null) {
                        layoutResult.value.getCursorRect(originalToTransformed)
                    } else {
                        // Without a layout result the cursor rect is empty at the origin, so the
                        // line still drawn runs from y 0 to y 0.
                        Rect(0.0f, 0.0f, 0.0f, 0.0f)
                    }
                    // Two dp are rounded down to whole pixels and never go below one: at density
                    // 2.625 this is floor(5.25) = 5, at density 0.4 it is 0.8, raised to 1.
                    var strokeWidth = Math.floor(scope.toPx_0680j_4(2.0f).toDouble()).toFloat()
                    if (strokeWidth < 1.0f) {
                        strokeWidth = 1.0f
                    }
                    val halfWidth = strokeWidth / 2.0f
                    var centerX = cursorRect.left + halfWidth
                    // The high 32 bits of the canvas size are its width. The centre is first
                    // capped at width minus half the stroke and then raised to at least half the
                    // stroke, so that lower bound wins when the canvas is narrower than the
                    // stroke.
                    val maxX = Float.fromBits((scope.canvasDrawScope.getSize_NH_jbRc() shr 32).toInt()) - halfWidth
                    if (centerX > maxX) {
                        centerX = maxX
                    }
                    val clampedX = if (centerX < halfWidth) halfWidth else centerX
                    // Odd widths are centered on half pixels, even widths on whole pixels
                    val lineX: Float = if (strokeWidth.toInt() % 2 == 1) {
                        // Example: stroke 5, half 2.5, cursor left 10.3 gives centre 12.8, floored
                        // to 12 plus 0.5 = 12.5, so the line covers pixels 10 to 14 exactly.
                        Math.floor(clampedX.toDouble()).toFloat() + 0.5f
                    } else {
                        // Example: stroke 2, half 1, cursor left 10.3 gives 11.3, rounded to 11,
                        // so the line spans 10 to 12 exactly.
                        Math.rint(clampedX.toDouble()).toFloat()
                    }
                    // Each point packs x in the high and y in the low 32 bits, giving a vertical
                    // line at lineX from the cursor's top to its bottom.
                    val lineStart = (lineX.toRawBits().toLong() shl 32) or
                        (cursorRect.top.toRawBits().toLong() and 0xffffffffL)
                    val lineEnd = (lineX.toRawBits().toLong() shl 32) or
                        (cursorRect.bottom.toRawBits().toLong() and 0xffffffffL)
                    // cursorAlpha is passed as the line alpha, so the drawn cursor follows the
                    // animation state's current alpha.
                    scope.drawLine_1RTmtNc(color, lineStart, lineEnd, strokeWidth, cursorAlpha)
                }
                return Unit
            }

            4 -> {
                val value = first as TextFieldValue
                val adapter = second as AndroidLegacyPlatformTextInputServiceAdapter
                val options = third as ImeOptions
                val onEditCommand = fourth as `UtilsKt$$ExternalSyntheticLambda0`
                val onImeActionPerformed = fifth as (Any?) -> Unit
                val request = arg as LegacyTextInputMethodRequest
                // The node is read once; when the adapter has none, the three node-derived fields
                // are set to null while the other four still come from the captured values.
                val textInputModifierNode: LegacyAdaptingPlatformTextInputModifierNode? = adapter.textInputModifierNode
                request.state = value
                request.imeOptions = options
                request.onEditCommand = onEditCommand
                request.onImeActionPerformed = onImeActionPerformed
                request.legacyTextFieldState =
                    if (textInputModifierNode != null) textInputModifierNode.legacyTextFieldState else null
                request.textFieldSelectionManager =
                    if (textInputModifierNode != null) textInputModifierNode.textFieldSelectionManager else null
                request.viewConfiguration = if (textInputModifierNode != null) {
                    // The view configuration is the node's current value of the composition local
                    // at the moment the request is filled.
                    textInputModifierNode.currentValueOf(LocalViewConfiguration) as ViewConfiguration
                } else {
                    null
                }
                return Unit
            }

            5 -> {
                val layout = first as PopupLayout
                val onDismissRequest = second as (() -> Unit)?
                val properties = third as PopupProperties
                val testTag = fourth as String
                val layoutDirection = fifth as LayoutDirection
                // The popup view is added to the window manager with its current params, and only
                // then does updateParameters apply the dismiss callback, properties, test tag and
                // layout direction.
                layout.windowManager.addView(layout, layout.params)
                layout.updateParameters(onDismissRequest, properties, testTag, layoutDirection)
                // Returns an object built around layout with tag 14; arg is not read here.
                return `MapCreditKt$MapCredit_GmEhDVc$lambda$2$2$0$$inlined$onDispose$1`(14, layout)
            }

            6 -> {
                val firstSet = second as Set<*>
                val secondSet = third as Set<*>
                val firstState = fourth as MutableState<*>
                val secondState = fifth as MutableState<*>
                // first is passed on uncast, unlike the other four slots, and arg is unused; the
                // result is the constructed object itself.
                return `DecoratedNavEntriesKt$PrepareBackStack$lambda$2$0$0$$inlined$onDispose$1`(
                    first,
                    firstSet,
                    secondSet,
                    firstState,
                    secondState
                )
            }

            else -> {
                // Every kind not matched above lands here and sets semantics on the receiver
                // passed as arg.
                val description = first as String
                val onSlotClick = second as Function1<*, *>?
                val slot = third as Slot?
                val clickLabel = fourth as String?
                val otherSlot = fifth as Slot?
                val receiver = arg as SemanticsPropertyReceiver
                receiver.contentDescription = description
                // A click action is added only when both onSlotClick and slot are non-null;
                // clickLabel and otherSlot may be null and are passed on unchanged.
                if (onSlotClick != null && slot != null) {
                    receiver.onClick(
                        clickLabel,
                        `MapCreditKt$$ExternalSyntheticLambda4`(slot, otherSlot, onSlotClick, 29)
                    )
                }
                return Unit
            }
        }
    }
}
