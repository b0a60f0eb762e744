/*
 * Draws one of three button bodies inside a row, chosen by classId, and each one passes the
 * captured action to a button composable. invoke takes the row scope, composer and changed flags
 * from its three untyped arguments. It asks the composer whether the body must run, and otherwise
 * skips to the end of the group. The top-level factory wraps an action that returns any result
 * into the () -> Unit the class holds, and drops that result.
 */
package eu.velrerio.apl.upgrade.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.CardKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.internal.ComposableLambdaImpl

// One class for several row bodies; classId selects which one runs.
class UpgradeScreenLambda8(
    val classId: Int,
    val action: () -> Unit,
) : (Any?, Any?, Any?) -> Any? {
    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
        val unit = Unit
        when (classId) {
            0 -> {
                p1 as RowScope
                val composer = p2 as Composer
                val intValue = p3 as Int
                // For intValue 16 the mask gives 16, so needsExecute is false, while 17 or 0 make
                // it true. The composer weighs this together with the low bit to decide between
                // running and skipping.
                val needsExecute = (intValue and 0x11) != 16
                val lowBit = intValue and 1
                val gapComposer = composer as GapComposer
                if (gapComposer.shouldExecute(lowBit, needsExecute)) {
                    // Id 0 hands the action to TierChipKt.ContactSupportButton.
                    TierChipKt.ContactSupportButton(48, gapComposer, this.action, true)
                } else {
                    // Skipping leaves the previously composed slots of this group in place of the
                    // body.
                    gapComposer.skipToGroupEnd()
                }
                return unit
            }

            1 -> {
                p1 as RowScope
                val composer = p2 as Composer
                val intValue = p3 as Int
                val needsExecute = (intValue and 0x11) != 16
                val lowBit = intValue and 1
                val gapComposer = composer as GapComposer
                if (gapComposer.shouldExecute(lowBit, needsExecute)) {
                    // Id 1 draws a text-style button whose content is the shared
                    // TierChipKt.textButtonLabel lambda.
                    val label: ComposableLambdaImpl = TierChipKt.textButtonLabel
                    CardKt.TextButton(
                        this.action, null, false, null, null, null, label, gapComposer, 805306368, 510
                    )
                } else {
                    gapComposer.skipToGroupEnd()
                }
                return unit
            }

            else -> {
                // Every classId other than 0 and 1 ends up here and draws a filled Button labelled
                // by TierChipKt.buttonLabel.
                p1 as RowScope
                val composer = p2 as Composer
                val intValue = p3 as Int
                val needsExecute = (intValue and 0x11) != 16
                val lowBit = intValue and 1
                val gapComposer = composer as GapComposer
                if (gapComposer.shouldExecute(lowBit, needsExecute)) {
                    val label: ComposableLambdaImpl = TierChipKt.buttonLabel
                    CardKt.Button(
                        this.action,
                        null,
                        false,
                        null,
                        null,
                        null,
                        null,
                        null,
                        label,
                        gapComposer,
                        805306368,
                        510
                    )
                } else {
                    gapComposer.skipToGroupEnd()
                }
                return unit
            }
        }
    }
}

/** The compiled-form construction, its action of any result. */
fun `UpgradeScreenKt$$ExternalSyntheticLambda8`(classId: Int, action: () -> Any?): UpgradeScreenLambda8 =
    UpgradeScreenLambda8(classId) { action() }
