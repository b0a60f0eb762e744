/*
 * Composable content lambda whose kind is fixed by which public constructor built it. Both kinds
 * skip their body through skipToGroupEnd when the composer reports nothing to redo. Kind 0
 * composes a spinner or a history icon, then a label unless compact, then an optional pro badge.
 * Each alternative runs inside its own replace group with a distinct key, so switching branches
 * replaces slots instead of reusing mismatched ones. Kind 1 passes its values straight to a
 * Switch.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package eu.velrerio.apl.map.ui

import androidx.compose.foundation.layout.size
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.LocalTypography
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.runtime.Composer
import androidx.compose.runtime.GapComposer
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import androidx.core.os.HandlerCompat
import com.google.android.material.sidesheet.LeftSheetDelegate
import eu.velrerio.apl.R
import eu.velrerio.apl.map.core.MapSettingsLambda4

/**
 * kind 0: history action button content (target is the action, primary = compact, secondary = show pro badge)
 * kind 1: switch (target is the change callback, primary = checked, secondary = enabled)
 */
class MapAircraftSheetLambda12 private constructor(
    private val kind: Int,
    private val target: Any,
    private val primary: Boolean,
    private val secondary: Boolean,
) : (Composer, Int) -> Unit {
    constructor(action: NativeMapViewModel.HistoryAction, compact: Boolean, showProBadge: Boolean) :
            this(0, action, compact, showProBadge)

    constructor(onCheckedChange: (Boolean) -> Unit, checked: Boolean, enabled: Boolean) :
            this(1, onCheckedChange, checked, enabled)

    @Suppress("UNCHECKED_CAST")
    override fun invoke(composer: Composer, changed: Int) {
        when (kind) {
            0 -> {
                val action = target as NativeMapViewModel.HistoryAction
                val gapComposer = composer as GapComposer
                // The skip decision is derived from the low bits of changed, which are supplied by
                // the caller.
                if (gapComposer.shouldExecute(changed and 1, changed and 3 != 2)) {
                    val description = HandlerCompat.stringResource(R.string.map_history_action, gapComposer)
                    val compact = primary
                    if (action == NativeMapViewModel.HistoryAction.LOADING) {
                        gapComposer.startReplaceGroup(1023003320)
                        val modifier = Modifier.size(18.dp)
                        // The semantics block is rebuilt only when compact or the description
                        // changed, or when the slot still holds Composer.Empty on first
                        // composition. Otherwise the remembered instance is reused, so the
                        // modifier stays stable across recompositions.
                        val invalid = gapComposer.changed(compact) or gapComposer.changed(description)
                        var semanticsBlock = gapComposer.rememberedValue()
                        if (invalid || semanticsBlock === Composer.Empty) {
                            // The block is built from the description and the compact flag.
                            semanticsBlock = MapSettingsLambda4(1, description, compact)
                            gapComposer.updateRememberedValue(semanticsBlock)
                        }
                        CircularProgressIndicator(
                            modifier = modifier.semantics(
                                false,
                                semanticsBlock as (SemanticsPropertyReceiver) -> Unit
                            ),
                            strokeWidth = 2.dp,
                            gapComposer,
                            384,
                            58
                        )
                        gapComposer.endReplaceGroup()
                    } else {
                        gapComposer.startReplaceGroup(1023306159)
                        // The icon carries the description only when compact, because in the
                        // non-compact case the Text below already shows it.
                        Icon(
                            imageVector = LeftSheetDelegate.getHistory(),
                            contentDescription = if (compact) description else null,
                            modifier = Modifier.size(18.dp),
                            gapComposer,
                            384,
                            8
                        )
                        gapComposer.endReplaceGroup()
                    }
                    if (!compact) {
                        gapComposer.startReplaceGroup(1023578711)
                        Text(
                            text = description,
                            style = gapComposer.consume(LocalTypography).labelLarge,
                            gapComposer,
                            0,
                            0,
                            131070
                        )
                        gapComposer.endReplaceGroup()
                    } else {
                        // An empty group keeps the group structure the same shape in the compact
                        // case as when the label is shown.
                        gapComposer.startReplaceGroup(1023745925)
                        gapComposer.endReplaceGroup()
                    }
                    // Both branches open a group that the single endReplaceGroup after them
                    // closes. Moving that call into one branch would leave the other group
                    // unbalanced.
                    if (secondary) {
                        gapComposer.startReplaceGroup(-1075353650)
                        HistoryProBadge(null, gapComposer, 0)
                    } else {
                        gapComposer.startReplaceGroup(1023791557)
                    }
                    gapComposer.endReplaceGroup()
                } else {
                    gapComposer.skipToGroupEnd()
                }
            }

            else -> {
                // This cast relies on the kind 1 constructor having stored the change callback in
                // target.
                val onCheckedChange = target as (Boolean) -> Unit
                val gapComposer = composer as GapComposer
                if (gapComposer.shouldExecute(changed and 1, changed and 3 != 2)) {
                    // Here primary supplies the checked state and secondary supplies the enabled
                    // flag.
                    Switch(
                        checked = primary,
                        onCheckedChange = onCheckedChange,
                        enabled = secondary,
                        gapComposer,
                        0,
                        108
                    )
                } else {
                    gapComposer.skipToGroupEnd()
                }
            }
        }
    }
}
