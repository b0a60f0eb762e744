/*
 * Implements many Compose callbacks as one Function2, with classId fixed at construction to pick
 * which branch invoke runs. Most branches are composable bodies: they take a ComposerImpl and a
 * changed bit mask, then either emit UI or skip their group. They read the shared MutableState for
 * what to show: a map view-model state, a Set whose size is printed, or a Boolean that picks an
 * icon. Button branches remember a click handler that captures the same state, so one state object
 * is both shown here and handed on. Branch 1 composes nothing; it takes two IntRects and writes a
 * TransformOrigin into state.
 */
package eu.velrerio.apl.map.ui

import androidx.compose.animation.`Scale$$ExternalSyntheticOutline0`
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.FillWholeMaxWidth
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.columnMeasurePolicy
import androidx.compose.foundation.layout.height
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.LocalTypography
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.Typography
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerImpl
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.Updater
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.TransformOrigin
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.`ImageVector$Builder`
import androidx.compose.ui.graphics.vector.Builder
import androidx.compose.ui.materializeModifier
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.unit.IntRect
import androidx.compose.ui.unit.dp
import androidx.work.WorkerFactory
import coil3.util._fullscreen
import eu.velrerio.apl.R
import eu.velrerio.apl.ar.ui.ArScreenLambda11
import eu.velrerio.apl.ar.ui.ArScreenLambda3
import eu.velrerio.apl.feeder.ui.actions.feederActionButtonContent
import eu.velrerio.apl.feeder.ui.actions.feederAddressDialogButtonContent
import eu.velrerio.apl.feeder.ui.actions.feederAddressFieldLabel
import eu.velrerio.apl.feeder.ui.actions.feederNameDialogButtonContent
import eu.velrerio.apl.feeder.ui.add.ComposableSingletonsAddFeederScreenKt
import eu.velrerio.apl.feeder.ui.feederListIconButtonContent
import eu.velrerio.apl.main.ui.mainActivityButtonContent
import eu.velrerio.apl.main.ui.settings.support.supportButtonContent
import eu.velrerio.apl.search.ui.searchIconButtonContent
import eu.velrerio.apl.watch.ui.details.watchDetailsButtonContent
import eu.velrerio.apl.watch.ui.watchListButtonContent
import eu.velrerio.apl.watch.ui.watchListDialogButtonContent
import eu.velrerio.apl.watch.ui.watchListIconButtonContent
import kotlin.math._fullscreenExit
import okhttp3.HeadersNames as Headers
import okhttp3.internal.http2.`ErrorCode$EnumUnboxingLocalUtility`

/**
 * Shared implementation of several two-argument lambdas that all capture a single [MutableState];
 * [classId] selects which lambda body runs.
 */
class MapScreenLambda30(
    @JvmField val state: MutableState<Any?>,
    @JvmField val classId: Int,
) : Function2<Any?, Any?, Any?> {

    /**
     * How first and second are cast depends on the branch. Composable branches expect a
     * ComposerImpl and a boxed Int, and branch 1 expects two IntRects; any other argument types
     * make the `as` casts throw ClassCastException. No branch returns a value of its own, so
     * invoke always yields Unit.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(first: Any?, second: Any?): Any? {
        // This is a Modifier with no elements, and it is used only as the column's modifier in
        // branch 0.
        val companion = Modifier
        // rememberedValue returns this sentinel when a slot has nothing stored yet. The button
        // branches compare against it by identity to decide whether they must create their
        // handler.
        val empty = Composer.Empty
        when (classId) {
            0 -> {
                val composer = first as ComposerImpl
                val changed = second as Int
                // Every composable branch uses this guard. shouldExecute gets bit 0 of changed and
                // whether the low two bits differ from 2. When it returns false the body does not
                // run, and skipToGroupEnd moves past the group's stored content instead.
                if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    // This column policy stacks children from the top, aligned to the start edge.
                    // It measures the two Text children emitted further down.
                    val measurePolicyColumn = columnMeasurePolicy(Arrangement.Top, Alignment.Start, composer, 0)
                    // This hash identifies this position in the composition, and it is stored on
                    // the node through SetCompositeKeyHash.
                    val hash = composer.compositeKeyHashCode.hashCode()
                    // These are the composition locals in scope at this point; the node receives
                    // them so it resolves locals from here.
                    val localMap = composer.currentCompositionLocalScope()
                    val modifierMaterializeModifier = composer.materializeModifier(companion)
                    val factory = ComposeUiNode.Constructor
                    // This opens the node group that composer.end(true) closes later. Every
                    // Updater call and every child emitted between the two applies to this node.
                    composer.startReusableNode()
                    // A node is created only when this position is first inserted. On
                    // recomposition the existing node is reused, and only the changed properties
                    // are updated.
                    if (composer.inserting) {
                        composer.createNode(factory)
                    } else {
                        composer.useNode()
                    }
                    Updater.set_impl(composer, measurePolicyColumn, ComposeUiNode.SetMeasurePolicy)
                    Updater.set_impl(composer, localMap, ComposeUiNode.SetResolvedCompositionLocals)
                    // init_impl sets the hash only while the node is new. The set_impl calls
                    // around it update their property whenever the value differs from the stored
                    // one.
                    Updater.init_impl(composer, hash, ComposeUiNode.SetCompositeKeyHash)
                    // reconcile_impl applies the deactivated-node assertion on every pass, rather
                    // than only when something changed.
                    Updater.reconcile_impl(composer, ComposeUiNode.ApplyOnDeactivatedNodeAssertion)
                    Updater.set_impl(composer, modifierMaterializeModifier, ComposeUiNode.SetModifier)
                    // The first child is the app name, shown in the default text style.
                    Text(WorkerFactory.stringResource(R.string.app_name, composer), null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 262142)
                    // A null state and a state without a tagline both lead to the fallback branch.
                    // The cast requires state to hold a MapViewModel.State or null.
                    val mapState = state.value as MapViewModel.State?
                    var tagline: String? = mapState?.tagline
                    if (tagline == null) {
                        // Falls back to the page label when the state has no tagline
                        tagline = `ErrorCode$EnumUnboxingLocalUtility`.m(composer, -976878474, R.string.map_page_label, composer, false)
                    } else {
                        // This opens and at once closes an empty replace group, so this branch
                        // still leaves a group of its own in the composition.
                        composer.startReplaceGroup(-976879032)
                        composer.end(false)
                    }
                    // The second child is the tagline or its fallback, styled with labelSmall from
                    // the current LocalTypography.
                    Text(tagline, null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, (composer.consume(LocalTypography) as Typography).labelSmall, composer, 0, 0, 131070)
                    // This closes the node opened by startReusableNode. Without it, later siblings
                    // would be placed inside this column.
                    composer.end(true)
                } else {
                    composer.skipToGroupEnd()
                }
            }
            1 -> {
                // Here first is the rect being located and second is the rect the result is
                // measured against. Nothing is composed; the only effect is the write to state.
                val fab = first as IntRect
                val parent = second as IntRect
                // Transform origin at the center of the overlap of both rects, relative to the second rect
                val fabCenterX = if (parent.left < fab.right) {
                    // A fab wholly to the right of the parent gives 1, and a fab wholly to the
                    // left (the outer else) gives 0. So rects that do not overlap still land on 0
                    // or 1.
                    if (parent.right <= fab.left) {
                        1.0f
                    } else if (parent.width != 0) {
                        // For example, take fab left 100 and right 140, with parent left 0 and
                        // width 200. The overlap runs from 100 to 140, (140 + 100) / 2 = 120, and
                        // 120 / 200 gives 0.6. The halving is integer division done before the
                        // float conversion, so an odd sum such as 241 becomes 120.
                        val overlapLeft = Math.max(fab.left, parent.left)
                        ((Math.min(fab.right, parent.right) + overlapLeft) / 2 - parent.left).toFloat() / parent.width
                    } else {
                        // A zero-width parent that still overlaps the fab gives 0 instead of
                        // dividing by zero.
                        0.0f
                    }
                } else {
                    0.0f
                }
                // The vertical axis follows the same rules, using top, bottom and height. For fab
                // top 200 and bottom 240, with parent top 0 and height 400, it computes (240 +
                // 200) / 2 = 220, and 220 / 400 = 0.55.
                val fabCenterY = if (parent.top < fab.bottom) {
                    if (parent.bottom <= fab.top) {
                        1.0f
                    } else if (parent.height != 0) {
                        val overlapTop = Math.max(fab.top, parent.top)
                        ((Math.min(fab.bottom, parent.bottom) + overlapTop) / 2 - parent.top).toFloat() / parent.height
                    } else {
                        0.0f
                    }
                } else {
                    0.0f
                }
                // Assigning a new TransformOrigin to the snapshot state notifies whatever reads
                // it. With the example numbers the origin is (0.6, 0.55).
                state.value = TransformOrigin(fabCenterX, fabCenterY)
            }
            2 -> {
                val composer = first as ComposerImpl
                val changed = second as Int
                if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    // state must hold a Set here, and only its size is shown; a set of three items
                    // renders "3".
                    Text((state.value as Set<*>).size.toString(), null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 262142)
                } else {
                    composer.skipToGroupEnd()
                }
            }
            3 -> {
                val composer = first as ComposerImpl
                val changed = second as Int
                if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    // The click handler is remembered at this slot. On the first composition
                    // rememberedValue returns Composer.Empty, so a handler is built and stored.
                    // Later recompositions get that same instance back, which gives IconButton an
                    // unchanged onClick each time.
                    var objRememberedValue = composer.rememberedValue()
                    if (objRememberedValue === empty) {
                        // The handler captures the same MutableState that this lambda holds.
                        objRememberedValue = ArScreenLambda11(state, 12)
                        composer.updateRememberedValue(objRememberedValue)
                    }
                    // The remembered value is cast to () -> Unit, so the handler stored above must
                    // be a zero-argument function.
                    IconButton(objRememberedValue as () -> Unit, null, false, null, null, feederListIconButtonContent, composer, 1572870, 62)
                } else {
                    composer.skipToGroupEnd()
                }
            }
            4 -> {
                val composer = first as ComposerImpl
                val changed = second as Int
                if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    // This uses the same remember-once pattern as branch 3, here around a
                    // TextButton with feederActionButtonContent.
                    var objRememberedValue = composer.rememberedValue()
                    if (objRememberedValue === empty) {
                        objRememberedValue = ArScreenLambda11(state, 19)
                        composer.updateRememberedValue(objRememberedValue)
                    }
                    TextButton(objRememberedValue as () -> Unit, null, false, null, null, null, feederActionButtonContent, composer, 805306374, 510)
                } else {
                    composer.skipToGroupEnd()
                }
            }
            // Ids 5 to 8 (the feeder sheet's rename and address dialogs) are in MapScreenLambda30Parts.kt.
            9 -> {
                val composer = first as ComposerImpl
                val changed = second as Int
                if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    // The slot has no key, so once filled it keeps the first handler for as long
                    // as this position stays in the composition.
                    var objRememberedValue = composer.rememberedValue()
                    if (objRememberedValue === empty) {
                        objRememberedValue = ArScreenLambda11(state, 25)
                        composer.updateRememberedValue(objRememberedValue)
                    }
                    TextButton(objRememberedValue as () -> Unit, null, false, null, null, null, ComposableSingletonsAddFeederScreenKt.addFeederButtonContent, composer, 805306374, 510)
                } else {
                    composer.skipToGroupEnd()
                }
            }
            10 -> {
                val composer = first as ComposerImpl
                val changed = second as Int
                // This branch works like branch 4. The handler built on first composition is
                // reused for the TextButton with mainActivityButtonContent.
                if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    var objRememberedValue = composer.rememberedValue()
                    if (objRememberedValue === empty) {
                        objRememberedValue = ArScreenLambda11(state, 29)
                        composer.updateRememberedValue(objRememberedValue)
                    }
                    TextButton(objRememberedValue as () -> Unit, null, false, null, null, null, mainActivityButtonContent, composer, 805306374, 510)
                } else {
                    composer.skipToGroupEnd()
                }
            }
            11 -> {
                val composer = first as ComposerImpl
                val changed = second as Int
                if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    var objRememberedValue = composer.rememberedValue()
                    if (objRememberedValue === empty) {
                        // From this branch on, the handlers are MapScreenLambda44 instances rather
                        // than ArScreenLambda11, and they still capture the same state.
                        objRememberedValue = MapScreenLambda44(state, 6)
                        composer.updateRememberedValue(objRememberedValue)
                    }
                    TextButton(objRememberedValue as () -> Unit, null, false, null, null, null, supportButtonContent, composer, 805306374, 510)
                } else {
                    composer.skipToGroupEnd()
                }
            }
            12 -> {
                val composer = first as ComposerImpl
                val changed = second as Int
                if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    val imageVector: ImageVector
                    // state must hold a Boolean. True shows the fullscreen-exit vector and false
                    // shows the fullscreen vector.
                    if (state.value as Boolean) {
                        // Icon vectors are built once and cached
                        var imageVectorFullscreenExit = _fullscreenExit
                        // _fullscreenExit is a top-level cache shared by every instance. The
                        // vector is built the first time a true state is seen and reused
                        // afterwards.
                        if (imageVectorFullscreenExit == null) {
                            // The builder uses a 24 by 24 default size and a 24 by 24 viewport, so
                            // the path coordinates below are in viewport units.
                            val builder = ImageVector.Builder("TwoTone.FullscreenExit", 24.0f, 24.0f, 24.0f, 24.0f, 0L, 0, false, 96)
                            val solidColor = SolidColor(Color.Black)
                            val path = Headers.Builder(2, false)
                            // The first outline starts at (5,16), goes right 3 to (8,16), down 3
                            // to (8,19), right 2 to (10,19), up 5 to (10,14), left to (5,14), then
                            // down 2 back to (5,16). This makes an L shape in the lower-left area
                            // whose corner points toward the center.
                            path.moveTo(5.0f, 16.0f)
                            path.horizontalLineToRelative(3.0f)
                            path.verticalLineToRelative(3.0f)
                            path.horizontalLineToRelative(2.0f)
                            path.verticalLineToRelative(-5.0f)
                            path.lineTo(5.0f, 14.0f)
                            path.verticalLineToRelative(2.0f)
                            path.close()
                            // The second outline traces (8,8), (5,8), (5,10), (10,10), (10,5),
                            // (8,5) and back to (8,8), the matching corner in the upper-left area.
                            path.moveTo(8.0f, 8.0f)
                            path.lineTo(5.0f, 8.0f)
                            path.verticalLineToRelative(2.0f)
                            path.horizontalLineToRelative(5.0f)
                            path.lineTo(10.0f, 5.0f)
                            path.lineTo(8.0f, 5.0f)
                            path.verticalLineToRelative(3.0f)
                            path.close()
                            `Scale$$ExternalSyntheticOutline0`.m(path, 14.0f, 19.0f, 2.0f, -3.0f)
                            path.horizontalLineToRelative(3.0f)
                            path.verticalLineToRelative(-2.0f)
                            path.horizontalLineToRelative(-5.0f)
                            path.verticalLineToRelative(5.0f)
                            path.close()
                            // The last outline traces (16,8), (16,5), (14,5), (14,10), (19,10),
                            // (19,8) and back to (16,8), in the upper-right area.
                            path.moveTo(16.0f, 8.0f)
                            path.lineTo(16.0f, 5.0f)
                            path.horizontalLineToRelative(-2.0f)
                            path.verticalLineToRelative(5.0f)
                            path.horizontalLineToRelative(5.0f)
                            path.lineTo(19.0f, 8.0f)
                            path.horizontalLineToRelative(-3.0f)
                            path.close()
                            // All outlines are added as one path filled with solid black; the
                            // close after each one keeps them separate shapes.
                            `ImageVector$Builder`.`addPath_oIyEayM$default`(builder, path.namesAndValues, solidColor, 1.0f, 1.0f)
                            // The vector is built once and stored in the cache, so later
                            // compositions skip the path work.
                            imageVectorFullscreenExit = builder.build()
                            _fullscreenExit = imageVectorFullscreenExit
                        }
                        imageVector = imageVectorFullscreenExit
                    } else {
                        // The fullscreen vector is cached the same way, in _fullscreen, and built
                        // the first time a false state is seen.
                        var imageVectorFullscreen = _fullscreen
                        if (imageVectorFullscreen == null) {
                            val builder2 = ImageVector.Builder("TwoTone.Fullscreen", 24.0f, 24.0f, 24.0f, 24.0f, 0L, 0, false, 96)
                            val solidColor2 = SolidColor(Color.Black)
                            val path2 = Headers.Builder(2, false)
                            // The first outline traces (7,14), (5,14), (5,19), (10,19), (10,17),
                            // (7,17) and back to (7,14). Its corner sits at (5,19), facing
                            // outward, unlike the exit icon's inward corners.
                            path2.moveTo(7.0f, 14.0f)
                            path2.lineTo(5.0f, 14.0f)
                            path2.verticalLineToRelative(5.0f)
                            path2.horizontalLineToRelative(5.0f)
                            path2.verticalLineToRelative(-2.0f)
                            path2.lineTo(7.0f, 17.0f)
                            path2.verticalLineToRelative(-3.0f)
                            path2.close()
                            path2.moveTo(5.0f, 10.0f)
                            path2.horizontalLineToRelative(2.0f)
                            path2.lineTo(7.0f, 7.0f)
                            path2.horizontalLineToRelative(3.0f)
                            path2.lineTo(10.0f, 5.0f)
                            path2.lineTo(5.0f, 5.0f)
                            path2.verticalLineToRelative(5.0f)
                            path2.close()
                            `Scale$$ExternalSyntheticOutline0`.m(path2, 17.0f, 17.0f, -3.0f, 2.0f)
                            path2.horizontalLineToRelative(5.0f)
                            path2.verticalLineToRelative(-5.0f)
                            path2.horizontalLineToRelative(-2.0f)
                            path2.verticalLineToRelative(3.0f)
                            path2.close()
                            // The last outline traces (14,5), (14,7), (17,7), (17,10), (19,10),
                            // (19,5) and back to (14,5), the upper-right corner.
                            path2.moveTo(14.0f, 5.0f)
                            path2.verticalLineToRelative(2.0f)
                            path2.horizontalLineToRelative(3.0f)
                            path2.verticalLineToRelative(3.0f)
                            path2.horizontalLineToRelative(2.0f)
                            path2.lineTo(19.0f, 5.0f)
                            path2.horizontalLineToRelative(-5.0f)
                            path2.close()
                            `ImageVector$Builder`.`addPath_oIyEayM$default`(builder2, path2.namesAndValues, solidColor2, 1.0f, 1.0f)
                            imageVectorFullscreen = builder2.build()
                            _fullscreen = imageVectorFullscreen
                        }
                        imageVector = imageVectorFullscreen
                    }
                    // The content description is the same string in both states; only the vector
                    // changes with the Boolean.
                    Icon(imageVector, WorkerFactory.stringResource(R.string.common_fullscreen_action, composer), null, 0L, composer, 0, 12)
                } else {
                    composer.skipToGroupEnd()
                }
            }
            13 -> {
                val composer = first as ComposerImpl
                val changed = second as Int
                if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    // As in branch 2, state must hold a Set and only its element count is shown,
                    // so an empty set shows "0".
                    Text((state.value as Set<*>).size.toString(), null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 262142)
                } else {
                    composer.skipToGroupEnd()
                }
            }
            14 -> {
                val composer = first as ComposerImpl
                val changed = second as Int
                if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    // As in branch 3, the handler is created on first composition only, so
                    // IconButton is not handed a new onClick on every recomposition.
                    var objRememberedValue = composer.rememberedValue()
                    if (objRememberedValue === empty) {
                        objRememberedValue = MapScreenLambda44(state, 11)
                        composer.updateRememberedValue(objRememberedValue)
                    }
                    IconButton(objRememberedValue as () -> Unit, null, false, null, null, searchIconButtonContent, composer, 1572870, 62)
                } else {
                    composer.skipToGroupEnd()
                }
            }
            15 -> {
                val composer = first as ComposerImpl
                val changed = second as Int
                if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    var objRememberedValue = composer.rememberedValue()
                    if (objRememberedValue === empty) {
                        // The handler is remembered the same way and used by a TextButton with
                        // watchListButtonContent.
                        objRememberedValue = MapScreenLambda44(state, 17)
                        composer.updateRememberedValue(objRememberedValue)
                    }
                    TextButton(objRememberedValue as () -> Unit, null, false, null, null, null, watchListButtonContent, composer, 805306374, 510)
                } else {
                    composer.skipToGroupEnd()
                }
            }
            16 -> {
                val composer = first as ComposerImpl
                val changed = second as Int
                if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    var objRememberedValue = composer.rememberedValue()
                    if (objRememberedValue === empty) {
                        // The handler is remembered the same way and used by a TextButton with
                        // watchListDialogButtonContent.
                        objRememberedValue = MapScreenLambda44(state, 19)
                        composer.updateRememberedValue(objRememberedValue)
                    }
                    TextButton(objRememberedValue as () -> Unit, null, false, null, null, null, watchListDialogButtonContent, composer, 805306374, 510)
                } else {
                    composer.skipToGroupEnd()
                }
            }
            17 -> {
                val composer = first as ComposerImpl
                val changed = second as Int
                if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    var objRememberedValue = composer.rememberedValue()
                    if (objRememberedValue === empty) {
                        // The handler is remembered the same way and used by an icon-only
                        // IconButton with watchListIconButtonContent.
                        objRememberedValue = MapScreenLambda44(state, 21)
                        composer.updateRememberedValue(objRememberedValue)
                    }
                    IconButton(objRememberedValue as () -> Unit, null, false, null, null, watchListIconButtonContent, composer, 1572870, 62)
                } else {
                    composer.skipToGroupEnd()
                }
            }
            else -> {
                // This branch runs for every classId not matched earlier, and it renders a
                // TextButton with watchDetailsButtonContent.
                val composer = first as ComposerImpl
                val changed = second as Int
                if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    var objRememberedValue = composer.rememberedValue()
                    if (objRememberedValue === empty) {
                        objRememberedValue = MapScreenLambda44(state, 23)
                        composer.updateRememberedValue(objRememberedValue)
                    }
                    TextButton(objRememberedValue as () -> Unit, null, false, null, null, null, watchDetailsButtonContent, composer, 805306374, 510)
                } else {
                    composer.skipToGroupEnd()
                }
            }
        }
        // Every branch reaches this line, so invoke returns Unit whether it composed, skipped or
        // wrote state.
        return Unit
    }
}
