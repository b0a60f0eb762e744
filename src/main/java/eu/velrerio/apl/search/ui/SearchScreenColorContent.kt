/*
 * Renders one of three composables chosen by kind, each of which takes a single packed color Long.
 * Kind 0 draws the cached-result label itself, kind 1 gives a ColorSwatch and any other kind gives
 * a NoneAtLastCheckRow. The one-argument constructor always yields kind 0.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package eu.velrerio.apl.search.ui

import androidx.compose.material3.LocalTypography
import androidx.compose.material3.Text_Nvy7gAk
import androidx.compose.runtime.Composer
import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.res.stringResource
import eu.velrerio.apl.R
import eu.velrerio.apl.common.settings.ColorSwatch_ek8zF_U
import eu.velrerio.apl.watch.ui.NoneAtLastCheckRow_ek8zF_U

/**
 * kind 0: cached result label, kind 1: color swatch, otherwise the "none at last check" row.
 */
class SearchScreenColorContent : Function2<Composer, Int, Unit> {
    val kind: Int
    val color: Long

    constructor(color: Long) {
        kind = 0
        this.color = color
    }

    constructor(flags: Int, kind: Int, color: Long) {
        this.kind = kind
        this.color = color
    }

    override fun invoke(composer: Composer, changed: Int) {
        when (kind) {
            0 -> {
                val composerImpl = composer as GapComposer
                // shouldExecute decides from the low bits of changed whether to redraw. For
                // example, changed = 2 passes 0 and false, while changed = 1 passes 1 and true.
                // When it declines, skipToGroupEnd keeps the label already composed.
                if (composerImpl.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    val label = stringResource(R.string.search_result_cached_label, composerImpl)
                    // labelSmall is read from the LocalTypography in scope, so the label follows
                    // the surrounding theme.
                    val textStyle = composerImpl.consume(LocalTypography).labelSmall
                    Text_Nvy7gAk(
                        label, null, color, 0L, null, null, 0L, null, null, 0L, 2, false, 1, 0,
                        textStyle, composerImpl, 0, 24960, 110586
                    )
                } else {
                    composerImpl.skipToGroupEnd()
                }
            }

            1 -> ColorSwatch_ek8zF_U(color, composer, updateChangedFlags(1))
            else -> NoneAtLastCheckRow_ek8zF_U(color, composer, updateChangedFlags(1))
        }
    }
}
