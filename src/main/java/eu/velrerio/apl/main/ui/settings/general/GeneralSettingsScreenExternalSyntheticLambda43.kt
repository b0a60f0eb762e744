/*
 * Lays out the general settings body as a full-size LazyColumn padded by the incoming
 * PaddingValues. It checks the state, seven callbacks and two MutableState holders against the
 * composer. It reuses the remembered GeneralSettingsScreenExternalSyntheticLambda51 item builder
 * unless one of those inputs changed, so the list content is rebuilt only when its inputs do.
 */
package eu.velrerio.apl.main.ui.settings.general

import androidx.compose.foundation.layout.FillElement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.SizeKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.MutableState
import androidx.fragment.app.FragmentManager

class GeneralSettingsScreenExternalSyntheticLambda43 : Function3<PaddingValues?, Composer?, Int, Unit> {
    val state: GeneralSettingsViewModel.State
    val onFirst: () -> Any?
    val onSecond: (Any?) -> Any?
    val onThird: (Any?) -> Any?
    val selection: MutableState<Any?>
    val onFifth: (Any?) -> Any?
    val onSixth: (Any?) -> Any?
    val dialog: MutableState<Any?>
    val onEighth: () -> Any?
    val onNinth: () -> Any?

    override fun invoke(paddingValues: PaddingValues?, composer: Composer?, int: Int) {
        var changed = int
        // When bits 1–2 hold no information about paddingValues, the composer is asked directly: 4
        // marks the padding as changed and 2 as unchanged.
        if ((changed and 6) == 0) {
            changed = changed or if ((composer as GapComposer).changed(paddingValues)) 4 else 2
        }
        val gapComposer = composer as GapComposer
        // Mask 0x13 covers bits 0, 1 and 4, and 18 is bits 1 and 4 set; that comparison and bit 0
        // let shouldExecute choose between running the body and skipping the group.
        if (gapComposer.shouldExecute(changed and 1, (changed and 0x13) != 18)) {
            val element: FillElement = SizeKt.FillWholeMaxSize
            var invalid = gapComposer.changedInstance(state)
            invalid = invalid or gapComposer.changed(onFirst)
            invalid = invalid or gapComposer.changed(onSecond)
            invalid = invalid or gapComposer.changed(onThird)
            invalid = invalid or gapComposer.changed(selection)
            invalid = invalid or gapComposer.changed(onFifth)
            invalid = invalid or gapComposer.changed(onSixth)
            invalid = invalid or gapComposer.changed(dialog)
            invalid = invalid or gapComposer.changed(onEighth)
            invalid = invalid or gapComposer.changed(onNinth)
            var content = gapComposer.rememberedValue()
            // Composer.Companion.Empty means nothing is stored in this slot yet, as on the first
            // composition, so the builder is created even when nothing changed.
            if (invalid || content === Composer.Companion.Empty) {
                content = GeneralSettingsScreenExternalSyntheticLambda51(state, onFirst, onSecond, onThird, selection, onFifth, onSixth, dialog, onEighth, onNinth)
                gapComposer.updateRememberedValue(content)
            }
            // changed shl 6 and 896 moves the padding flags from bits 1–3 to bits 7–9 for
            // LazyColumn; with changed 4 this gives 256, and or 6 makes it 262.
            FragmentManager.FragmentIntentSenderContract.LazyColumn(changed shl 6 and 896 or 6, 0x1FA, null, null, null, paddingValues, null, gapComposer, null, element, content as (Any?) -> Unit, false)
        } else {
            gapComposer.skipToGroupEnd()
        }
    }

    constructor(state: GeneralSettingsViewModel.State, onFirst: () -> Any?, onSecond: (Any?) -> Any?, onThird: (Any?) -> Any?, selection: MutableState<Any?>, onFifth: (Any?) -> Any?, onSixth: (Any?) -> Any?, dialog: MutableState<Any?>, onEighth: () -> Any?, onNinth: () -> Any?) : super() {
        this.state = state
        this.onFirst = onFirst
        this.onSecond = onSecond
        this.onThird = onThird
        this.selection = selection
        this.onFifth = onFifth
        this.onSixth = onSixth
        this.dialog = dialog
        this.onEighth = onEighth
        this.onNinth = onNinth
    }
}
