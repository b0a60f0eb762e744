/*
 * Runs one of six composable bodies from a single invoke, chosen by classId, with target, argument
 * and flag holding the values that body reads. The constructors only fill these four fields, and
 * the first one always picks branch 0. Branches 0, 2, 3 and 4 and the default each emit UI and
 * return Unit: a button, a feeder offer card, a local detection panel, a debug log settings item
 * and a server line button. Branch 1 builds and returns a scrollable Modifier for a text field
 * scroller position. The receiver argument is never read, composerArg must be a GapComposer, and
 * the UI branches also need changed to be an Int. Branch 4 shares one icon across all instances
 * through the static Room._adb.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package eu.velrerio.apl.upgrade.ui

import android.text.format.DateUtils
import androidx.camera.camera2.internal.`ZslControlImpl$$ExternalSyntheticLambda0`
import androidx.compose.animation.`Scale$$ExternalSyntheticOutline0`
import androidx.compose.foundation.`ScrollState$$ExternalSyntheticLambda0`
import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.gestures.ScrollableKt
import androidx.compose.foundation.gestures.ScrollableState
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.FoundationLayoutJavaForms
import androidx.compose.foundation.layout.ColumnKt
import androidx.compose.foundation.layout.LayoutWeightElement
import androidx.compose.foundation.layout.OffsetKt
import androidx.compose.foundation.layout.RowKt
import androidx.compose.foundation.layout.SizeKt
import androidx.compose.foundation.text.`TextFieldScrollKt$textFieldScrollable$2$wrappedScrollableState$1$1`
import androidx.compose.foundation.text.TextFieldScrollerPosition
import androidx.compose.material3.CardKt
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.ColorSchemeKt
import androidx.compose.material3.TextKt
import androidx.compose.material3.Typography
import androidx.compose.material3.TypographyKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.Updater
import androidx.compose.runtime.internal.Expect_jvmKt
import androidx.compose.ui.AbsoluteAlignment
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.`ImageVector$Builder`
import androidx.compose.ui.graphics.vector.Builder
import androidx.compose.ui.input.key.`Key$$ExternalSyntheticOutline0`
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.node.LayoutNode
import androidx.compose.ui.platform.CompositionLocalsKt
import androidx.compose.ui.unit.LayoutDirection
import androidx.core.os.HandlerCompat
import androidx.room.Room
import androidx.room._adb
import eu.velrerio.apl.R
import eu.velrerio.apl.common.settings.UpgradeChipKt
import eu.velrerio.apl.common.theming.AplThemeLambda
import eu.velrerio.apl.feeder.core.Feeder
import eu.velrerio.apl.feeder.ui.FeederListScreenKt
import eu.velrerio.apl.feeder.ui.add.AddFeederViewModel
import eu.velrerio.apl.map.ui.MapAreaEditorLambda
import eu.velrerio.apl.map.ui.MapControlsLambda
import eu.velrerio.apl.upgrade.subscription.SubscriptionState
import java.time.Instant

/**
 * Shared body of several composable lambdas; [classId] selects which one runs.
 */
class UpgradeScreenComposables : (Any?, Any?, Any?) -> Any? {
    /**
     * Picks the branch in invoke. The values 0 to 4 match their own cases, and any other value
     * falls to the default branch, which expects a SubscriptionServerLine argument.
     */
    @JvmField
    val classId: Int

    /**
     * Cast to a () -> Unit click callback in every branch except 1, where it must be a
     * TextFieldScrollerPosition. A wrong type only fails, with a cast exception, when invoke runs.
     */
    @JvmField
    val target: Any?

    @JvmField
    val flag: Boolean

    /**
     * The branch-specific payload: the label text (0), an optional MutableInteractionSource (1), a
     * Feeder (2), an AddFeederViewModel.State (3), a MutableState (4) or a SubscriptionServerLine
     * (default). Only branches 0 and 1 cast it to a nullable type, so null fails the cast in the
     * others.
     */
    @JvmField
    val argument: Any?

    constructor(
        function: () -> Unit,
        available: SubscriptionState.Offer.Available?,
        flag: Boolean,
        s: String?,
    ) {
        // This constructor always selects branch 0; s goes to the button label, which shows the
        // subscribe text when s is null and the trial text otherwise.
        classId = 0
        // In branch 0 this callback becomes the button's onClick.
        target = function
        this.flag = flag
        argument = s
    }

    /**
     * General constructor. The caller picks the branch and must pass a target and argument of the
     * types that branch casts to, because nothing is checked until invoke.
     */
    constructor(classId: Int, target: Any?, argument: Any?, flag: Boolean) {
        this.classId = classId
        this.target = target
        this.flag = flag
        this.argument = argument
    }

    /**
     * Fills the same fields as the four-argument constructor in a different order. Because target
     * is typed as a callback here, this constructor suits every branch except 1.
     */
    constructor(flag: Boolean, function: () -> Unit, argument: Any?, classId: Int) {
        this.classId = classId
        this.flag = flag
        target = function
        this.argument = argument
    }

    /**
     * Follows the Compose calling shape: composerArg is the composer and changed carries the
     * change bits. The UI branches return Unit and branch 1 returns the Modifier it builds. All
     * casts are unchecked, so the types depend on which constructor and classId the caller used.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(receiver: Any?, composerArg: Any?, changed: Any?): Any? {
        // These node setters and the layout node constructor are read once here and used by
        // branches 2 and 3. Those branches emit their layout nodes inline, step by step, rather
        // than through a Column or Row call.
        val setModifier = ComposeUiNode.Companion.SetModifier
        val setCompositeKeyHash = ComposeUiNode.Companion.SetCompositeKeyHash
        val setResolvedCompositionLocals = ComposeUiNode.Companion.SetResolvedCompositionLocals
        val setMeasurePolicy = ComposeUiNode.Companion.SetMeasurePolicy
        val nodeConstructor = LayoutNode.Constructor
        // The sentinel that rememberedValue returns for a slot that has never been written. Each
        // remember step below compares against it to decide whether to compute and store a new
        // value.
        val empty = Composer.Companion.Empty
        // Every case reads the same four fields but casts them to different types, so the classId
        // and the constructor arguments must agree.
        when (classId) {
            0 -> {
                val function = target as () -> Unit
                val text = argument as String?
                val changedFlags = changed as Int
                val composer = composerArg as GapComposer
                // The body runs only when the composer allows it; otherwise skipToGroupEnd keeps
                // the earlier output. Both arguments come from changed: 16 gives 0 and false,
                // while 17 gives 1 and true.
                if (composer.shouldExecute(changedFlags and 1, (changedFlags and 0x11) != 16)) {
                    // The stored callback becomes onClick. The content lambda is remembered under
                    // a fixed key and receives the label text through MapControlsLambda.
                    CardKt.Button(
                        function, null, false, null, null, null, null, null,
                        Expect_jvmKt.rememberComposableLambda(1072021091, MapControlsLambda(text, 5), composer),
                        composer, 805306368, 506,
                    )
                } else {
                    // This call is needed when the body is skipped, so the composer's slot
                    // positions stay lined up with the previous composition.
                    composer.skipToGroupEnd()
                }
                return Unit
            }

            // Unlike the other branches, this one returns a Modifier, ignores changed and wraps
            // its slots in a replace group. It must run inside composition and make the same calls
            // in the same order each time.
            1 -> {
                val position = target as TextFieldScrollerPosition
                val interactionSource = argument as MutableInteractionSource?
                val composer = composerArg as GapComposer
                // This group key is paired with the end(false) below. Every rememberedValue and
                // updateRememberedValue pair inside relies on the group to keep its slot order.
                composer.startReplaceGroup(-2137546592)
                val isRtl = composer.consume(CompositionLocalsKt.LocalLayoutDirection) == LayoutDirection.Rtl
                // A vertical scroller always reverses; a horizontal one reverses only when the
                // layout is not right-to-left. For example, horizontal with Rtl gives false ||
                // false, which is false.
                val reverseDirection = position.orientation == Orientation.Vertical || !isRtl
                // A new position object invalidates the remembered delta handler, so the handler
                // always works on the current position.
                val positionChanged = composer.changed(position)
                var onDelta = composer.rememberedValue()
                if (positionChanged || onDelta == empty) {
                    onDelta = `ScrollState$$ExternalSyntheticLambda0`(16, position)
                    composer.updateRememberedValue(onDelta)
                }
                // Holding the handler in an updated state lets the long-lived ScrollableState
                // below call the newest handler without being rebuilt.
                val updatedOnDelta = Updater.rememberUpdatedState(onDelta as Function1<*, *>, composer)
                var scrollable = composer.rememberedValue()
                // This slot has no key, so the same scrollable state lives for the whole
                // time this code stays in the composition.
                if (scrollable == empty) {
                    val scrollableState = ScrollableState { delta -> (updatedOnDelta.value as (Float) -> Float)(delta) }
                    composer.updateRememberedValue(scrollableState)
                    scrollable = scrollableState
                }
                val scrollableState = scrollable as ScrollableState
                // Using or rather than || runs both changed checks every time. That way each check
                // records its own slot, and slot order stays the same between compositions.
                val wrappedChanged = composer.changed(scrollableState) or composer.changed(position)
                var wrapped = composer.rememberedValue()
                // The wrapper is rebuilt whenever either the scrollable state or the position
                // changes, so it never pairs a new state with an old position.
                if (wrappedChanged || wrapped == empty) {
                    wrapped = `TextFieldScrollKt$textFieldScrollable$2$wrappedScrollableState$1$1`(
                        scrollableState,
                        position,
                    )
                    composer.updateRememberedValue(wrapped)
                }
                val wrappedState = wrapped as `TextFieldScrollKt$textFieldScrollable$2$wrappedScrollableState$1$1`
                val orientation = position.orientation
                // Scrolling is off when flag is false or when the position's maximum is exactly 0.
                // For example, flag true with maximum 0.0 gives false.
                val enabled = flag && position.maximum != 0.0F
                // Built on the bare Modifier companion, so the result holds only this scrollable
                // element; the caller chains it onto its own modifiers.
                val modifier = ScrollableKt.`scrollable$default`(
                    Modifier.Companion, wrappedState, orientation, enabled,
                    reverseDirection, interactionSource, 160,
                )
                // Closes the replace group opened at the start of this branch.
                composer.end(false)
                return modifier
            }

            // Builds the feeder offer card: a padded full-width column holding a header, then a
            // row with the feeder's name and added time beside a tonal button.
            2 -> {
                val function = target as () -> Unit
                val feeder = argument as Feeder
                val changedFlags = changed as Int
                val composer = composerArg as GapComposer
                if (composer.shouldExecute(changedFlags and 1, (changedFlags and 0x11) != 16)) {
                    // The same full-width modifier serves the outer column, with 16 of padding
                    // added, and the inner row unchanged.
                    val fillMaxWidth = SizeKt.FillWholeMaxWidth
                    val columnModifier = OffsetKt.padding_3ABfNKs(fillMaxWidth, 16.0F)
                    val columnArrangement = FoundationLayoutJavaForms.SpacedAligned(
                        12.0F,
                        `ZslControlImpl$$ExternalSyntheticLambda0`(26),
                    )
                    val start = Alignment.Companion.Start
                    // Each node here follows one order: measure policy, key hash, current locals,
                    // materialized modifier, start a reusable node, create it when inserting or
                    // reuse it otherwise, then set the values. Each start needs a matching
                    // end(true) further down.
                    val columnPolicy = ColumnKt.columnMeasurePolicy(columnArrangement, start, composer, 6)
                    val columnKeyHash = composer.compositeKeyHashCode.hashCode()
                    val columnLocals = composer.currentCompositionLocalScope()
                    val columnMaterialized = AbsoluteAlignment.materializeModifier(composer, columnModifier)
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(nodeConstructor)
                    } else {
                        composer.useNode()
                    }
                    // The measure policy, locals and key hash are set before the modifier, with
                    // reconcile_impl between the key hash and the modifier.
                    Updater.set_impl(composer, columnPolicy, setMeasurePolicy)
                    Updater.set_impl(composer, columnLocals, setResolvedCompositionLocals)
                    Updater.set_impl(composer, columnKeyHash, setCompositeKeyHash)
                    Updater.reconcile_impl(composer)
                    Updater.set_impl(composer, columnMaterialized, setModifier)
                    // flag selects the subscriber versions of both the title and the message;
                    // otherwise the standard offer texts are shown.
                    FeederListScreenKt.FeederCardHeader(
                        HandlerCompat.stringResource(
                            if (flag) R.string.feeder_register_offer_subscriber_title else R.string.feeder_register_offer_title,
                            composer,
                        ),
                        HandlerCompat.stringResource(
                            if (flag) R.string.feeder_register_offer_subscriber_bonus_msg else R.string.feeder_register_offer_msg,
                            composer,
                        ),
                        composer,
                        0,
                    )
                    // The row puts 8 of space between its children and centers them vertically.
                    // Its only modifier is the shared full-width one.
                    val rowPolicy = RowKt.rowMeasurePolicy(
                        FoundationLayoutJavaForms.SpacedAligned(8.0F, `ZslControlImpl$$ExternalSyntheticLambda0`(26)),
                        Alignment.Companion.CenterVertically,
                        composer,
                        54,
                    )
                    val rowKeyHash = composer.compositeKeyHashCode.hashCode()
                    val rowLocals = composer.currentCompositionLocalScope()
                    val rowMaterialized = AbsoluteAlignment.materializeModifier(composer, fillMaxWidth)
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(nodeConstructor)
                    } else {
                        composer.useNode()
                    }
                    Updater.set_impl(composer, rowPolicy, setMeasurePolicy)
                    Updater.set_impl(composer, rowLocals, setResolvedCompositionLocals)
                    // For the row, the key hash step goes through this shared helper.
                    `Scale$$ExternalSyntheticOutline0`.m(rowKeyHash, composer, setCompositeKeyHash, composer)
                    Updater.set_impl(composer, rowMaterialized, setModifier)
                    // A weight of 1 with fill true lets the text column take all the width the
                    // button leaves, so the button keeps its place in the row.
                    val weight = LayoutWeightElement(1.0F, true)
                    val textColumnPolicy = ColumnKt.columnMeasurePolicy(OffsetKt.Top, start, composer, 0)
                    val textColumnKeyHash = composer.compositeKeyHashCode.hashCode()
                    val textColumnLocals = composer.currentCompositionLocalScope()
                    val textColumnMaterialized = AbsoluteAlignment.materializeModifier(composer, weight)
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(nodeConstructor)
                    } else {
                        composer.useNode()
                    }
                    Updater.set_impl(composer, textColumnPolicy, setMeasurePolicy)
                    Updater.set_impl(composer, textColumnLocals, setResolvedCompositionLocals)
                    `Scale$$ExternalSyntheticOutline0`.m(textColumnKeyHash, composer, setCompositeKeyHash, composer)
                    Updater.set_impl(composer, textColumnMaterialized, setModifier)
                    val label = feeder.label
                    val typographyLocal = TypographyKt.LocalTypography
                    // Shows the feeder's label in the titleSmall style from the current theme
                    // typography.
                    TextKt.Text_Nvy7gAk(
                        label, null, 0L, 0L, null, null, 0L, null, null, 0L, 2, false, 1, 0,
                        (composer.consume(typographyLocal) as Typography).titleSmall,
                        composer, 0, 24960, 110590,
                    )
                    // Formats the time from addedAt to now with a minimum resolution of 60000 ms.
                    // For example, an entry added 90 seconds ago reads as about one minute ago.
                    // The text fills the placeholder of feeder_register_offer_added_x.
                    TextKt.Text_Nvy7gAk(
                        HandlerCompat.stringResource(
                            R.string.feeder_register_offer_added_x,
                            arrayOf<Any>(
                                DateUtils.getRelativeTimeSpanString(
                                    feeder.config.addedAt.toEpochMilli(),
                                    Instant.now().toEpochMilli(),
                                    60000L,
                                ).toString()
                            ),
                            composer,
                        ),
                        null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0,
                        (composer.consume(typographyLocal) as Typography).bodySmall,
                        composer, 0, 0, 131070,
                    )
                    // Closes the text column node, so the button that follows is its sibling
                    // inside the row.
                    composer.end(true)
                    CardKt.FilledTonalButton(
                        function, null, false, null, null, null, null,
                        FeederListScreenKt.feederLambda,
                        composer,
                        805306368,
                        510,
                    )
                    // The first end closes the row and the second closes the outer column.
                    // Dropping either one would leave the composer's node tree unbalanced.
                    composer.end(true)
                    composer.end(true)
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }

            // Builds the local detection panel: a title, a muted description, and a full-width
            // tonal button 48 high whose content depends on the view model state.
            3 -> {
                val function = target as () -> Unit
                val state = argument as AddFeederViewModel.State
                val changedFlags = changed as Int
                val composer = composerArg as GapComposer
                if (composer.shouldExecute(changedFlags and 1, (changedFlags and 0x11) != 16)) {
                    val companion = Modifier.Companion
                    // Unlike branch 2, this column gets padding only and no full-width fill.
                    val columnModifier = OffsetKt.padding_3ABfNKs(companion, 16.0F)
                    val columnPolicy = ColumnKt.columnMeasurePolicy(OffsetKt.Top, Alignment.Companion.Start, composer, 0)
                    val columnKeyHash = composer.compositeKeyHashCode.hashCode()
                    val columnLocals = composer.currentCompositionLocalScope()
                    val columnMaterialized = AbsoluteAlignment.materializeModifier(composer, columnModifier)
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(nodeConstructor)
                    } else {
                        composer.useNode()
                    }
                    Updater.set_impl(composer, columnPolicy, setMeasurePolicy)
                    Updater.set_impl(composer, columnLocals, setResolvedCompositionLocals)
                    Updater.set_impl(composer, columnKeyHash, setCompositeKeyHash)
                    Updater.reconcile_impl(composer)
                    Updater.set_impl(composer, columnMaterialized, setModifier)
                    val title = HandlerCompat.stringResource(R.string.feeder_list_local_detection_title, composer)
                    val typographyLocal = TypographyKt.LocalTypography
                    TextKt.Text_Nvy7gAk(
                        title, null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0,
                        (composer.consume(typographyLocal) as Typography).titleMedium,
                        composer, 0, 0, 131070,
                    )
                    // Puts 8 of vertical space between the title and the description.
                    OffsetKt.Spacer(composer, SizeKt.height_3ABfNKs(companion, 8.0F))
                    val description = HandlerCompat.stringResource(
                        R.string.feeder_list_local_detection_description,
                        composer,
                    )
                    val bodyMedium = (composer.consume(typographyLocal) as Typography).bodyMedium
                    // The description takes onSurfaceVariant from the theme color scheme, while
                    // the title keeps the default text color.
                    TextKt.Text_Nvy7gAk(
                        description, null,
                        (composer.consume(ColorSchemeKt.LocalColorScheme) as ColorScheme).onSurfaceVariant, 0L,
                        null, null, 0L, null, null, 0L, 0, false, 0, 0, bodyMedium, composer, 0, 0, 131066,
                    )
                    OffsetKt.Spacer(composer, SizeKt.height_3ABfNKs(companion, 12.0F))
                    // The button is a fixed 48 high and spans the full width available to it.
                    val buttonModifier = SizeKt.height_3ABfNKs(SizeKt.FillWholeMaxWidth, 48.0F)
                    // The button content comes from MapAreaEditorLambda with the current state and
                    // is remembered under a fixed key.
                    val buttonContent = Expect_jvmKt.rememberComposableLambda(
                        -746735049,
                        MapAreaEditorLambda(22, state),
                        composer,
                    )
                    // flag is passed as enabled, so the button is disabled whenever flag is false.
                    CardKt.FilledTonalButton(
                        function, buttonModifier, flag, null, null, null, null, buttonContent, composer,
                        805306416, 504,
                    )
                    // Closes the single column node opened above.
                    composer.end(true)
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }

            // Builds the debug log settings item. flag chooses between the stop and record
            // wording, and the click handler receives the MutableState.
            4 -> {
                val function = target as () -> Unit
                val state = argument as MutableState<*>
                val changedFlags = changed as Int
                val composer = composerArg as GapComposer
                if (composer.shouldExecute(changedFlags and 1, (changedFlags and 0x11) != 16)) {
                    val title = HandlerCompat.stringResource(
                        if (flag) R.string.debug_debuglog_stop_action else R.string.debug_debuglog_record_action,
                        composer,
                    )
                    val description = HandlerCompat.stringResource(R.string.support_debuglog_desc, composer)
                    // Icon is built once and cached
                    var vector: ImageVector? = Room._adb
                    // Room._adb is static, so the cache is shared by every instance, and only a
                    // null value runs the path code below.
                    if (vector == null) {
                        // The default size and the viewport are both 24 by 24, so the path
                        // coordinates map one to one at the default size.
                        val builder = ImageVector.Builder(
                            "TwoTone.Adb", 24.0F, 24.0F, 24.0F,
                            24.0F, 0L, 0, false, 96,
                        )
                        // Four closed subpaths go into one path, and all of them are filled with
                        // this solid black.
                        val color = SolidColor(Color.Black)
                        val path = `Key$$ExternalSyntheticOutline0`.m(5.0F, 16.0F)
                        path.curveToRelative(0.0F, 3.87F, 3.13F, 7.0F, 7.0F, 7.0F)
                        path.reflectiveCurveToRelative(7.0F, -3.13F, 7.0F, -7.0F)
                        path.verticalLineToRelative(-4.0F)
                        path.lineTo(5.0F, 12.0F)
                        path.verticalLineToRelative(4.0F)
                        path.close()
                        path.moveTo(16.12F, 4.37F)
                        path.lineToRelative(2.1F, -2.1F)
                        path.lineToRelative(-0.82F, -0.83F)
                        path.lineToRelative(-2.3F, 2.31F)
                        path.curveTo(14.16F, 3.28F, 13.12F, 3.0F, 12.0F, 3.0F)
                        path.reflectiveCurveToRelative(-2.16F, 0.28F, -3.09F, 0.75F)
                        path.lineTo(6.6F, 1.44F)
                        path.lineToRelative(-0.82F, 0.83F)
                        path.lineToRelative(2.1F, 2.1F)
                        path.curveTo(6.14F, 5.64F, 5.0F, 7.68F, 5.0F, 10.0F)
                        path.verticalLineToRelative(1.0F)
                        path.horizontalLineToRelative(14.0F)
                        path.verticalLineToRelative(-1.0F)
                        path.curveToRelative(0.0F, -2.32F, -1.14F, -4.36F, -2.88F, -5.63F)
                        path.close()
                        path.moveTo(9.0F, 9.0F)
                        path.curveToRelative(-0.55F, 0.0F, -1.0F, -0.45F, -1.0F, -1.0F)
                        path.reflectiveCurveToRelative(0.45F, -1.0F, 1.0F, -1.0F)
                        path.reflectiveCurveToRelative(1.0F, 0.45F, 1.0F, 1.0F)
                        path.reflectiveCurveToRelative(-0.45F, 1.0F, -1.0F, 1.0F)
                        path.close()
                        path.moveTo(15.0F, 9.0F)
                        path.curveToRelative(-0.55F, 0.0F, -1.0F, -0.45F, -1.0F, -1.0F)
                        path.reflectiveCurveToRelative(0.45F, -1.0F, 1.0F, -1.0F)
                        path.reflectiveCurveToRelative(1.0F, 0.45F, 1.0F, 1.0F)
                        path.reflectiveCurveToRelative(-0.45F, 1.0F, -1.0F, 1.0F)
                        path.close()
                        `ImageVector$Builder`.`addPath_oIyEayM$default`(
                            builder, path.namesAndValues, 0, color,
                            1.0F, 1.0F,
                        )
                        // The vector is stored as soon as it is built, so later compositions skip
                        // straight to the click handler.
                        vector = builder.build()
                        Room._adb = vector
                    }
                    // The click handler is rebuilt only when flag or the callback changes;
                    // otherwise the stored instance is reused.
                    val clickChanged = composer.changed(flag) or composer.changed(function)
                    var onClick = composer.rememberedValue()
                    if (clickChanged || onClick == empty) {
                        // AplThemeLambda gets the callback, the MutableState and the current flag.
                        onClick = AplThemeLambda(2, function, state, flag)
                        composer.updateRememberedValue(onClick)
                    }
                    // The vector is not null here, because the block above fills it whenever the
                    // cache was empty.
                    UpgradeChipKt.SettingsPreferenceItem(
                        title, description, null, vector, null, onClick as () -> Unit, composer, 0,
                        116,
                    )
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }

            else -> {
                // The default branch handles every classId outside 0 to 4.
                val function = target as () -> Unit
                val line = argument as SubscriptionServerLine
                val changedFlags = changed as Int
                val composer = composerArg as GapComposer
                if (composer.shouldExecute(changedFlags and 1, (changedFlags and 0x11) != 16)) {
                    // The button is enabled only while flag is false; for example, flag true
                    // disables it. Its content comes from the server line through
                    // MapAreaEditorLambda, remembered under a fixed key.
                    CardKt.Button(
                        function, null, !flag, null, null, null, null, null,
                        Expect_jvmKt.rememberComposableLambda(-1443256445, MapAreaEditorLambda(25, line), composer),
                        composer, 805306368, 506,
                    )
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
        }
    }
}
