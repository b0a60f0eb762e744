/*
 * Draws the history date bar at the top left of a box. Its previous, next and today callbacks are
 * bound to the view model, and a position callback is bound to layout. The change states of the
 * scope and the view go into bits 2/4 and 16/32 of a dirty mask, which decides whether the group
 * runs or is skipped. The four callbacks are read from remembered slots in a fixed order and are
 * rebuilt only when model or layout changes identity.
 */
package eu.velrerio.apl.map.ui

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.runtime.Composer
import androidx.compose.runtime.GapComposer
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.unit.dp

class NativeMapScreenHistoryLambda(
    val model: NativeMapViewModel,
    val layout: HistoryLayout,
) : Function4<BoxScope, NativeMapViewModel.HistoryView, Composer, Int, Unit> {

    @Suppress("UNCHECKED_CAST")
    override fun invoke(scope: BoxScope, view: NativeMapViewModel.HistoryView, composer: Composer, changed: Int) {
        val composer1 = composer as GapComposer
        // Work out which parameters changed since the last composition
        var dirty = changed
        if ((changed and 6) == 0) {
            // The scope gets bit 4 when changed and bit 2 when unchanged.
            dirty = (if (composer1.changed(scope)) 4 else 2) or changed
        }
        if ((changed and 0x30) == 0) {
            // For the view, bit 0x40 selects an identity check. The result sets 32 when changed or
            // 16 when unchanged.
            val viewChanged = if ((changed and 0x40) == 0) composer1.changed(view) else composer1.changedInstance(view)
            dirty = dirty or (if (viewChanged) 32 else 16)
        }
        // The group is skipped only when the masked bits equal 146, which needs the scope
        // unchanged (2), the view unchanged (16), caller bit 128 set and bit 1 clear. For example,
        // changed 128 with nothing changed gives 146 and skips. A changed view gives 162, and 162
        // and 0x93 is 130, so the body runs.
        if (composer1.shouldExecute(dirty and 1, (dirty and 0x93) != 146)) {
            val modelChanged = composer1.changedInstance(model)
            var onPrevious = composer1.rememberedValue()
            val empty = Composer.Empty
            if (modelChanged || onPrevious === empty) {
                onPrevious = NativeMapScreenLambda14(model, 8)
                composer1.updateRememberedValue(onPrevious)
            }
            val modelChanged1 = composer1.changedInstance(model)
            var onNext = composer1.rememberedValue()
            if (modelChanged1 || onNext === empty) {
                onNext = NativeMapScreenLambda14(model, 9)
                composer1.updateRememberedValue(onNext)
            }
            val modelChanged2 = composer1.changedInstance(model)
            var onToday = composer1.rememberedValue()
            if (modelChanged2 || onToday === empty) {
                onToday = NativeMapScreenLambda14(model, 10)
                composer1.updateRememberedValue(onToday)
            }
            // The scope's align places the bar at the top start of the enclosing box. End padding
            // of the rail width plus 24 dp leaves room for the rail, and widthIn caps the bar at
            // 420 dp.
            val modifier = with(scope) { Modifier.align(Alignment.TopStart) }
                .padding(start = 16.dp, top = 16.dp, end = MapControlRailWidth + 16.dp + 8.dp)
                .widthIn(max = 420.dp)
            val layoutChanged = composer1.changedInstance(layout)
            var onPositioned = composer1.rememberedValue()
            // Keyed on layout identity, so a new HistoryLayout gets a fresh handler rather than
            // one bound to the old object.
            if (layoutChanged || onPositioned === empty) {
                onPositioned = NativeMapScreenLambda7(layout, 1)
                composer1.updateRememberedValue(onPositioned)
            }
            // The flag shifts the view's bits down by three into bits 2/4 and always ORs in 8. For
            // example, dirty 34 (scope unchanged, view changed) gives 34 shr 3 = 4, so 12 is
            // passed.
            HistoryDateBar(
                view,
                onPrevious as () -> Unit,
                onNext as () -> Unit,
                onToday as () -> Unit,
                modifier.onGloballyPositioned(onPositioned as (LayoutCoordinates) -> Unit),
                composer1,
                8 or ((dirty shr 3) and 0xe),
            )
        } else {
            // Keeps the previous bar and remembered callbacks when neither the scope nor the view
            // changed.
            composer1.skipToGroupEnd()
        }
    }
}
