/*
 * Draws the map filter chip row for an optional note and places it at the top left, clear of the
 * control rail. The caller invokes it with the note, a composer and change flags. It first folds
 * the note's change state into a dirty mask, then either skips the whole group or installs two
 * disposable effects. Otherwise it reads the filter toggles from screenState and controls and
 * passes them to MapFilterChips, with one remembered callback per action. Every callback and
 * effect is read from the composer's remembered slots in a fixed order, so a new one is built only
 * when its key (model, note or scope) changes.
 */
package eu.velrerio.apl.map.ui

import androidx.compose.foundation.layout.BoxScopeInstance
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.`SliderKt$$ExternalSyntheticLambda4`
import androidx.compose.runtime.Composer
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.`GapComposer$$ExternalSyntheticLambda0`
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.ParcelableSnapshotMutableIntState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import eu.velrerio.apl.ar.ui.ArScreenLambda12
import eu.velrerio.apl.map.core.MapSidebarData
import kotlinx.coroutines.CoroutineScope

/**
 * Holds the screen state, view model and shared mutable state that the remembered callbacks and
 * effects capture.
 */
class NativeMapScreenFilterLambda(
    val screenState: ScreenState,
    val model: NativeMapViewModel,
    val scope: CoroutineScope,
    val noteShown: MutableState<Boolean>,
    val counter: ParcelableSnapshotMutableIntState,
    val controls: State<MapSidebarData.Controls>,
    val snackbarHostState: SnackbarHostState,
) : Function3<MapCapNote?, Composer, Int, Unit> {

    @Suppress("UNCHECKED_CAST")
    override fun invoke(note: MapCapNote?, composer: Composer, changed: Int) {
        val composer1 = composer as GapComposer
        // Bits 2 and 4 of the mask record whether the note is known to be unchanged or changed.
        // When the caller left both clear (changed and 6 == 0), the composer is asked and the
        // answer is written in.
        var dirty = changed
        if ((dirty and 6) == 0) {
            // Bit 8 switches the check to identity comparison through changedInstance instead of
            // changed.
            val noteChanged = if ((dirty and 8) == 0) composer1.changed(note) else composer1.changedInstance(note)
            dirty = dirty or (if (noteChanged) 4 else 2)
        }
        // The body runs unless the masked bits equal 18 exactly. With changed 16 and an unchanged
        // note, dirty is 18 and the group is skipped. With a changed note, dirty is 20, and 20 and
        // 0x13 is 16, so the body runs.
        if (composer1.shouldExecute(dirty and 1, (dirty and 0x13) != 18)) {
            val noteVisible = note != null
            val visibleChanged = composer1.changed(noteVisible)
            var visibilityEffect = composer1.rememberedValue()
            val empty = Composer.Empty
            // The effect lambda is rebuilt only on first composition or when visibility flips.
            // DisposableEffect is keyed on the same boolean, so moving between null and a note
            // disposes the old effect and starts a new one tied to noteShown.
            if (visibleChanged || visibilityEffect === empty) {
                visibilityEffect = `SliderKt$$ExternalSyntheticLambda4`(noteVisible, noteShown, 3)
                composer1.updateRememberedValue(visibilityEffect)
            }
            DisposableEffect(
                noteVisible,
                visibilityEffect as DisposableEffectScope.() -> DisposableEffectResult,
                composer1,
            )
            // This effect on counter has no key check and is keyed on Unit, so it is created once
            // and lives as long as this group.
            var counterEffect = composer1.rememberedValue()
            if (counterEffect === empty) {
                counterEffect = ArScreenLambda12(counter, 4)
                composer1.updateRememberedValue(counterEffect)
            }
            DisposableEffect(Unit, counterEffect as DisposableEffectScope.() -> DisposableEffectResult, composer1)
            // These reads of screenState and controls happen on every run of the body, so their
            // changes reach MapFilterChips without rebuilding any remembered callback.
            val toggles = screenState.toggles
            val militaryOnly = toggles.militaryOnly
            val kinds = toggles.kinds
            val isolating = screenState.isolating
            val pinned = screenState.pinned.size
            val query = controls.value.query
            val watchedOnly = controls.value.watchedOnly
            // Each callback makes its own changedInstance(model) check, because each check takes
            // its own slot. The six lookups must stay in this order so that each rememberedValue
            // call returns the callback stored by the same step last time.
            val modelChanged = composer1.changedInstance(model)
            var onToggleMilitary = composer1.rememberedValue()
            if (modelChanged || onToggleMilitary === empty) {
                onToggleMilitary = NativeMapScreenLambda14(model, 0)
                composer1.updateRememberedValue(onToggleMilitary)
            }
            val modelChanged1 = composer1.changedInstance(model)
            var onToggleKind = composer1.rememberedValue()
            if (modelChanged1 || onToggleKind === empty) {
                onToggleKind = NativeMapScreenLambda14(model, 3)
                composer1.updateRememberedValue(onToggleKind)
            }
            val modelChanged2 = composer1.changedInstance(model)
            var onToggleIsolate = composer1.rememberedValue()
            if (modelChanged2 || onToggleIsolate === empty) {
                onToggleIsolate = NativeMapScreenLambda14(model, 4)
                composer1.updateRememberedValue(onToggleIsolate)
            }
            val modelChanged3 = composer1.changedInstance(model)
            var onToggleSort = composer1.rememberedValue()
            if (modelChanged3 || onToggleSort === empty) {
                onToggleSort = NativeMapScreenLambda14(model, 5)
                composer1.updateRememberedValue(onToggleSort)
            }
            val modelChanged4 = composer1.changedInstance(model)
            var onSearch = composer1.rememberedValue()
            if (modelChanged4 || onSearch === empty) {
                onSearch = NativeMapScreenLambda14(model, 6)
                composer1.updateRememberedValue(onSearch)
            }
            val modelChanged5 = composer1.changedInstance(model)
            var onToggleWatched = composer1.rememberedValue()
            if (modelChanged5 || onToggleWatched === empty) {
                onToggleWatched = NativeMapScreenLambda14(model, 7)
                composer1.updateRememberedValue(onToggleWatched)
            }
            // (dirty and 0xe) == 4 means the note was marked changed, either by the caller or by
            // the check above. Otherwise, when bit 8 is set, identity is compared again here.
            val noteChanged = (dirty and 0xe) == 4 || (dirty and 8) != 0 && composer1.changedInstance(note)
            val showNoteChanged = noteChanged or composer1.changedInstance(scope)
            var onShowNote = composer1.rememberedValue()
            if (showNoteChanged || onShowNote === empty) {
                // Rebuilt when either the note or the scope changes, so it always captures the
                // current note and scope together with noteShown and snackbarHostState.
                onShowNote = `GapComposer$$ExternalSyntheticLambda0`(note, scope, noteShown, snackbarHostState, 6)
                composer1.updateRememberedValue(onShowNote)
            }
            // The end padding of 16 dp plus MapControlRailWidth plus 8 dp keeps the chips out from
            // under the control rail.
            val modifier = with(BoxScopeInstance) { Modifier.align(Alignment.TopStart) }
                .padding(start = 16.dp, top = 16.dp, end = 16.dp + MapControlRailWidth + 8.dp)
            var onSizeChanged = composer1.rememberedValue()
            // Remembered once with no key, so size reports always go to the same handler bound to
            // counter.
            if (onSizeChanged === empty) {
                onSizeChanged = ArScreenLambda12(counter, 5)
                composer1.updateRememberedValue(onSizeChanged)
            }
            // The last argument shifts the note's change bits (mask 0xe) up by 18 to mask
            // 0x380000, dropping every other slot. For example, dirty 4 becomes 0x100000.
            MapFilterChips(
                militaryOnly,
                kinds,
                isolating,
                pinned,
                query,
                watchedOnly,
                note,
                onToggleMilitary as () -> Unit,
                onToggleKind as () -> Unit,
                onToggleIsolate as () -> Unit,
                onToggleSort as () -> Unit,
                onSearch as () -> Unit,
                onToggleWatched as () -> Unit,
                onShowNote as () -> Unit,
                modifier.onSizeChanged(onSizeChanged as (IntSize) -> Unit),
                composer1,
                (dirty shl 18) and 0x380000,
            )
        } else {
            // Taken when shouldExecute reports nothing to do. The previously emitted chips and
            // remembered slots stay as they were.
            composer1.skipToGroupEnd()
        }
    }
}
