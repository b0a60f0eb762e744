/*
 * Lays out the map screen's body inside the padding its caller provides. It builds a column node
 * that fills the whole size, puts a bottom-sheet scaffold in it that takes the column's spare
 * height, and adds a bottom navigation bar below it unless bottomNavHidden is true. The captured
 * states, model and scope are handed on to the sheet, snackbar and main-content lambdas, which are
 * remembered so they keep their identity between recompositions. The sheet's top corners animate
 * with the sheet's expanded state.
 */
package eu.velrerio.apl.map.ui

import android.content.Context
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.material3.BottomSheetScaffoldState
import androidx.compose.material3.SheetState
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.unit.Dp
import eu.velrerio.apl.DaggerApp_HiltComponents_SingletonC.SingletonCImpl.SwitchingProvider3
import eu.velrerio.apl.common.compose.BottomNavBarKt
import kotlinx.coroutines.CoroutineScope

class MapScreenLambda25(
    private val sheetState: SheetState,
    private val scaffoldState: BottomSheetScaffoldState,
    private val scope: CoroutineScope,
    private val model: MapViewModel,
    private val context: Context,
    private val state2: MutableState<*>,
    private val state3: MutableState<*>,
    private val snackbarHostState: SnackbarHostState,
    private val switchingProvider: SwitchingProvider3,
    private val state5: MutableState<*>,
    private val state6: MapViewModel.State?,
    private val state7: MutableState<*>,
    private val state8: MutableState<*>,
    private val bottomNavHidden: MutableState<*>,
    private val state10: MutableState<*>,
    private val state11: MutableState<*>,
    private val state12: MutableState<*>,
    private val state13: MutableState<*>,
    private val state14: MutableState<*>,
    private val state15: MutableState<*>,
    private val state16: MutableState<*>,
) : Function3<PaddingValues, androidx.compose.runtime.ComposerImpl, Int, Unit> {

    override fun invoke(padding: PaddingValues, composer: androidx.compose.runtime.ComposerImpl, changedParam: Int) {
        var changed = changedParam
        // Bits 1–2 of changed describe the padding; when both are zero the caller did not know
        // whether it changed, so the composer compares it: 4 means changed, 2 means same.
        if ((changed and 6) == 0) {
            changed = changed or if (composer.changed(padding)) 4 else 2
        }
        // Skipping is allowed only when changed & 0x13 equals 18, meaning padding unchanged (2),
        // bit 16 set and bit 1 clear; for example changed = 4 gives 4 & 19 = 0, so the body runs.
        if (composer.shouldExecute(changed and 1, (changed and 0x13) != 18)) {
            // Only the top inset from padding is applied; the other three sides stay zero.
            val modifier = androidx.compose.foundation.layout.OffsetKt.padding_qDBjuR0(
                androidx.compose.foundation.layout.SizeKt.FillWholeMaxSize,
                0f, padding.calculateTopPadding_D9Ej5fM(), 0f, 0f)
            val policy: androidx.compose.foundation.layout.ColumnMeasurePolicy = androidx.compose.foundation.layout.ColumnKt.columnMeasurePolicy(
                androidx.compose.foundation.layout.Arrangement.Top, androidx.compose.ui.Alignment.Start, composer, 0)
            val keyHash = composer.compositeKeyHashCode.hashCode()
            val locals: androidx.compose.runtime.internal.PersistentCompositionLocalHashMap = composer.currentCompositionLocalScope()
            val materializedModifier = androidx.compose.ui.AbsoluteAlignment.materializeModifier(composer, modifier)
            composer.startReusableNode()
            // On first composition a new layout node is created; on later passes the node already
            // at this position is reused.
            if (composer.inserting) {
                composer.createNode(androidx.compose.ui.node.ComposeUiNode.Constructor)
            } else {
                composer.useNode()
            }
            // set_impl writes a value when the node is new or the value differs, while init_impl
            // writes the key hash only when the node is first created.
            androidx.compose.runtime.Updater.set_impl(composer, policy, androidx.compose.ui.node.ComposeUiNode.SetMeasurePolicy)
            androidx.compose.runtime.Updater.set_impl(composer, locals, androidx.compose.ui.node.ComposeUiNode.SetResolvedCompositionLocals)
            androidx.compose.runtime.Updater.init_impl(composer, keyHash, androidx.compose.ui.node.ComposeUiNode.SetCompositeKeyHash)
            androidx.compose.runtime.Updater.reconcile_impl(composer, androidx.compose.ui.node.ComposeUiNode.ApplyOnDeactivatedNodeAssertion)
            androidx.compose.runtime.Updater.set_impl(composer, materializedModifier, androidx.compose.ui.node.ComposeUiNode.SetModifier)
            // Top corners of the sheet are square while expanded, rounded otherwise
            val cornerRadius: State<Dp> = androidx.compose.animation.core.AnimateAsStateKt.animateDpAsState_AjpBEmI(
                if (sheetState.currentValue == androidx.compose.material3.SheetValue.Expanded) 0f else 28f, null, composer, 384, 10)
            // The collapsed sheet shows 180 dp of its content.
            val peekHeight = 180f
            val topStart = cornerRadius.value.value
            val topEnd = cornerRadius.value.value
            val bottomCorner = 0f
            val circleShape = androidx.compose.foundation.shape.RoundedCornerShapeKt.CircleShape
            // The top corners follow the animated radius and the bottom corners stay square; when
            // not expanded this ends at 28, 28, 0, 0 dp.
            val sheetShape = androidx.compose.foundation.shape.RoundedCornerShape(
                androidx.compose.foundation.shape.DpCornerSize(topStart), androidx.compose.foundation.shape.DpCornerSize(topEnd),
                androidx.compose.foundation.shape.DpCornerSize(bottomCorner), androidx.compose.foundation.shape.DpCornerSize(bottomCorner))
            if (!(1.0f > 0.0)) {
                androidx.compose.foundation.layout.internal.InlineClassHelperKt.throwIllegalArgumentException("invalid weight; must be greater than zero")
            }
            // Weight 1 with fill set gives the scaffold all the column height left after the
            // navigation bar.
            val weightModifier = androidx.compose.foundation.layout.LayoutWeightElement(1.0f, true)
            // The fixed keys let each remembered lambda keep its identity across recompositions,
            // so children that depend on it can skip.
            val sheetContent = androidx.compose.runtime.internal.Expect_jvmKt.rememberComposableLambda(-507105036,
                MapScreenLambda27(scope, sheetState, model, context, state2, state3, snackbarHostState), composer)
            val snackbarHost = androidx.compose.runtime.internal.Expect_jvmKt.rememberComposableLambda(1908766476,
                MapScreenLambda28(0, snackbarHostState), composer)
            val scaffoldContent = androidx.compose.runtime.internal.Expect_jvmKt.rememberComposableLambda(760108510,
                MapScreenLambda29(model, switchingProvider, state5, scope, state6, state7, state8, bottomNavHidden,
                    state10, state11, state2, state12, state13, state14, state15, state16), composer)
            androidx.compose.material3.CardKt.BottomSheetScaffold_sdMYb0k(
                sheetContent, weightModifier, scaffoldState, peekHeight, 0f, sheetShape, 0L, 0L, 0f, 0f,
                null, false, snackbarHost, 0L, 0L, scaffoldContent, composer, 3078)
            // Each branch opens a replace group with its own key, so Compose can tell the two
            // branches apart when bottomNavHidden flips.
            if (!(bottomNavHidden.value as Boolean)) {
                composer.startReplaceGroup(1459815202)
                BottomNavBarKt.BottomNavBar(0, 6, composer, null)
            } else {
                composer.startReplaceGroup(1435515263)
            }
            // end(false) closes the replace group just opened, and end(true) closes the column
            // node.
            composer.end(false)
            composer.end(true)
        } else {
            // Runs when nothing relevant changed, keeping the previous content of this group.
            composer.skipToGroupEnd()
        }
    }
}
