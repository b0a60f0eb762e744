/*
 * A composable content lambda that draws the history scrubber at the bottom center of a box. It
 * passes the scrubber the history view, whether follow mode is on, and four view-model callbacks.
 * It first builds dirty bits from the box scope and view arguments and skips to the group end when
 * nothing needs recomposing. The disposable effect, callbacks, size listener and offset lambda
 * each come from remembered slots and are rebuilt only when their inputs change or the slot is
 * empty. Slots are positional, so these reads must keep the same order on every composition.
 */
package eu.velrerio.apl.map.ui

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.runtime.Composer
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.Updater
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp

/**
 * Bottom-centered history scrubber wired to the view model's playback controls.
 */
internal class NativeMapScreenLambda95(
  private val layout: HistoryLayout,
  private val model: NativeMapViewModel,
  private val topOffset: Float?,
  private val extraOffset: Int,
  private val density: Density,
  private val screenState: State<*>,
  private val sizeState: MutableState<*>,
) : Function4<BoxScope, NativeMapViewModel.HistoryView, Composer, Int, Unit> {
  override fun invoke(p1: BoxScope, p2: NativeMapViewModel.HistoryView, p3: Composer, p4: Int) {
    var dirty = p4
    // When the caller gave no change info for the scope, the composer is asked and the result is
    // marked as changed (4) or unchanged (2).
    if ((p4 and 0x6) == 0) {
      dirty = (if (p3.changed(p1)) 4 else 2) or p4
    }
    if ((p4 and 0x30) == 0) {
      // Bit 0x40 decides whether the view is compared by equality or by instance.
      val viewChanged = if ((p4 and 0x40) == 0) p3.changed(p2) else p3.changedInstance(p2)
      dirty = dirty or (if (viewChanged) 32 else 16)
    }
    // The body runs unless the dirty bits match the all-unchanged pattern and skipping is allowed.
    if (p3.shouldExecute(dirty and 1, (dirty and 0x93) != 146)) {
      val layoutChanged = p3.changedInstance(layout)
      var effect = p3.rememberedValue()
      val modifier2 = Composer.Empty
      if (layoutChanged || effect == modifier2) {
        // A new effect lambda is remembered after a layout change, but the Unit key means
        // DisposableEffect does not restart to run it.
        effect = NativeMapScreenLambda7(layout, 0)
        p3.updateRememberedValue(effect)
      }
      Updater.DisposableEffect(Unit, effect as DisposableEffectScope.() -> DisposableEffectResult, p3)
      val state = screenState.value as ScreenState?
      val followActive = state != null && state.toggles.follow
      val changedInstance1 = p3.changedInstance(model)
      var prev = p3.rememberedValue()
      if (changedInstance1 || prev == modifier2) {
        // Caching the method references gives HistoryScrubber stable instances across
        // recompositions while the model is unchanged.
        prev = model::seekHistory
        p3.updateRememberedValue(prev)
      }
      val class2 = prev as Function1<Long, Unit>
      val changedInstance2 = p3.changedInstance(model)
      var prev2 = p3.rememberedValue()
      if (changedInstance2 || prev2 == modifier2) {
        prev2 = model::toggleHistoryPlaying
        p3.updateRememberedValue(prev2)
      }
      val class3 = prev2 as Function0<Unit>
      val changedInstance3 = p3.changedInstance(model)
      var prev3 = p3.rememberedValue()
      if (changedInstance3 || prev3 == modifier2) {
        prev3 = model::cycleHistorySpeed
        p3.updateRememberedValue(prev3)
      }
      val class4 = prev3 as Function0<Unit>
      val changedInstance4 = p3.changedInstance(model)
      var prev4 = p3.rememberedValue()
      if (changedInstance4 || prev4 == modifier2) {
        prev4 = model::toggleFollow
        p3.updateRememberedValue(prev4)
      }
      val class5 = prev4 as Function0<Unit>
      val maxWidth = with(p1) { Modifier.align(Alignment.BottomCenter) }
      val modifier4 = maxWidth.padding(horizontal = 12.dp)
      // The width cap is the sheet's maximum width minus 24dp, matching the 12dp padding on each
      // side.
      val modifier5 = modifier4.widthIn(max = androidx.compose.material3.BottomSheetDefaults.SheetMaxWidth - 24.dp)
      val modifier6 = modifier5.fillMaxWidth()
      val layoutChanged2 = p3.changedInstance(layout)
      var prev5 = p3.rememberedValue()
      if (layoutChanged2 || prev5 == modifier2) {
        prev5 = NativeMapScreenLambda7(layout, 2)
        p3.updateRememberedValue(prev5)
      }
      // Size changes go to a layout-based lambda built with kind 2.
      val modifier7 = modifier6.onSizeChanged(prev5 as Function1<IntSize, Unit>)
      val bottomCenter = p3.changed(topOffset)
      val extraOffset2 = p3.changed(extraOffset)
      val nestedCenter = bottomCenter or extraOffset2
      val nestedCenter2 = p3.changed(density)
      val nestedCenter3 = nestedCenter or nestedCenter2
      var prev6 = p3.rememberedValue()
      // The offset lambda is keyed on topOffset, extraOffset and density.
      if (nestedCenter3 || prev6 == modifier2) {
        prev6 = NativeMapScreenLambda9(topOffset, extraOffset, density, sizeState)
        p3.updateRememberedValue(prev6)
      }
      val modifier8 = modifier7.offset(prev6 as Function1<Density, IntOffset>)
      // The view's change bits are shifted down by 3 and masked with 0xe into the scrubber's first
      // parameter slot, and 8 is added; dirty 0x20 gives 4 or 8, which is 12.
      HistoryScrubber(p2, followActive, class2, class3, class4, class5, modifier8, p3, dirty shr 3 and 0xe or 8)
    } else {
      p3.skipToGroupEnd()
    }
  }
}
