/*
 * Builds one three-argument function object whose behaviour is fixed by an integer id, with two
 * captured values that each branch casts to the types it needs. Most branches are composable
 * content: they receive a scope or modifier, a GapComposer and an Int of change flags, emit UI and
 * return Unit. Branches 2 and 3 instead build and return a Modifier, and branch 4 sets a typeface
 * span on a Spannable. The composable branches share three patterns: a skip check through
 * shouldExecute, remembered slots compared against Composer Empty, and a fixed order of steps for
 * emitting a layout node. Two settings branches also keep vector icons in static fields, built on
 * first use and reused after that.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")

package eu.velrerio.apl.ar.ui

import android.content.Context
import android.graphics.Typeface
import android.text.Spannable
import android.text.format.DateUtils
import androidx.activity.compose.`BackHandlerKt$$ExternalSyntheticLambda2`
import androidx.camera.camera2.internal.`ZslControlImpl$$ExternalSyntheticLambda0`
import androidx.compose.animation.core.Animatable
import androidx.compose.foundation.ImageKt
import androidx.compose.foundation.contextmenu.ContextMenuColors
import androidx.compose.foundation.contextmenu.ContextMenuScope
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.`Arrangement$SpacedAligned`
import androidx.compose.foundation.layout.BoxKt
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.ColumnKt
import androidx.compose.foundation.layout.LayoutWeightElement
import androidx.compose.foundation.layout.OffsetKt
import androidx.compose.foundation.layout.RowKt
import androidx.compose.foundation.layout.SizeKt
import androidx.compose.foundation.shape.RoundedCornerShapeKt
import androidx.compose.foundation.text.`TextFieldPressGestureFilterKt$tapPressTextFieldModifier$1$2$1`
import androidx.compose.foundation.text.selection.SelectionMagnifierKt
import androidx.compose.foundation.text.selection.SimpleLayoutKt
import androidx.compose.material3.CardKt
import androidx.compose.material3.ChipKt
import androidx.compose.material3.IconKt
import androidx.compose.material3.TextKt
import androidx.compose.material3.Typography
import androidx.compose.material3.TypographyKt
import androidx.compose.runtime.`Composer$Companion`
import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.SnapshotStateKt__DerivedStateKt
import androidx.compose.runtime.State
import androidx.compose.runtime.Updater
import androidx.compose.runtime.internal.Expect_jvmKt
import androidx.compose.ui.AbsoluteAlignment
import androidx.compose.ui.`Alignment$Companion`
import androidx.compose.ui.Modifier
import androidx.compose.ui.`Modifier$Companion`
import androidx.compose.ui.draw.ClipKt
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorKt
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.vector.`ImageVector$Builder`
import androidx.compose.ui.input.key.`Key$$ExternalSyntheticOutline0`
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.input.pointer.SuspendingPointerInputFilterKt
import androidx.compose.ui.node.`ComposeUiNode$Companion`
import androidx.compose.ui.node.LayoutNode
import androidx.compose.ui.platform.AndroidCompositionLocals_androidKt
import androidx.compose.ui.platform.CompositionLocalsKt
import androidx.compose.ui.text.AndroidParagraphIntrinsics
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.android.style.TypefaceSpan
import androidx.compose.ui.text.font.FontFamilyResolverImpl
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.font.`TypefaceResult$Immutable`
import androidx.compose.ui.unit.Density
import androidx.core.os.HandlerCompat
import androidx.datastore.core.`DataStoreImpl$data$1`
import androidx.navigation3.runtime.NavEntry
import androidx.navigation3.runtime.NavEntryDecorator
import androidx.room.`RoomDatabase$$ExternalSyntheticLambda3`
import androidx.room.TransactorKt
import androidx.compose.ui.unit.sp

import coil3.`ComponentRegistry$Builder$$ExternalSyntheticLambda0`
import coil3.decode.DecodeUtils
import coil3.decode.ImageSourceKt

import com.google.gson.`ToNumberPolicy$EnumUnboxingLocalUtility`

import eu.velrerio.apl.R
import eu.velrerio.apl.common.BuildConfigWrap
import eu.velrerio.apl.common.compose.`BottomNavSceneKt$$ExternalSyntheticLambda8`
import eu.velrerio.apl.common.compose.MascotKt
import eu.velrerio.apl.common.github.`GithubApi$ReleaseInfo`
import eu.velrerio.apl.common.settings.UpgradeChipKt
import eu.velrerio.apl.feeder.ui.FeederListScreenKt
import eu.velrerio.apl.feeder.ui.`FeederListViewModel$State`
import eu.velrerio.apl.main.core.aircraft.Aircraft
import eu.velrerio.apl.main.ui.settings.SettingsIndexScreenKt
import eu.velrerio.apl.main.ui.settings.`SettingsIndexScreenKt$WhenMappings`
import eu.velrerio.apl.main.ui.settings.`SettingsIndexViewModel$UpgradeStatus`
import eu.velrerio.apl.main.ui.settings.general.GeneralSettingsScreenKt
import eu.velrerio.apl.main.ui.settings.general.`GeneralSettingsViewModel$State`
import eu.velrerio.apl.map.core.`MapWatches$Match`
import eu.velrerio.apl.map.ui.`MapSidebarKt$$ExternalSyntheticLambda26`
import eu.velrerio.apl.map.ui.MapTopBarKt
import eu.velrerio.apl.map.ui.`NativeMapScreenKt$$ExternalSyntheticLambda27`
import eu.velrerio.apl.map.ui.settings.`MapSettingsViewModel$State`
import eu.velrerio.apl.search.ui.SearchScreenKt
import eu.velrerio.apl.search.ui.`SearchScreenKt$$ExternalSyntheticLambda0`
import eu.velrerio.apl.search.ui.`SearchScreenKt$$ExternalSyntheticLambda9`
import eu.velrerio.apl.search.ui.`SearchViewModel$State`
import eu.velrerio.apl.server.api.LinkedFeeder
import eu.velrerio.apl.upgrade.ui.TierChipKt
import eu.velrerio.apl.upgrade.ui.`UpgradeScreenKt$$ExternalSyntheticLambda8`
import eu.velrerio.apl.upgrade.ui.`UpgradeViewModel$State`

import java.time.Instant

import kotlin.collections.`AbstractMap$$ExternalSyntheticLambda0`
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.text.`StringsKt__StringsKt$$ExternalSyntheticLambda1`

import kotlinx.coroutines.CoroutineScope

import okhttp3.`Headers$Builder`

/**
 * Several three-argument lambdas sharing one class; [classId] selects the body and
 * [capturedFirst] / [capturedSecond] hold the values each body closes over.
 */
class `ArScreenKt$$ExternalSyntheticLambda10` : (Any?, Any?, Any?) -> Any? {
    /**
     * Chooses the body that invoke runs. Ids 0–15 and 18 have their own branches, and 16 and 17 go
     * to the private helpers. Any other value, such as -1 or 19, falls into the linked-feeder card
     * branch, because that branch is the when's else. The id is set once at construction, so an
     * instance always runs the same body.
     */
    @JvmField
    val classId: Int

    /**
     * Neither captured value is checked at construction. Each branch casts both on every invoke,
     * so a pair that does not match the classId fails with ClassCastException at the first call.
     * Only branch 9 casts capturedFirst to a nullable type, and branch 6 passes it on uncast.
     */
    @JvmField
    val capturedFirst: Any?

    @JvmField
    val capturedSecond: Any?

    constructor(classId: Int, capturedFirst: Any?, capturedSecond: Any?) {
        // Stores the three values as given. Both constructors fill the same three fields, so which
        // one built an object makes no difference to invoke.
        this.classId = classId
        this.capturedFirst = capturedFirst
        this.capturedSecond = capturedSecond
    }

    /**
     * Takes the same three values in reverse order, with capturedSecond typed as a one-argument
     * function. Because the assignments go to the same fields, new X(f, a, 5) behaves exactly like
     * new X(5, a, f).
     */
    constructor(capturedSecond: (Any?) -> Any?, capturedFirst: Any?, classId: Int) {
        this.classId = classId
        this.capturedSecond = capturedSecond
        this.capturedFirst = capturedFirst
    }

    // "Seen" pill for an aircraft, showing the newer of its position and message timestamps.
    private fun invokeSeenPill(first: Any?, second: Any?, third: Any?): Any? {
        // Both casts run before the skip check. A wrong captured type therefore fails even when
        // the composer would have skipped this group.
        val aircraft = capturedFirst as Aircraft
        val onClick = capturedSecond as () -> Any?
        val modifier = first as Modifier
        val composer = second as GapComposer
        var changed = third as Int
        // If the caller left bits 1–2 clear, the composer is asked whether the modifier changed,
        // and the answer is recorded as 4 (changed) or 2 (same). Example: an incoming 16 with an
        // equal modifier becomes 18. With a different modifier it becomes 20.
        if ((changed and 6) == 0) {
            changed = changed or (if (composer.changed(modifier)) 4 else 2)
        }
        // Carrying on the example: 18 and 0x13 is 18, so the second argument is false and the
        // composer may skip. 20 and 0x13 is 16, so the body runs. Bit 0, passed as the first
        // argument, is checked on its own.
        if (composer.shouldExecute(changed and 1, (changed and 0x13) != 18)) {
            // Takes the later of the two instants and ignores either one when it is null. Example:
            // positions at 1 000 ms and messages at 4 000 ms give 4 000. If both are null, the
            // list is empty, maxOrNull returns null, and SeenPill receives null millis.
            val lastSeen = arrayOf<Instant?>(aircraft.positionSeenAt, aircraft.messageSeenAt)
                .filterNotNull()
                .maxOrNull()
            val lastSeenMillis = lastSeen?.toEpochMilli()
            val pillModifier = SizeKt.`widthIn_VpY3zN4$default`(modifier, 120.0f)
            // changedInstance compares by reference. A new Aircraft object with equal fields still
            // rebuilds the formatter, while the same object keeps the remembered one across
            // recompositions.
            val aircraftChanged = composer.changedInstance(aircraft)
            var formatter = composer.rememberedValue()
            if (aircraftChanged || formatter === `Composer$Companion`.Empty) {
                formatter = `AbstractMap$$ExternalSyntheticLambda0`(5, aircraft)
                composer.updateRememberedValue(formatter)
            }
            // The pill gets the raw millis and formats them through the remembered function. This
            // is the only use of the captured aircraft after the timestamp is read.
            MascotKt.SeenPill(lastSeenMillis, onClick, pillModifier, formatter as (Any?) -> Any?, composer, 0)
        } else {
            // Leaves the earlier output of this group in place when nothing relevant changed. It
            // is needed so the composer's slot position stays matched to the group's end.
            composer.skipToGroupEnd()
        }
        return Unit
    }

    // Row with a leading icon and a body text that takes the remaining width.
    private fun invokeIconTextRow(first: Any?, second: Any?, third: Any?): Any? {
        // The icon is a composable taking (composer, changed). The first invoke argument is never
        // read in this helper, so callers may pass anything there.
        val icon = capturedFirst as (Any?, Any?) -> Any?
        val text = capturedSecond as String
        val composer = second as GapComposer
        val changed = third as Int
        // Runs unless bits 0x11 equal exactly 16. For example, changed = 16 may skip, while 17 or
        // 0 always runs.
        if (composer.shouldExecute(changed and 1, (changed and 0x11) != 16)) {
            // Padding is applied after fill-max-width. The 18 dp inset is therefore inside the
            // full-width row, not added to its width.
            val modifier = OffsetKt.padding_3ABfNKs(SizeKt.FillWholeMaxWidth, 18.0f)
            val vertical = `Alignment$Companion`.CenterVertically
            // Children are spaced 16 dp apart and centred vertically. The policy is computed
            // before the node starts, because the node setup below needs it.
            val measurePolicy = RowKt.rowMeasurePolicy(
                `Arrangement$SpacedAligned`(16.0f, `ZslControlImpl$$ExternalSyntheticLambda0`(26)),
                vertical,
                composer,
                54,
            )
            // These values are read before startReusableNode and then written into the node in a
            // fixed order. Measure policy, composition locals, key hash, reconcile and modifier
            // come first, and children are emitted only after that. Moving a child call above
            // these writes would put it outside this row.
            val keyHash = composer.compositeKeyHashCode.hashCode()
            val locals = composer.currentCompositionLocalScope()
            val materialized = AbsoluteAlignment.materializeModifier(composer, modifier)
            composer.startReusableNode()
            // A new LayoutNode is created only while the composer is inserting. On recomposition
            // the existing node is reused, and the Updater calls update its properties.
            if (composer.inserting) {
                composer.createNode(LayoutNode.Constructor)
            } else {
                composer.useNode()
            }
            Updater.set_impl(composer, measurePolicy, `ComposeUiNode$Companion`.SetMeasurePolicy)
            Updater.set_impl(composer, locals, `ComposeUiNode$Companion`.SetResolvedCompositionLocals)
            Updater.set_impl(composer, keyHash, `ComposeUiNode$Companion`.SetCompositeKeyHash)
            Updater.reconcile_impl(composer)
            Updater.set_impl(composer, materialized, `ComposeUiNode$Companion`.SetModifier)
            // Invoked after the node setup, so the icon becomes the row's first child and sits to
            // the left of the text.
            icon.invoke(composer, 0)
            // Reads the current Typography from the composition local, so the text follows any
            // theme provided above this row.
            val bodyMedium = (composer.consume(TypographyKt.LocalTypography) as Typography).bodyMedium
            // The weight of 1 with fill set to true gives the text all width left after the icon
            // and the 16 dp gap. Long text wraps inside that space rather than pushing the icon.
            TextKt.Text_Nvy7gAk(
                text, LayoutWeightElement(1.0f, true), 0L, 0L, null, null, 0L, null, null, 0L, 0,
                false, 0, 0, bodyMedium, composer, 0, 0, 131068,
            )
            // Closes the node opened by startReusableNode. end(true) marks it as a node group,
            // unlike the end(false) used for replace groups.
            composer.end(true)
        } else {
            composer.skipToGroupEnd()
        }
        return Unit
    }

    /**
     * Dispatches on classId. The result is Unit for every branch except 2 and 3, which return the
     * Modifier they build.
     */
    override fun invoke(first: Any?, second: Any?, third: Any?): Any? {
        // These companion and constructor values are read once per call so that branches 0, 15 and
        // the feeder card can share them. Branches that do not emit nodes simply leave them
        // unused.
        val setModifier = `ComposeUiNode$Companion`.SetModifier
        val setCompositeKeyHash = `ComposeUiNode$Companion`.SetCompositeKeyHash
        val setResolvedCompositionLocals = `ComposeUiNode$Companion`.SetResolvedCompositionLocals
        val setMeasurePolicy = `ComposeUiNode$Companion`.SetMeasurePolicy
        val nodeConstructor = LayoutNode.Constructor
        val modifierCompanion = `Modifier$Companion`.`$$INSTANCE`
        val empty = `Composer$Companion`.Empty
        // Ids 16 and 17 delegate to the private helpers. Every unmatched id, negative ones
        // included, ends in else.
        when (classId) {
            0 -> {
                // AR label cards and the ground easter egg, placed at their normalized screen positions.
                val state = capturedFirst as `ArViewModel$State`
                // Here first is a BoxWithConstraintsScope, so its max width and height give the
                // box's size in dp for placing labels.
                val onLabelClick = capturedSecond as (Any?) -> Any?
                val scope = first as BoxWithConstraintsScope
                val composer = second as GapComposer
                var changed = third as Int
                // This is the same merging of change flags as in invokeSeenPill, applied to the
                // scope. An equal scope sets 2 and a changed one sets 4.
                if ((changed and 6) == 0) {
                    changed = changed or (if (composer.changed(scope)) 4 else 2)
                }
                if (composer.shouldExecute(changed and 1, (changed and 0x13) != 18)) {
                    // Converts the box's max size from dp to pixels with the current density. For
                    // example, 360 dp at density 3 gives 1080 px, which then scales the normalized
                    // label positions.
                    val localDensity = CompositionLocalsKt.LocalDensity
                    val widthPx = (composer.consume(localDensity) as Density)
                        .toPx_0680j_4(scope.getMaxWidth_D9Ej5fM())
                    val heightPx = (composer.consume(localDensity) as Density)
                        .toPx_0680j_4(scope.getMaxHeight_D9Ej5fM())
                    // The loop runs inside one replace group. Remembered slots in it are matched
                    // by iteration position, so a label list that shrinks, grows or reorders
                    // rebuilds the lambdas whose keys no longer match.
                    composer.startReplaceGroup(615644838)
                    for (label in state.labels as List<ArLabel>) {
                        // Normalized coordinates scale by the pixel size, and toInt truncates. For
                        // example, 0.25 × 1080 = 270, and 0.3337 × 1080 = 360.396 becomes 360.
                        val x = (label.screenXNorm * widthPx).toInt()
                        val y = (label.screenYNorm * heightPx).toInt()
                        // Both conditions are evaluated with or, not ||. Both changed calls must
                        // always run, because each one advances the composer's comparison slots.
                        val clickChanged = composer.changed(onLabelClick) or composer.changedInstance(label)
                        var onClick = composer.rememberedValue()
                        if (clickChanged || onClick === empty) {
                            onClick = `ComponentRegistry$Builder$$ExternalSyntheticLambda0`(14, onLabelClick, label)
                            composer.updateRememberedValue(onClick)
                        }
                        // changed on an Int compares by value. The offset lambda is rebuilt only
                        // when the rounded pixel position moves, not on every frame that produces
                        // the same x and y.
                        val positionChanged = composer.changed(x) or composer.changed(y)
                        var offset = composer.rememberedValue()
                        if (positionChanged || offset === empty) {
                            offset = `ArScreenKt$$ExternalSyntheticLambda22`(x, y, 0)
                            composer.updateRememberedValue(offset)
                        }
                        // Opacity is applied after the offset, so the whole card, including its
                        // background, fades with label.opacity.
                        ArRadarKt.ArLabelCard(
                            label,
                            onClick as () -> Any?,
                            ClipKt.alpha(OffsetKt.offset(modifierCompanion, offset as (Any?) -> Any?), label.opacity),
                            composer,
                            8,
                        )
                    }
                    // Closes the loop's replace group. It must come before the easter egg groups
                    // so that their keys are checked at this level.
                    composer.end(false)
                    val groundEasterEgg = state.groundEasterEgg
                    // The absent and present cases use different group keys. When the egg appears
                    // or disappears, the composer replaces the group instead of reusing slots from
                    // the other shape.
                    if (groundEasterEgg == null) {
                        composer.startReplaceGroup(1905640510)
                        composer.end(false)
                    } else {
                        composer.startReplaceGroup(1905640511)
                        // Scaled in the same way as the labels. For example, a screenYNorm of 0.5
                        // with 2400 px height gives y = 1200.
                        val x = (groundEasterEgg.screenXNorm * widthPx).toInt()
                        val y = (groundEasterEgg.screenYNorm * heightPx).toInt()
                        val positionChanged = composer.changed(x) or composer.changed(y)
                        var offset = composer.rememberedValue()
                        if (positionChanged || offset === empty) {
                            offset = `ArScreenKt$$ExternalSyntheticLambda22`(x, y, 2)
                            composer.updateRememberedValue(offset)
                        }
                        // The order of modifiers matters. The offset moves everything, the clip
                        // makes the 60% black background rounded with 16 dp corners, and the
                        // padding comes last so the 16 dp horizontal and 10 dp vertical insets sit
                        // inside the coloured area.
                        val modifier = OffsetKt.padding_VpY3zN4(
                            ImageKt.background_bw27NRU(
                                ClipKt.clip(
                                    OffsetKt.offset(modifierCompanion, offset as (Any?) -> Any?),
                                    RoundedCornerShapeKt.RoundedCornerShape_0680j_4(16.0f),
                                ),
                                Color.`copy_wmQWz5c$default`(Color.Black, 0.6f),
                                ColorKt.RectangleShape,
                            ),
                            16.0f,
                            10.0f,
                        )
                        // This is a top-start Box. Its single child is the text, so the box wraps
                        // the text plus padding.
                        val measurePolicy = BoxKt.maybeCachedBoxMeasurePolicy(`Alignment$Companion`.TopStart, false)
                        val keyHash = composer.compositeKeyHashCode.hashCode()
                        val locals = composer.currentCompositionLocalScope()
                        val materialized = AbsoluteAlignment.materializeModifier(composer, modifier)
                        composer.startReusableNode()
                        if (composer.inserting) {
                            composer.createNode(nodeConstructor)
                        } else {
                            composer.useNode()
                        }
                        Updater.set_impl(composer, measurePolicy, setMeasurePolicy)
                        Updater.set_impl(composer, locals, setResolvedCompositionLocals)
                        Updater.set_impl(composer, keyHash, setCompositeKeyHash)
                        Updater.reconcile_impl(composer)
                        Updater.set_impl(composer, materialized, setModifier)
                        // White 14 sp text over the translucent black background, with content
                        // taken from the egg itself.
                        TextKt.Text_Nvy7gAk(
                            groundEasterEgg.text, null, Color.White, 14.sp.packedValue, null,
                            null, 0L, null, null, 0L, 0, false, 0, 0, null, composer, 24960, 0, 262122,
                        )
                        // end(true) closes the Box node and end(false) then closes the replace
                        // group opened for the present case. The two must stay in this order.
                        composer.end(true)
                        composer.end(false)
                    }
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }

            1 -> {
                // Context menu body: rebuilds the menu entries on every composition.
                val buildMenu = capturedSecond as (ContextMenuScope) -> Any?
                val colors = capturedFirst as ContextMenuColors
                val composer = second as GapComposer
                val changed = third as Int
                // Runs unless bits 0x11 equal exactly 16. The first invoke argument is not used in
                // this branch.
                if (composer.shouldExecute(changed and 1, (changed and 0x11) != 16)) {
                    var menuScope = composer.rememberedValue()
                    // The scope is remembered with no key, so one ContextMenuScope lives for the
                    // lifetime of this group and is reused on every recomposition.
                    if (menuScope === empty) {
                        menuScope = ContextMenuScope()
                        composer.updateRememberedValue(menuScope)
                    }
                    val scope = menuScope as ContextMenuScope
                    // The reused scope still holds the previous composition's entries. Without
                    // clear, each recomposition would append the entries again and duplicate them.
                    scope.clear()
                    // buildMenu runs during composition every time this body executes, so the
                    // entries reflect the current captured values before Content draws them with
                    // the given colours.
                    buildMenu.invoke(scope)
                    scope.`Content$foundation`(colors, composer, 0)
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }

            // Branch 2 has the signature of a composed modifier factory. It ignores the incoming
            // modifier and returns a new pointerInput modifier built on Modifier.Companion.
            2 -> {
                // Press gesture modifier tied to an interaction source.
                val pressHandler = capturedFirst as `MenuKt$$ExternalSyntheticLambda0`
                val interactionSource = capturedSecond as MutableInteractionSource
                val composer = second as GapComposer
                // The cast only checks the type. This branch has no skip path, so it always runs
                // its remembered steps in the same order.
                third as Int
                // Every remembered slot below sits inside this group. The matching end(false) must
                // run before the return, or the composer's group stack is left unbalanced.
                composer.startReplaceGroup(-102778667)
                var rememberedScope = composer.rememberedValue()
                if (rememberedScope === empty) {
                    // The scope is created once, tied to this composition, and reused by the
                    // pointer handler across recompositions.
                    rememberedScope = Updater.createCompositionCoroutineScope(EmptyCoroutineContext, composer)
                    composer.updateRememberedValue(rememberedScope)
                }
                val coroutineScope = rememberedScope as CoroutineScope
                var rememberedPress = composer.rememberedValue()
                if (rememberedPress === empty) {
                    // Press state starts as null. It is shared between the DisposableEffect lambda
                    // and the pointer handler, which both receive the same MutableState.
                    rememberedPress = Updater.`mutableStateOf$default`(null)
                    composer.updateRememberedValue(rememberedPress)
                }
                val pressState = rememberedPress as MutableState<Any?>
                // Wraps the handler in State. Code that reads latestHandler sees the newest
                // pressHandler without the remembered pointer handler needing a new instance.
                val latestHandler = Updater.rememberUpdatedState(pressHandler, composer)
                val sourceChanged = composer.changed(interactionSource)
                var disposeEffect = composer.rememberedValue()
                // Keyed on the interaction source. A different source builds a new effect lambda,
                // and DisposableEffect, keyed on that source too, disposes the old effect and
                // starts the new one.
                if (sourceChanged || disposeEffect === empty) {
                    disposeEffect = `BackHandlerKt$$ExternalSyntheticLambda2`(24, pressState, interactionSource)
                    composer.updateRememberedValue(disposeEffect)
                }
                Updater.DisposableEffect(interactionSource, disposeEffect as (Any?) -> Any?, composer)
                // All three changed calls run every time because they are joined with or. A new
                // scope, source or state object makes a fresh pointer handler.
                val handlerChanged = composer.changedInstance(coroutineScope) or
                    composer.changed(interactionSource) or
                    composer.changed(latestHandler)
                var pointerHandler = composer.rememberedValue()
                if (handlerChanged || pointerHandler === empty) {
                    pointerHandler = `TextFieldPressGestureFilterKt$tapPressTextFieldModifier$1$2$1`(
                        coroutineScope, pressState, interactionSource, latestHandler,
                    )
                    composer.updateRememberedValue(pointerHandler)
                }
                // The pointerInput is keyed on the interaction source, and its handler is the
                // remembered instance above.
                val modifier = SuspendingPointerInputFilterKt.pointerInput(
                    modifierCompanion,
                    interactionSource,
                    pointerHandler as PointerInputEventHandler,
                )
                // Closes the group before the modifier is returned. The caller gets the modifier
                // only after the composer's stack is back where it started.
                composer.end(false)
                return modifier
            }

            // Branch 3 also returns a Modifier. The modifier it builds comes from the captured
            // factory, not from the first argument.
            3 -> {
                // Animated magnifier position derived from the target offset.
                val targetOffset = capturedFirst as () -> Any?
                val modifierFactory = capturedSecond as (Any?) -> Any?
                val composer = second as GapComposer
                third as Int
                composer.startReplaceGroup(759876635)
                var rememberedTarget = composer.rememberedValue()
                if (rememberedTarget === empty) {
                    // Remembered with no key, so the derived state keeps the targetOffset function
                    // from the first composition. Later instances of that function are not picked
                    // up here.
                    rememberedTarget = SnapshotStateKt__DerivedStateKt.derivedStateOf(targetOffset)
                    composer.updateRememberedValue(rememberedTarget)
                }
                val targetState = rememberedTarget as State<Any?>
                var rememberedAnimatable = composer.rememberedValue()
                // The Animatable starts at the derived value read at creation. After that it is
                // only moved by the launched effect, not by recomposition.
                if (rememberedAnimatable === empty) {
                    val initial = targetState.value as Offset
                    val converter = SelectionMagnifierKt.UnspecifiedSafeOffsetVectorConverter
                    val threshold = SelectionMagnifierKt.OffsetDisplacementThreshold
                    rememberedAnimatable = Animatable(initial, converter, Offset(threshold), 8)
                    composer.updateRememberedValue(rememberedAnimatable)
                }
                val animatable = rememberedAnimatable as Animatable<Any?, *>
                val animatableChanged = composer.changedInstance(animatable)
                var effect = composer.rememberedValue()
                if (animatableChanged || effect === empty) {
                    // Keyed on the animatable instance. Because that instance is remembered once,
                    // this lambda is normally built a single time.
                    effect = `DataStoreImpl$data$1`(targetState, animatable, null, 13)
                    composer.updateRememberedValue(effect)
                }
                // Keyed on Unit, so the effect starts when this group enters composition and is
                // not restarted by later recompositions, even if the effect lambda is rebuilt.
                Updater.LaunchedEffect(composer, Unit, effect as (Any?, Any?) -> Any?)
                // The reader function is rebuilt only when the animatable's internal state object
                // changes. It receives that state object, not a snapshot of the offset.
                val internalState = animatable.internalState
                val stateChanged = composer.changed(internalState)
                var currentOffset = composer.rememberedValue()
                if (stateChanged || currentOffset === empty) {
                    currentOffset = `NativeMapScreenKt$$ExternalSyntheticLambda27`(internalState, 1)
                    composer.updateRememberedValue(currentOffset)
                }
                // The factory is given a function, not an Offset, so it can read the current
                // position when it calls that function. Its result is cast to Modifier.
                val modifier = modifierFactory.invoke(currentOffset as () -> Any?) as Modifier
                composer.end(false)
                return modifier
            }

            // Branch 4 is not composable. Its three arguments are a SpanStyle and the start and
            // end of the text range to style.
            4 -> {
                // Applies the resolved typeface of a span style to a text range.
                val spannable = capturedFirst as Spannable
                val resolver = capturedSecond as `BottomNavSceneKt$$ExternalSyntheticLambda8`
                val style = first as SpanStyle
                val start = second as Int
                val end = third as Int
                val fontFamily = style.fontFamily
                // A missing weight falls back to FontWeight.Normal, and a missing style falls back
                // to 0. A missing synthesis falls back to 65535, so the resolver always gets
                // concrete values.
                val fontWeight = style.fontWeight ?: FontWeight.Normal
                val fontStyle = style.fontStyle?.value ?: 0
                val fontSynthesis = style.fontSynthesis?.value ?: 65535
                // The intrinsics are read from the captured resolver object and cast. Their font
                // family resolver must be a FontFamilyResolverImpl, or the next cast throws.
                val intrinsics = resolver.`f$0` as AndroidParagraphIntrinsics
                val result = (intrinsics.fontFamilyResolver as FontFamilyResolverImpl)
                    .resolve_DPcqOEQ(fontFamily, fontWeight, fontStyle, fontSynthesis)
                val typeface: Typeface
                // A result that is not immutable is used at its current value (the intrinsics'
                // list of such results is private to the library). Immutable results are used directly.
                if (result !is `TypefaceResult$Immutable`) {
                    typeface = result.value as Typeface
                } else {
                    typeface = result.value as Typeface
                }
                // The span covers characters from start up to but not including end. For example,
                // start 3 and end 7 style four characters. TypefaceSpan here is the Compose
                // Android span class, built with the resolved typeface.
                spannable.setSpan(TypefaceSpan(0, typeface), start, end, 33)
                return Unit
            }

            5 -> {
                // Both captured values are cast with generic parameters erased to Any. Any
                // decorator and entry pair type-checks at run time.
                val decorator = capturedFirst as NavEntryDecorator<Any>
                val entry = capturedSecond as NavEntry<Any>
                val composer = second as GapComposer
                val changed = third as Int
                // The decorator's decorate function is called with the entry and the composer.
                // Nothing is remembered around it, so the decorator alone controls what is kept.
                if (composer.shouldExecute(changed and 1, (changed and 0x11) != 16)) {
                    (decorator.decorate as (Any?, Any?, Any?) -> Any?).invoke(entry, composer, 0)
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }

            6 -> {
                // capturedFirst is passed to Icon without a cast, so its accepted type is fixed
                // only by that overload.
                val icon = capturedFirst
                val text = capturedSecond as String
                val composer = second as GapComposer
                val changed = third as Int
                if (composer.shouldExecute(changed and 1, (changed and 0x11) != 16)) {
                    val companion = `Modifier$Companion`.`$$INSTANCE`
                    // The icon is sized to 18 dp. The text that follows gets 8 dp start padding,
                    // which sets the gap between them.
                    IconKt.Icon_ww6aTOc_2(icon, null, SizeKt.size_3ABfNKs(companion, 18.0f), 0L, composer, 432, 8)
                    TextKt.Text_Nvy7gAk(
                        text,
                        OffsetKt.`padding_qDBjuR0$default`(companion, 8.0f, 0.0f, 0.0f, 0.0f, 14), 0L, 0L, null,
                        null, 0L, null, null, 0L, 2, false, 1, 0, null, composer, 48, 24960, 241660,
                    )
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }

            7 -> {
                // The header item gets the state's header and its current sort mode, plus the
                // captured sort-change callback.
                val state = capturedFirst as `FeederListViewModel$State`
                val onSortModeChange = capturedSecond as (Any?) -> Any?
                val composer = second as GapComposer
                val changed = third as Int
                if (composer.shouldExecute(changed and 1, (changed and 0x11) != 16)) {
                    // The feeder list header is redrawn only when the change-flag check passes.
                    // Otherwise the earlier header stays in place.
                    FeederListScreenKt.FeederHeaderItem(
                        state.header, state.currentSortMode, onSortModeChange, null, null, composer, 0,
                    )
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }

            8 -> {
                // The click lambda combines the action callback with the dialog state. Only a
                // change of onAction rebuilds it.
                val onAction = capturedSecond as (Any?) -> Any?
                val dialogState = capturedFirst as MutableState<Any?>
                val composer = second as GapComposer
                val changed = third as Int
                if (composer.shouldExecute(changed and 1, (changed and 0x11) != 16)) {
                    // changed compares onAction by equality. A different MutableState instance
                    // with the same onAction keeps the lambda built earlier.
                    val actionChanged = composer.changed(onAction)
                    var onClick = composer.rememberedValue()
                    if (actionChanged || onClick === empty) {
                        onClick = `SearchScreenKt$$ExternalSyntheticLambda0`(onAction, dialogState, 2)
                        composer.updateRememberedValue(onClick)
                    }
                    // The button's content is a fixed lambda taken from the feeder list screen,
                    // and the button is always enabled.
                    CardKt.IconButton(
                        onClick as () -> Any?, null, false, null, null,
                        FeederListScreenKt.`_lambda$_970235320`, composer, 1572864, 62,
                    )
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }

            9 -> {
                // Upgrade entry in the settings index, summary depends on the upgrade status.
                val status = capturedFirst as `SettingsIndexViewModel$UpgradeStatus`?
                val onClick = capturedSecond as () -> Any?
                val composer = second as GapComposer
                val changed = third as Int
                if (composer.shouldExecute(changed and 1, (changed and 0x11) != 16)) {
                    val title = HandlerCompat.stringResource(R.string.upgrade_title, composer)
                    // The status ordinal is mapped through the when-mappings array. A null status
                    // is given -1, which the when below handles like mapping 3.
                    val mapping = if (status == null) {
                        -1
                    } else {
                        `SettingsIndexScreenKt$WhenMappings`.`$EnumSwitchMapping$0`[status.ordinal]
                    }
                    val groupKey: Int
                    val summaryRes: Int
                    // Each case picks its own group key and string. -1 and 3 share both the key
                    // and the string, so a null status and mapping 3 produce the same summary.
                    when (mapping) {
                        -1 -> {
                            groupKey = 1690756495
                            summaryRes = R.string.upgrade_status_checking
                        }

                        1 -> {
                            groupKey = 1690747210
                            summaryRes = R.string.upgrade_status_pro
                        }

                        2 -> {
                            groupKey = 1690750827
                            summaryRes = R.string.upgrade_status_free
                        }

                        3 -> {
                            groupKey = 1690756495
                            summaryRes = R.string.upgrade_status_checking
                        }

                        else -> throw `Key$$ExternalSyntheticOutline0`.m(composer, 1690744706, false)
                    }
                    // The preference row shows the title, the chosen summary and the stars icon,
                    // and calls onClick when it is tapped.
                    UpgradeChipKt.SettingsPreferenceItem(
                        title,
                        `ToNumberPolicy$EnumUnboxingLocalUtility`.m(composer, groupKey, summaryRes, composer, false),
                        null,
                        ImageSourceKt.getStars(),
                        null,
                        onClick,
                        composer,
                        0,
                        116,
                    )
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }

            10 -> {
                // The release info supplies the tag name, and the build's version name is shown
                // next to it on the card.
                val info = capturedFirst as `GithubApi$ReleaseInfo`
                val onOpenRelease = capturedSecond as (Any?) -> Any?
                val composer = second as GapComposer
                val changed = third as Int
                if (composer.shouldExecute(changed and 1, (changed and 0x11) != 16)) {
                    val versionName = BuildConfigWrap.VERSION_NAME
                    val tagName = info.tagName
                    // Rebuilt when either the callback changes or a different ReleaseInfo instance
                    // arrives, because info is compared by reference.
                    val clickChanged = composer.changed(onOpenRelease) or composer.changedInstance(info)
                    var onClick = composer.rememberedValue()
                    if (clickChanged || onClick === empty) {
                        onClick = `ComponentRegistry$Builder$$ExternalSyntheticLambda0`(25, onOpenRelease, info)
                        composer.updateRememberedValue(onClick)
                    }
                    SettingsIndexScreenKt.UpdateAvailableCard(0, composer, versionName, tagName, onClick as () -> Any?)
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }

            11 -> {
                // Background sync setting; the sync icon is built once and cached.
                val state = capturedFirst as `GeneralSettingsViewModel$State`
                val dialogState = capturedSecond as MutableState<Any?>
                val composer = second as GapComposer
                val changed = third as Int
                if (composer.shouldExecute(changed and 1, (changed and 0x11) != 16)) {
                    val label = HandlerCompat.stringResource(R.string.background_sync_setting_label, composer)
                    val explanation = HandlerCompat.stringResource(
                        R.string.background_sync_setting_explanation,
                        composer,
                    )
                    // The displayed value follows the current background sync level through its
                    // label resource.
                    val value = HandlerCompat.stringResource(state.backgroundSyncLevel.labelRes, composer)
                    // The icon is cached in a static field, not in a remembered slot. It is built
                    // the first time any instance reaches this branch and then shared by all later
                    // calls.
                    var icon = TransactorKt._sync
                    if (icon == null) {
                        // The builder uses a 24 by 24 dp size and a 24 by 24 viewport, so path
                        // coordinates map one to one onto dp.
                        val builder = `ImageVector$Builder`(
                            "TwoTone.Sync", 24.0f, 24.0f, 24.0f,
                            24.0f, 0L, 0, false, 96,
                        )
                        val fill = SolidColor(Color.Black)
                        val path = `Headers$Builder`(2, false)
                        // The first subpath starts here and ends at the first close. The second
                        // starts at the moveTo to (12.01, 18). Each close returns the pen to its
                        // subpath's start.
                        path.moveTo(12.01f, 4.0f)
                        path.lineTo(12.01f, 1.0f)
                        path.lineToRelative(-4.0f, 4.0f)
                        path.lineToRelative(4.0f, 4.0f)
                        path.lineTo(12.01f, 6.0f)
                        path.curveToRelative(3.31f, 0.0f, 6.0f, 2.69f, 6.0f, 6.0f)
                        path.curveToRelative(0.0f, 1.01f, -0.25f, 1.97f, -0.7f, 2.8f)
                        path.lineToRelative(1.46f, 1.46f)
                        path.curveToRelative(0.78f, -1.23f, 1.24f, -2.69f, 1.24f, -4.26f)
                        path.curveToRelative(0.0f, -4.42f, -3.58f, -8.0f, -8.0f, -8.0f)
                        path.close()
                        path.moveTo(12.01f, 18.0f)
                        path.curveToRelative(-3.31f, 0.0f, -6.0f, -2.69f, -6.0f, -6.0f)
                        path.curveToRelative(0.0f, -1.01f, 0.25f, -1.97f, 0.7f, -2.8f)
                        path.lineTo(5.25f, 7.74f)
                        path.curveTo(4.47f, 8.97f, 4.01f, 10.43f, 4.01f, 12.0f)
                        path.curveToRelative(0.0f, 4.42f, 3.58f, 8.0f, 8.0f, 8.0f)
                        path.verticalLineToRelative(3.0f)
                        path.lineToRelative(4.0f, -4.0f)
                        path.lineToRelative(-4.0f, -4.0f)
                        path.verticalLineToRelative(3.0f)
                        path.close()
                        // The path data is added with a solid black fill and full opacity, and
                        // then the vector is built.
                        `ImageVector$Builder`.`addPath_oIyEayM$default`(
                            builder, path.namesAndValues, 0, fill,
                            1.0f, 1.0f,
                        )
                        icon = builder.build()
                        // Writing the cache after build means a half-built icon is never stored.
                        // Until this line runs, each caller builds its own.
                        TransactorKt._sync = icon
                    }
                    // The click lambda is rebuilt only when a different dialog state object is
                    // passed in.
                    val dialogChanged = composer.changed(dialogState)
                    var onClick = composer.rememberedValue()
                    if (dialogChanged || onClick === empty) {
                        onClick = `MapSidebarKt$$ExternalSyntheticLambda26`(dialogState, 5)
                        composer.updateRememberedValue(onClick)
                    }
                    // The value item shows label, explanation and current value, with the cached
                    // icon. Tapping it runs the remembered lambda.
                    GeneralSettingsScreenKt.ValueItem(
                        label, explanation, value, onClick as () -> Any?, icon, false, null, null,
                        composer, 0, 224,
                    )
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }

            12 -> {
                // One assist chip per watch match.
                val matches = capturedFirst as List<*>
                // The list is cast to List of any type, and then to Iterable of Match in the loop.
                // A non-Match element fails only when the loop reaches it.
                val onMatchClick = capturedSecond as (Any?) -> Any?
                val composer = second as GapComposer
                val changed = third as Int
                if (composer.shouldExecute(changed and 1, (changed and 0x11) != 16)) {
                    for (match in matches as Iterable<`MapWatches$Match`>) {
                        // Slots are matched by loop position. Removing the first match shifts
                        // every later chip's slots, so their click lambdas are rebuilt.
                        val clickChanged = composer.changed(onMatchClick) or composer.changedInstance(match)
                        var onClick = composer.rememberedValue()
                        if (clickChanged || onClick === empty) {
                            onClick = `ComponentRegistry$Builder$$ExternalSyntheticLambda0`(28, onMatchClick, match)
                            composer.updateRememberedValue(onClick)
                        }
                        // The chip label is a remembered composable lambda with a fixed key,
                        // holding the match of this iteration. The leading content is a fixed
                        // lambda from the map top bar.
                        ChipKt.AssistChip(
                            onClick as () -> Any?,
                            Expect_jvmKt.rememberComposableLambda(
                                -1484210429,
                                `ArScreenKt$$ExternalSyntheticLambda9`(22, match),
                                composer,
                            ),
                            null,
                            false,
                            MapTopBarKt.`_lambda$_456941792`,
                            null,
                            null,
                            null,
                            null,
                            composer,
                            24624,
                            2028,
                        )
                    }
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }

            13 -> {
                // Restore-last-view switch; the restore icon is built once and cached.
                val state = capturedFirst as `MapSettingsViewModel$State`
                val onToggle = capturedSecond as () -> Any?
                val composer = second as GapComposer
                val changed = third as Int
                if (composer.shouldExecute(changed and 1, (changed and 0x11) != 16)) {
                    val title = HandlerCompat.stringResource(R.string.map_settings_restore_last_view_title, composer)
                    val summary = HandlerCompat.stringResource(
                        R.string.map_settings_restore_last_view_summary,
                        composer,
                    )
                    // The switch's checked value comes straight from state, so the switch moves
                    // only when the state it was built from changes.
                    val isRestoreLastViewEnabled = state.isRestoreLastViewEnabled
                    // This is a separate static cache from the sync icon, filled on first use in
                    // the same way.
                    var icon = DecodeUtils._restore
                    if (icon == null) {
                        val builder = `ImageVector$Builder`(
                            "TwoTone.Restore", 24.0f, 24.0f,
                            24.0f, 24.0f, 0L, 0, false, 96,
                        )
                        val fill = SolidColor(Color.Black)
                        val path = `Key$$ExternalSyntheticOutline0`.m(13.0f, 3.0f)
                        path.curveToRelative(-4.97f, 0.0f, -9.0f, 4.03f, -9.0f, 9.0f)
                        path.lineTo(1.0f, 12.0f)
                        path.lineToRelative(4.0f, 3.99f)
                        path.lineTo(9.0f, 12.0f)
                        path.lineTo(6.0f, 12.0f)
                        path.curveToRelative(0.0f, -3.87f, 3.13f, -7.0f, 7.0f, -7.0f)
                        path.reflectiveCurveToRelative(7.0f, 3.13f, 7.0f, 7.0f)
                        path.reflectiveCurveToRelative(-3.13f, 7.0f, -7.0f, 7.0f)
                        path.curveToRelative(-1.93f, 0.0f, -3.68f, -0.79f, -4.94f, -2.06f)
                        path.lineToRelative(-1.42f, 1.42f)
                        path.curveTo(8.27f, 19.99f, 10.51f, 21.0f, 13.0f, 21.0f)
                        path.curveToRelative(4.97f, 0.0f, 9.0f, -4.03f, 9.0f, -9.0f)
                        path.reflectiveCurveToRelative(-4.03f, -9.0f, -9.0f, -9.0f)
                        path.close()
                        path.moveTo(12.0f, 8.0f)
                        path.verticalLineToRelative(5.0f)
                        path.lineToRelative(4.25f, 2.52f)
                        path.lineToRelative(0.77f, -1.28f)
                        path.lineToRelative(-3.52f, -2.09f)
                        path.lineTo(13.5f, 8.0f)
                        path.close()
                        // The path data is added with a solid black fill, then built and stored in
                        // the cache.
                        `ImageVector$Builder`.`addPath_oIyEayM$default`(
                            builder, path.namesAndValues, 0, fill,
                            1.0f, 1.0f,
                        )
                        icon = builder.build()
                        DecodeUtils._restore = icon
                    }
                    // onToggle takes no arguments, while the switch expects a one-argument
                    // callback. The remembered lambda bridges the two and is rebuilt only when
                    // onToggle changes.
                    val toggleChanged = composer.changed(onToggle)
                    var onCheckedChange = composer.rememberedValue()
                    if (toggleChanged || onCheckedChange === empty) {
                        onCheckedChange = `RoomDatabase$$ExternalSyntheticLambda3`(18, onToggle)
                        composer.updateRememberedValue(onCheckedChange)
                    }
                    // The switch gets the title, summary, checked value, cached icon and the
                    // bridging callback.
                    UpgradeChipKt.SettingsSwitchItem(
                        title, summary, isRestoreLastViewEnabled, null, icon, false, false,
                        null, onCheckedChange as (Any?) -> Any?, composer, 0, 232,
                    )
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }

            14 -> {
                // The summary follows the current map style's label resource, and the layers icon
                // comes from DecodeUtils.
                val state = capturedFirst as `MapSettingsViewModel$State`
                val dialogState = capturedSecond as MutableState<Any?>
                val composer = second as GapComposer
                val changed = third as Int
                if (composer.shouldExecute(changed and 1, (changed and 0x11) != 16)) {
                    val title = HandlerCompat.stringResource(R.string.map_settings_layer_title, composer)
                    val summary = HandlerCompat.stringResource(state.nativeMapStyle.labelRes, composer)
                    val layers = DecodeUtils.getLayers()
                    // Remembered with no key, so the lambda keeps the dialogState of the first
                    // composition. Later dialogState instances are not used.
                    var onClick = composer.rememberedValue()
                    if (onClick === empty) {
                        onClick = `SearchScreenKt$$ExternalSyntheticLambda9`(dialogState, 4)
                        composer.updateRememberedValue(onClick)
                    }
                    // The preference row shows the layer title and the style summary, and runs the
                    // remembered click lambda.
                    UpgradeChipKt.SettingsPreferenceItem(
                        title, summary, null, layers, null, onClick as () -> Any?, composer,
                        12582912, 116,
                    )
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }

            15 -> {
                val state = capturedFirst as `SearchViewModel$State`
                val onClick = capturedSecond as () -> Any?
                val composer = second as GapComposer
                val changed = third as Int
                if (composer.shouldExecute(changed and 1, (changed and 0x11) != 16)) {
                    // Start padding of 12 dp and end padding of 4 dp. Top and bottom stay 0
                    // because of the default mask.
                    val modifier = OffsetKt.`padding_qDBjuR0$default`(
                        `Modifier$Companion`.`$$INSTANCE`, 12.0f, 0.0f,
                        4.0f, 0.0f, 10,
                    )
                    val measurePolicy = BoxKt.maybeCachedBoxMeasurePolicy(`Alignment$Companion`.TopStart, false)
                    val keyHash = composer.compositeKeyHashCode.hashCode()
                    val locals = composer.currentCompositionLocalScope()
                    val materialized = AbsoluteAlignment.materializeModifier(composer, modifier)
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(nodeConstructor)
                    } else {
                        composer.useNode()
                    }
                    Updater.set_impl(composer, measurePolicy, setMeasurePolicy)
                    Updater.set_impl(composer, locals, setResolvedCompositionLocals)
                    Updater.set_impl(composer, keyHash, setCompositeKeyHash)
                    Updater.reconcile_impl(composer)
                    Updater.set_impl(composer, materialized, setModifier)
                    // The row is emitted inside the Box node, so it receives the padding. onClick
                    // is passed through without being remembered.
                    SearchScreenKt.NearbyPlaceRow(state.input.place, onClick, composer, 0)
                    composer.end(true)
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }

            // The helpers keep the same argument meaning as invoke and return Unit.
            16 -> return invokeSeenPill(first, second, third)

            17 -> return invokeIconTextRow(first, second, third)

            18 -> {
                // The two captured values are in the opposite order to most branches: the callback
                // is first and the state is second.
                val onRefresh = capturedFirst as () -> Any?
                val state = capturedSecond as `UpgradeViewModel$State`
                val composer = second as GapComposer
                val changed = third as Int
                if (composer.shouldExecute(changed and 1, (changed and 0x11) != 16)) {
                    // The button is disabled while a refresh is running, and its content is a
                    // fixed lambda from the tier chip code.
                    CardKt.IconButton(
                        onRefresh, null, !state.isRefreshing, null, null,
                        TierChipKt.`_lambda$_1662499370`, composer, 1572864, 58,
                    )
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }

            else -> {
                // Linked feeder card: id, link date, status and last activity.
                val feeder = capturedFirst as LinkedFeeder
                // This branch is reached for id 19 and every other id not matched above, not only
                // the linked-feeder one.
                val onUnlink = capturedSecond as () -> Any?
                val composer = second as GapComposer
                val changed = third as Int
                if (composer.shouldExecute(changed and 1, (changed and 0x11) != 16)) {
                    // The intro message is emitted before the Column node, so it is a sibling of
                    // the column in the caller's layout, not part of it.
                    val message = HandlerCompat.stringResource(R.string.upgrade_linked_feeder_msg, composer)
                    val bodyMedium = CardKt.getTypography(composer).bodyMedium
                    TextKt.Text_Nvy7gAk(
                        message, null, CardKt.getColorScheme(composer).onSurfaceVariant, 0L, null, null,
                        0L, null, null, 0L, 0, false, 0, 0, bodyMedium, composer, 0, 0, 131066,
                    )
                    val alignment = `ZslControlImpl$$ExternalSyntheticLambda0`(26)
                    // The column's children are stacked 2 dp apart and aligned to the start edge.
                    val measurePolicy = ColumnKt.columnMeasurePolicy(
                        `Arrangement$SpacedAligned`(2.0f, alignment),
                        `Alignment$Companion`.Start,
                        composer,
                        6,
                    )
                    val keyHash = composer.compositeKeyHashCode.hashCode()
                    val locals = composer.currentCompositionLocalScope()
                    // The column uses the bare Modifier companion, so it has no padding or size of
                    // its own.
                    val materialized = AbsoluteAlignment.materializeModifier(composer, modifierCompanion)
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(nodeConstructor)
                    } else {
                        composer.useNode()
                    }
                    Updater.set_impl(composer, measurePolicy, setMeasurePolicy)
                    Updater.set_impl(composer, locals, setResolvedCompositionLocals)
                    Updater.set_impl(composer, keyHash, setCompositeKeyHash)
                    Updater.reconcile_impl(composer)
                    Updater.set_impl(composer, materialized, setModifier)
                    val idLabel = HandlerCompat.stringResource(R.string.feeder_link_id_label, composer)
                    val labelMedium = CardKt.getTypography(composer).labelMedium
                    TextKt.Text_Nvy7gAk(
                        idLabel, null, CardKt.getColorScheme(composer).onSurfaceVariant, 0L, null, null,
                        0L, null, null, 0L, 0, false, 0, 0, labelMedium, composer, 0, 0, 131066,
                    )
                    // The feeder id text is shown through a remembered composable lambda inside a
                    // SelectionContainer, so the user can select and copy it.
                    SimpleLayoutKt.SelectionContainer(
                        null,
                        Expect_jvmKt.rememberComposableLambda(
                            -1797123162,
                            `StringsKt__StringsKt$$ExternalSyntheticLambda1`(6, feeder),
                            composer,
                        ),
                        composer,
                        48,
                    )
                    // The column closes here. The date, status and action rows that follow are
                    // outside it, below it in the caller's layout.
                    composer.end(true)
                    val status = feeder.status
                    // A link time of zero or less counts as absent. For example, 0 skips the date
                    // row, while 1 000 ms is formatted.
                    val linkedSince: Long? = feeder.linkedAt.takeIf { it > 0L }
                    if (linkedSince == null) {
                        composer.startReplaceGroup(229341182)
                        composer.end(false)
                    } else {
                        composer.startReplaceGroup(229341183)
                        val context = composer.consume(AndroidCompositionLocals_androidKt.LocalContext) as Context
                        // The epoch millis are formatted with the device context and then
                        // substituted into the since string.
                        val formatArgs = arrayOf<Any>(DateUtils.formatDateTime(context, linkedSince, 21))
                        val sinceText = HandlerCompat.stringResource(
                            R.string.upgrade_linked_feeder_since_x,
                            formatArgs,
                            composer,
                        )
                        val bodySmall = CardKt.getTypography(composer).bodySmall
                        TextKt.Text_Nvy7gAk(
                            sinceText, null, CardKt.getColorScheme(composer).onSurfaceVariant, 0L, null,
                            null, 0L, null, null, 0L, 0, false, 0, 0, bodySmall, composer, 0, 0, 131066,
                        )
                        composer.end(false)
                    }
                    val statusGroup: Int
                    val statusRes: Int
                    // Any status other than these three strings, including an empty one, shows the
                    // unavailable text.
                    when (status) {
                        "active" -> {
                            statusGroup = 423060969
                            statusRes = R.string.upgrade_linked_feeder_status_active
                        }

                        "inactive" -> {
                            statusGroup = 423064043
                            statusRes = R.string.upgrade_linked_feeder_status_inactive
                        }

                        "not_found" -> {
                            statusGroup = 423067212
                            statusRes = R.string.upgrade_linked_feeder_status_not_found
                        }

                        else -> {
                            statusGroup = 423070030
                            statusRes = R.string.upgrade_linked_feeder_status_unavailable
                        }
                    }
                    val statusText =
                        `ToNumberPolicy$EnumUnboxingLocalUtility`.m(composer, statusGroup, statusRes, composer, false)
                    // "inactive" and "not_found" share the error colour, while each status case
                    // keeps its own replace group. The colour value is passed on as a Long.
                    val statusColor: Long = when (status) {
                        "active" -> {
                            composer.startReplaceGroup(423075828)
                            val color = CardKt.getColorScheme(composer).primary.value.toLong()
                            composer.end(false)
                            color
                        }

                        "inactive", "not_found" -> {
                            composer.startReplaceGroup(423078610)
                            val color = CardKt.getColorScheme(composer).error.value.toLong()
                            composer.end(false)
                            color
                        }

                        else -> {
                            composer.startReplaceGroup(423080413)
                            val color = CardKt.getColorScheme(composer).onSurfaceVariant.value.toLong()
                            composer.end(false)
                            color
                        }
                    }
                    // Last activity is only shown while the feeder is not active.
                    val lastActive: Long? = feeder.lastActiveAt.takeIf { status != "active" && it > 0L }
                    // Last activity is given as a relative span measured from the current wall
                    // clock. It is null when the feeder is active or the time is zero or less.
                    TierChipKt.UpgradeStateRow_sW7UJKQ(
                        statusText,
                        statusColor,
                        null,
                        lastActive?.let {
                            // The minimum resolution is one minute. For example, a time 30 000 ms
                            // ago is reported in minutes, not seconds, and a time five minutes ago
                            // reads as five minutes.
                            DateUtils.getRelativeTimeSpanString(it, System.currentTimeMillis(), 60000L).toString()
                        },
                        composer,
                        0,
                    )
                    // The actions slot is a remembered composable lambda built from onUnlink, with
                    // a fixed key.
                    TierChipKt.UpgradeCardActions(
                        null,
                        null,
                        Expect_jvmKt.rememberComposableLambda(
                            1236165397,
                            `UpgradeScreenKt$$ExternalSyntheticLambda8`(1, onUnlink),
                            composer,
                        ),
                        composer,
                        384,
                        3,
                    )
                } else {
                    // Skips the whole card, including the nested groups above, when the
                    // change-flag check says nothing changed.
                    composer.skipToGroupEnd()
                }
                return Unit
            }
        }
    }
}

/** The name the first commit's feeder grid builds this class by. */
typealias ArScreenLambda10 = `ArScreenKt$$ExternalSyntheticLambda10`
