/*
 * Runs one of two composable bodies, chosen by kind, with captured values held in nine untyped
 * slots. Kind 0 forwards its slots straight to SearchPanel. Any other kind shows one page of a
 * theme color dialog: it reads the current page from pageState and shows either a color selector
 * or a custom theme editor, each inside its own replace group. The callbacks it passes down are
 * remembered and rebuilt only when the states they capture change. The two constructors store
 * slots in different orders, and each branch reads them back in the order its constructor used.
 */
package eu.velrerio.apl.search.ui

import androidx.compose.runtime.Composer
import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.key.`Key$$ExternalSyntheticOutline0`
import eu.velrerio.apl.ar.ui.`ArScreenKt$$ExternalSyntheticLambda3`
import eu.velrerio.apl.common.settings.CustomThemeEditorContent
import eu.velrerio.apl.common.settings.Hsv
import eu.velrerio.apl.common.settings.`ThemeColorDialogKt$$ExternalSyntheticLambda1`
import eu.velrerio.apl.common.settings.ThemeColorDialogPage
import eu.velrerio.apl.common.settings.ThemeColorSelectorContent
import eu.velrerio.apl.common.theming.ThemeColor
import eu.velrerio.apl.common.theming.ThemePalette
import eu.velrerio.apl.common.theming.ThemeSeed
import eu.velrerio.apl.common.theming.ThemeStyle

// Several merged composable function objects; [kind] selects which body runs.
class SearchScreenLambda7 private constructor(
    val kind: Int,
    val first: Any?,
    val second: Any?,
    val third: Function1<*, *>?,
    val fourth: Any?,
    val fifth: Any?,
    val sixth: Any?,
    val seventh: Any?,
    val eighth: Any?,
    val ninth: Any?,
) : Function2<Any?, Any?, Any?> {
    /**
     * Builds kind 1, placing number in the fourth slot, paletteState in the fifth and hsvState in
     * the sixth, which is the order the else branch reads them back.
     */
    constructor(
        color: ThemeColor,
        seed: ThemeSeed,
        onPaletteChange: Function1<*, *>,
        hsvState: MutableState<*>,
        number: Int?,
        paletteState: MutableState<*>,
        palette: ThemePalette,
        pageState: MutableState<*>,
        style: ThemeStyle,
    ) : this(1, color, seed, onPaletteChange, number, paletteState, hsvState, palette, pageState, style)

    /**
     * Builds kind 0 with the slots in parameter order, from state in the first slot to modifier in
     * the ninth.
     */
    constructor(
        state: SearchViewModel.State,
        query: String,
        onChange: Function1<*, *>,
        onFirstClick: Function0<*>,
        onSecondClick: Function0<*>,
        onItemChange: Function1<*, *>,
        onThirdClick: Function0<*>,
        onFourthClick: Function0<*>,
        modifier: Modifier,
        changed: Int,
    ) : this(0, state, query, onChange, onFirstClick, onSecondClick, onItemChange, onThirdClick, onFourthClick, modifier)

    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?, p2: Any?): Any? {
        when (kind) {
            0 -> {
                val state = first as SearchViewModel.State
                val query = second as String
                val onFirstClick = fourth as () -> Unit
                val onSecondClick = fifth as () -> Unit
                val onItemChange = sixth as Function1<Any?, Unit>
                val onThirdClick = seventh as () -> Unit
                val onFourthClick = eighth as () -> Unit
                val modifier = ninth as Modifier
                val composer = p1 as Composer
                // The flags SearchPanel receives are derived from a fixed constant, so p2 plays no
                // part in this branch.
                val changedFlags = updateChangedFlags(12582921)
                SearchPanel(
                    state,
                    query,
                    third as Function1<Any?, Unit>,
                    onFirstClick,
                    onSecondClick,
                    onItemChange,
                    onThirdClick,
                    onFourthClick,
                    modifier,
                    composer,
                    changedFlags
                )
                return Unit
            }

            else -> {
                val color = first as ThemeColor
                val seed = second as ThemeSeed
                val hsvState = sixth as MutableState<*>
                val number = fourth as Int?
                val paletteState = fifth as MutableState<*>
                val palette = seventh as ThemePalette
                val pageState = eighth as State<*>
                val style = ninth as ThemeStyle
                val composer = p1 as Composer
                val changed = p2 as Int
                // When the low two bits of changed equal 2, parametersChanged is false, and
                // shouldExecute may then skip the body; in that case skipToGroupEnd keeps the
                // composer's slots as they were.
                val parametersChanged = (changed and 3) != 2
                val gapComposer = composer as GapComposer
                if (gapComposer.shouldExecute(changed and 1, parametersChanged)) {
                    // The page ordinal picks the content: 0 shows the selector, 1 the custom
                    // editor, and any other value throws.
                    val ordinal = (pageState.value as ThemeColorDialogPage).ordinal
                    val empty = Composer.Empty
                    if (ordinal != 0) {
                        if (ordinal != 1) {
                            throw `Key$$ExternalSyntheticOutline0`.m(gapComposer, -1053469570, false)
                        }
                        // Each page uses its own replace group with a distinct key, so switching
                        // pages replaces the previous page's slots instead of reusing them.
                        gapComposer.startReplaceGroup(-1053447481)
                        val hsv = hsvState.value as Hsv
                        val hsvChanged = gapComposer.changed(hsvState)
                        // The remembered setter is reused unless hsvState differs from the last
                        // composition or nothing is remembered yet (Composer.Empty). Reading
                        // remembered values in a fixed order keeps each paired with its slot.
                        var onHsvChange = gapComposer.rememberedValue()
                        if (hsvChanged || onHsvChange === empty) {
                            onHsvChange = `ArScreenKt$$ExternalSyntheticLambda3`(hsvState, 16)
                            gapComposer.updateRememberedValue(onHsvChange)
                        }
                        val customPalette = paletteState.value as ThemePalette
                        val paletteChanged = gapComposer.changed(paletteState)
                        var onCustomPaletteChange = gapComposer.rememberedValue()
                        // Same pattern for the palette setter, which takes the remembered slot
                        // after the hsv setter.
                        if (paletteChanged || onCustomPaletteChange === empty) {
                            onCustomPaletteChange = `ArScreenKt$$ExternalSyntheticLambda3`(paletteState, 17)
                            gapComposer.updateRememberedValue(onCustomPaletteChange)
                        }
                        CustomThemeEditorContent(
                            hsv,
                            onHsvChange as Function1<Any?, Unit>,
                            customPalette,
                            onCustomPaletteChange as Function1<Any?, Unit>,
                            style,
                            gapComposer,
                            0
                        )
                        // Closes this page's group; every start on each path through this method
                        // is matched by one end.
                        gapComposer.end(false)
                    } else {
                        gapComposer.startReplaceGroup(-1053467952)
                        val onPaletteChange = third
                        // Kotlin's or does not short-circuit, so every changed call runs on each
                        // composition and the composer's comparisons stay in step; palette is
                        // compared only by its ordinal.
                        val inputsChanged = gapComposer.changed(onPaletteChange) or gapComposer.changed(hsvState) or
                            gapComposer.changed(number) or gapComposer.changed(paletteState) or
                            gapComposer.changed(palette.ordinal) or gapComposer.changed(pageState)
                        var onSelect = gapComposer.rememberedValue()
                        // The selection callback captures all six inputs and is rebuilt when any
                        // of them changes.
                        if (inputsChanged || onSelect === empty) {
                            val lambda = `ThemeColorDialogKt$$ExternalSyntheticLambda1`(
                                onPaletteChange,
                                number,
                                palette,
                                hsvState,
                                paletteState,
                                pageState,
                                0
                            )
                            gapComposer.updateRememberedValue(lambda)
                            onSelect = lambda
                        }
                        // color and seed are passed straight through and are not in the remember
                        // check, so a change to them alone does not rebuild the callback.
                        ThemeColorSelectorContent(color, seed, onSelect as Function1<Any?, Unit>, gapComposer, 0)
                        gapComposer.end(false)
                    }
                } else {
                    gapComposer.skipToGroupEnd()
                }
                return Unit
            }
        }
    }
}
