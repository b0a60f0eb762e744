@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package eu.velrerio.apl.map.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.FillWholeMaxWidth
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.columnMeasurePolicy
import androidx.compose.foundation.layout.height
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerImpl
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.Updater
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.materializeModifier
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.unit.dp
import androidx.work.WorkerFactoryNames as WorkerFactory
import eu.velrerio.apl.R
import eu.velrerio.apl.ar.ui.ArScreenLambda11
import eu.velrerio.apl.ar.ui.ArScreenLambda3
import eu.velrerio.apl.feeder.ui.actions.feederAddressDialogButtonContent
import eu.velrerio.apl.feeder.ui.actions.feederAddressFieldLabel
import eu.velrerio.apl.feeder.ui.actions.feederNameDialogButtonContent

/**
 * The ids of the merged class that have a place in this program, moved unchanged from
 * MapScreenLambda30.kt (whose other ids stay out): the feeder sheet's rename dialog (5 its body
 * and name field over a String state, 6 its Cancel button over the shown state) and address dialog
 * (7 and 8, the same).
 */
class MapScreenLambda30(
    @JvmField val state: MutableState<Any?>,
    @JvmField val classId: Int,
) : Function2<Any?, Any?, Any?> {

    /**
     * first must be the ComposerImpl and second the Int of changed flags. state.value must be a
     * String for 5 and 7.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(first: Any?, second: Any?): Any? {
        val companion = Modifier
        // Composer.Empty marks a slot that has never been written. The identity checks against it
        // are therefore true only on the first composition at that position, and later passes read
        // back the stored value.
        val empty = Composer.Empty
        when (classId) {
            5 -> {
                val composer = first as ComposerImpl
                val changed = second as Int
                if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    // This repeats the column node setup of branch 0, and the same pairing with
                    // end(true) applies.
                    val measurePolicyColumn = columnMeasurePolicy(Arrangement.Top, Alignment.Start, composer, 0)
                    val hash = composer.compositeKeyHashCode.hashCode()
                    val localMap = composer.currentCompositionLocalScope()
                    val modifierMaterializeModifier = composer.materializeModifier(companion)
                    val factory = ComposeUiNode.Constructor
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(factory)
                    } else {
                        composer.useNode()
                    }
                    Updater.set_impl(composer, measurePolicyColumn, ComposeUiNode.SetMeasurePolicy)
                    Updater.set_impl(composer, localMap, ComposeUiNode.SetResolvedCompositionLocals)
                    Updater.init_impl(composer, hash, ComposeUiNode.SetCompositeKeyHash)
                    Updater.reconcile_impl(composer, ComposeUiNode.ApplyOnDeactivatedNodeAssertion)
                    Updater.set_impl(composer, modifierMaterializeModifier, ComposeUiNode.SetModifier)
                    Text(WorkerFactory.stringResource(R.string.feeder_name_change_body, composer), null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 262142)
                    Spacer(composer, companion.height(16.dp))
                    // state.value must be a non-null String here, otherwise the cast throws. The
                    // field shows whatever the state holds at this composition.
                    val value = state.value as String
                    val modifierFillMaxWidth = FillWholeMaxWidth
                    var objRememberedValue = composer.rememberedValue()
                    // The change handler is cached like the click handlers. It captures the same
                    // state object the field reads from, so typed text flows back into the value
                    // shown on the next recomposition.
                    if (objRememberedValue === empty) {
                        objRememberedValue = ArScreenLambda3(state, 21)
                        composer.updateRememberedValue(objRememberedValue)
                    }
                    OutlinedTextField(value, objRememberedValue as (String) -> Unit, modifierFillMaxWidth, false, null, null, null, null, null, false, null, null, null, true, 0, 0, null, null, composer, 432, 12582912, 8257528)
                    composer.end(true)
                } else {
                    composer.skipToGroupEnd()
                }
            }
            6 -> {
                val composer = first as ComposerImpl
                val changed = second as Int
                if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    var objRememberedValue = composer.rememberedValue()
                    if (objRememberedValue === empty) {
                        objRememberedValue = ArScreenLambda11(state, 18)
                        composer.updateRememberedValue(objRememberedValue)
                    }
                    TextButton(objRememberedValue as () -> Unit, null, false, null, null, null, feederNameDialogButtonContent, composer, 805306374, 510)
                } else {
                    composer.skipToGroupEnd()
                }
            }
            7 -> {
                val composer = first as ComposerImpl
                val changed = second as Int
                if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    val measurePolicyColumn = columnMeasurePolicy(Arrangement.Top, Alignment.Start, composer, 0)
                    val hash = composer.compositeKeyHashCode.hashCode()
                    val localMap = composer.currentCompositionLocalScope()
                    val modifierMaterializeModifier = composer.materializeModifier(companion)
                    val factory = ComposeUiNode.Constructor
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(factory)
                    } else {
                        composer.useNode()
                    }
                    Updater.set_impl(composer, measurePolicyColumn, ComposeUiNode.SetMeasurePolicy)
                    Updater.set_impl(composer, localMap, ComposeUiNode.SetResolvedCompositionLocals)
                    Updater.init_impl(composer, hash, ComposeUiNode.SetCompositeKeyHash)
                    Updater.reconcile_impl(composer, ComposeUiNode.ApplyOnDeactivatedNodeAssertion)
                    Updater.set_impl(composer, modifierMaterializeModifier, ComposeUiNode.SetModifier)
                    Text(WorkerFactory.stringResource(R.string.feeder_address_change_body, composer), null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 262142)
                    Spacer(composer, companion.height(16.dp))
                    // The same String rule applies as in branch 5. This field additionally carries
                    // a label.
                    val value = state.value as String
                    val modifierFillMaxWidth = FillWholeMaxWidth
                    var objRememberedValue = composer.rememberedValue()
                    if (objRememberedValue === empty) {
                        objRememberedValue = ArScreenLambda3(state, 20)
                        composer.updateRememberedValue(objRememberedValue)
                    }
                    OutlinedTextField(value, objRememberedValue as (String) -> Unit, modifierFillMaxWidth, false, null, null, feederAddressFieldLabel, null, null, false, null, null, null, true, 0, 0, null, null, composer, 12583344, 12582912, 8257400)
                    composer.end(true)
                } else {
                    composer.skipToGroupEnd()
                }
            }
            8 -> {
                val composer = first as ComposerImpl
                val changed = second as Int
                if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    var objRememberedValue = composer.rememberedValue()
                    if (objRememberedValue === empty) {
                        objRememberedValue = ArScreenLambda11(state, 17)
                        composer.updateRememberedValue(objRememberedValue)
                    }
                    TextButton(objRememberedValue as () -> Unit, null, false, null, null, null, feederAddressDialogButtonContent, composer, 805306374, 510)
                } else {
                    composer.skipToGroupEnd()
                }
            }
            else -> throw IllegalStateException("classId $classId")
        }
        return Unit
    }
}
