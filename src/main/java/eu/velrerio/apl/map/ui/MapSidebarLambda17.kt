/*
 * Runs one of nineteen bodies from a single Function2, choosing the body by classId and reading
 * its inputs from the four untyped slots arg0 to arg3. Each secondary constructor places its typed
 * arguments into the slots in the order the matching branch reads them back. A constructor's slot
 * order and its branch's casts therefore have to change together. Most branches are composable:
 * they take the Composer as p1 and a changed bitmask as p2, then either emit layout nodes directly
 * through the composer or hand off to a named composable with fixed flags. Branch 3 is the
 * exception: it takes a zoom factor and a centroid Offset and schedules a scroll coroutine.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package eu.velrerio.apl.map.ui

import android.graphics.RectF
import androidx.compose.foundation.ImageKt
import androidx.compose.foundation.layout.BoxKt
import androidx.compose.foundation.layout.ColumnKt
import androidx.compose.foundation.layout.OffsetKt
import androidx.compose.foundation.layout.RowKt
import androidx.compose.foundation.layout.SizeKt
import androidx.compose.foundation.shape.RoundedCornerShapeKt
import androidx.compose.foundation.text.contextmenu.provider.BasicTextContextMenuProvider
import androidx.compose.material3.CardKt
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.ColorSchemeKt
import androidx.compose.material3.IconKt
import androidx.compose.material3.MaterialThemeKt
import androidx.compose.material3.Shapes
import androidx.compose.material3.TextKt
import androidx.compose.material3.Typography
import androidx.compose.material3.TypographyKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.`GapComposer$$ExternalSyntheticLambda0`
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.Updater
import androidx.compose.runtime.internal.ComposableLambdaImpl
import androidx.compose.ui.AbsoluteAlignment
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.ClipKt
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.`ImageVector$Builder`
import androidx.compose.ui.graphics.vector.Builder
import androidx.compose.ui.graphics.vector.PathNode
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.RulerKt
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.node.LayoutNode
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsModifierKt
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.text.style.TextAlign
import androidx.core.os.HandlerCompat
import androidx.work.ConfigurationKt
import coil3.network.`NetworkFetcher$fetch$2`
import com.patrykandpatrick.vico.compose.cartesian.VicoScrollState
import com.patrykandpatrick.vico.compose.cartesian.VicoZoomState
import com.patrykandpatrick.vico.core.cartesian.`Scroll$Relative$Companion$$ExternalSyntheticLambda0`
import eu.velrerio.apl.R
import eu.velrerio.apl.airport.ui.flights.AirportFlightsDisplay
import eu.velrerio.apl.airport.ui.flights.AirportFlightsSectionKt
import eu.velrerio.apl.ar.ui.`ArScreenKt$$ExternalSyntheticLambda11`
import eu.velrerio.apl.ar.ui.`ArScreenKt$$ExternalSyntheticLambda3`
import eu.velrerio.apl.common.compose.SnackbarPresenter
import eu.velrerio.apl.common.debug.recorder.ui.RecorderActivityKt
import eu.velrerio.apl.common.debug.recorder.ui.RecorderViewModel
import eu.velrerio.apl.common.planespotters.PlanespottersThumbnailKt
import eu.velrerio.apl.feeder.ui.settings.FeederSettingsScreenKt
import eu.velrerio.apl.feeder.ui.settings.FeederSettingsViewModel
import eu.velrerio.apl.main.core.aircraft.SquawkEmergency
import eu.velrerio.apl.map.core.MapSidebarData
import eu.velrerio.apl.search.ui.`SearchScreenKt$$ExternalSyntheticLambda9`
import eu.velrerio.apl.watch.core.WatchLimit
import eu.velrerio.apl.watch.core.types.LocationWatch
import eu.velrerio.apl.watch.core.types.Watch
import eu.velrerio.apl.watch.ui.RadiusStops
import eu.velrerio.apl.watch.ui.WatchListScreenKt
import eu.velrerio.apl.watch.ui.WatchListViewModel
import eu.velrerio.apl.watch.ui.create.`CreateAircraftWatchDialogKt$$ExternalSyntheticLambda0`
import eu.velrerio.apl.watch.ui.create.CreateAircraftWatchViewModel
import eu.velrerio.apl.watch.ui.create.`CreateFlightWatchDialogKt$$ExternalSyntheticLambda0`
import eu.velrerio.apl.watch.ui.create.CreateFlightWatchViewModel
import eu.velrerio.apl.watch.ui.create.WatchLimitNoticeKt
import eu.velrerio.apl.watch.ui.details.WatchDetailsScreenKt
import kotlinx.coroutines.AwaitKt
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import okhttp3.HeadersNames as Headers
import java.time.Instant
import java.time.ZoneId
import java.util.ArrayList
import java.util.LinkedHashSet
import kotlin.text.CharsKt

/**
 * Shared composable callback; [classId] selects which body runs with the captured arguments.
 */
class MapSidebarLambda17(
    val arg0: Any?,
    val arg1: Any?,
    val arg2: Any?,
    val arg3: Any?,
    val classId: Int,
) : Function2<Any?, Any?, Any?> {

    /**
     * Feeds branch 12. The parameters arrive as state, pick callback, sheet state, locked
     * callback, but the last two go into arg3 and arg2, which is the order branch 12 casts them
     * from.
     */
    constructor(
        arg0: WatchListViewModel.State,
        arg1: Function1<*, *>,
        arg3: MutableState<*>,
        arg2: Function0<*>,
    ) : this(arg0, arg1, arg2, arg3, 12)

    /**
     * Feeds branch 1. The modifier lands in arg3 and the bounds state in arg0, so the positional
     * order here differs from the slot order branch 1 reads.
     */
    constructor(
        arg3: Modifier,
        arg0: MutableState<*>,
        arg1: ComposableLambdaImpl,
        arg2: BasicTextContextMenuProvider,
    ) : this(arg0, arg1, arg2, arg3, 1)

    /**
     * Generic form for any branch. The changed argument is accepted and then dropped, so the flags
     * a branch sees come only from p2 at invoke time or from its own constants.
     */
    constructor(
        arg0: Any?,
        arg1: Any?,
        arg2: Any?,
        arg3: Any?,
        changed: Int,
        classId: Int,
    ) : this(arg0, arg1, arg2, arg3, classId)

    /**
     * Like the generic form, but typed for callbacks: the Function0 is taken second yet stored in
     * arg2, and the two other functions go to arg1 and arg3. changed is dropped here as well.
     */
    constructor(
        arg0: Any?,
        arg2: Function0<*>,
        arg1: Function<*>,
        arg3: Function<*>,
        changed: Int,
        classId: Int,
    ) : this(arg0, arg1, arg2, arg3, classId)

    /**
     * Feeds branch 8. The list goes to arg3 and the callback to arg2, which ExplanationDialog
     * receives in list-then-callback order; changed is ignored.
     */
    constructor(
        arg0: String,
        arg1: String,
        arg3: List<*>,
        arg2: Function0<*>,
        changed: Int,
    ) : this(arg0, arg1, arg2, arg3, 8)

    /**
     * Feeds branch 10: the play toggle goes to arg2, the history view to arg0, the speed-cycle
     * callback to arg1 and the speed description to arg3.
     */
    constructor(
        arg2: Function0<*>,
        arg0: NativeMapViewModel.HistoryView,
        arg1: Function0<*>,
        arg3: String,
    ) : this(arg0, arg1, arg2, arg3, 10)

    /**
     * No check guards classId: any value outside 0 to 17 falls to the else branch. A slot holding
     * a different type than its branch expects makes that branch's cast fail with an exception
     * instead of being ignored.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?, p2: Any?): Any? {
        // Node-apply keys, the LayoutNode constructor and the empty sentinel are read once per
        // call and shared by every branch that emits a node directly.
        val companion = Modifier
        val setModifier = ComposeUiNode.Companion.SetModifier
        val setCompositeKeyHash = ComposeUiNode.Companion.SetCompositeKeyHash
        val setResolvedCompositionLocals = ComposeUiNode.Companion.SetResolvedCompositionLocals
        val setMeasurePolicy = ComposeUiNode.Companion.SetMeasurePolicy
        val nodeConstructor = LayoutNode.Constructor
        // rememberedValue returns this sentinel for a slot that has never been written. Every
        // cache below tests against it by identity to decide whether to build and store a new
        // value.
        val empty = Composer.Companion.Empty

        when (classId) {
            0 -> {
                // Passes the slots through unchanged to EmptyList. p2 is ignored and the changed
                // flags are fixed.
                MapSidebarKt.EmptyList(
                    arg0 as MapSidebarData.Controls,
                    arg1 as MapListFilters,
                    arg2 as () -> Unit,
                    arg3 as Modifier,
                    p1 as Composer,
                    Updater.updateChangedFlags(1)
                )
                return Unit
            }

            // Box that tracks its bounds and shows the context menu over the given content.
            1 -> {
                // Box that reports its global position through a cached callback tied to
                // boundsState, composes the given content, and then places the context menu inside
                // the same node.
                val boxModifier = arg3 as Modifier
                val boundsState = arg0 as MutableState<*>
                val content = arg1 as ComposableLambdaImpl
                val menuProvider = arg2 as BasicTextContextMenuProvider
                val changed = p2 as Int
                val composer = p1 as GapComposer
                // The second argument is true unless the low two bits of changed equal 2. When
                // shouldExecute returns false, skipToGroupEnd keeps whatever was emitted on the
                // previous pass instead of re-running the body.
                if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    // Built only on the first composition and reused afterwards. It captures
                    // boundsState, so the position reported by onGloballyPositioned reaches
                    // whatever reads that state.
                    var onPositioned = composer.rememberedValue()
                    if (onPositioned === empty) {
                        onPositioned = `ArScreenKt$$ExternalSyntheticLambda3`(boundsState, 8)
                        composer.updateRememberedValue(onPositioned)
                    }
                    val positionedModifier = RulerKt.onGloballyPositioned(
                        boxModifier,
                        onPositioned as (LayoutCoordinates) -> Unit
                    )
                    // Box measure policy that aligns children to TopStart.
                    val boxPolicy = BoxKt.maybeCachedBoxMeasurePolicy(Alignment.Companion.TopStart, true)
                    val keyHash = composer.compositeKeyHashCode.hashCode()
                    val locals = composer.currentCompositionLocalScope()
                    val materialized = AbsoluteAlignment.materializeModifier(composer, positionedModifier)
                    // Node emission order: open a reusable node group, then create a node when
                    // inserting or reuse the existing one otherwise, then apply the measure
                    // policy, locals, key hash and modifier. Children must be emitted after these
                    // setters, and end(true) closes the node group.
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(nodeConstructor)
                    } else {
                        composer.useNode()
                    }
                    Updater.set_impl(composer, boxPolicy, setMeasurePolicy)
                    Updater.set_impl(composer, locals, setResolvedCompositionLocals)
                    Updater.set_impl(composer, keyHash, setCompositeKeyHash)
                    Updater.reconcile_impl(composer)
                    Updater.set_impl(composer, materialized, setModifier)
                    // The content is the Box's first child, so it is laid out before the menu.
                    content.invoke(composer, 0)
                    // Remembered slots are positional. This second slot must keep coming after the
                    // first on every pass, otherwise the cached callbacks would be read back
                    // swapped.
                    var onDismiss = composer.rememberedValue()
                    if (onDismiss === empty) {
                        onDismiss = `ArScreenKt$$ExternalSyntheticLambda11`(boundsState, 8)
                        composer.updateRememberedValue(onDismiss)
                    }
                    // The menu is emitted inside the same Box after the content and gets the
                    // cached dismiss callback, which also captures boundsState.
                    menuProvider.ContextMenu(onDismiss as () -> Unit, composer, 6)
                    composer.end(true)
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }

            2 -> {
                // Applies the given colour scheme, shapes and typography around the content
                // through MaterialTheme.
                val colorScheme = arg0 as ColorScheme
                val shapes = arg1 as Shapes
                val typography = arg2 as Typography
                val content = arg3 as Function2<Composer, Int, Unit>
                val changed = p2 as Int
                val composer = p1 as GapComposer
                if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    MaterialThemeKt.MaterialTheme(colorScheme, shapes, typography, content, composer, 0, 0)
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }

            // Pinch zoom: keeps the point under the gesture centroid in place by scrolling afterwards.
            3 -> {
                // Not composable: p1 is the gesture's zoom factor and p2 is its centroid.
                val zoomState = arg0 as VicoZoomState
                val scrollState = arg1 as VicoScrollState
                val boundsState = arg2 as State<*>
                val scope = arg3 as CoroutineScope
                val zoom = p1 as Float
                // Offset stores x as float bits in the high 32 bits, so shifting right by 32 and
                // reinterpreting those bits yields the centroid's x coordinate.
                val centroidX = Float.fromBits(((p2 as Offset).packedValue shr 32).toInt())
                val scroll = scrollState._value.floatValue
                val bounds = boundsState.value as RectF
                // Marks the zoom as user-driven before the new value is written.
                zoomState.overridden = true
                val zoomValue = zoomState._value
                val previousZoom = zoomValue.floatValue
                // Multiplies the current zoom by the gesture factor. zoomValue is the same state
                // object, so reading it after setValue returns whatever value was actually stored.
                zoomState.setValue(zoomValue.floatValue * zoom)
                // If the stored zoom did not move from previousZoom, a zero relative scroll is
                // scheduled instead of dividing toward a pivot.
                val scrollAction = if (zoomValue.floatValue == previousZoom) {
                    `Scroll$Relative$Companion$$ExternalSyntheticLambda0`(0.0f)
                } else {
                    // The pivot is the centroid's position in scrolled content space: the current
                    // scroll plus the centroid's x measured from the left edge of the bounds.
                    val pivot = scroll + centroidX - bounds.left
                    // Keeps the point under the fingers fixed. Example: scroll 100, centroidX 250
                    // and bounds.left 50 give a pivot of 300; a zoom going from 1 to 2 gives 2 / 1
                    // × 300 − 300, so the content scrolls by 300.
                    val scrollBy = zoomValue.floatValue / previousZoom * pivot - pivot
                    `Scroll$Relative$Companion$$ExternalSyntheticLambda0`(scrollBy)
                }
                // The scroll runs later in scope as a coroutine built from scrollState and the
                // scroll action, so it takes effect after this call returns.
                AwaitKt.`launch$default`(
                    scope,
                    null,
                    null,
                    `NetworkFetcher$fetch$2`(scrollState, scrollAction, null, 18),
                    3
                )
                return Unit
            }

            4 -> {
                // Passes the slots through in order to SectionSegments; arg2 is a one-argument
                // callback. p2 is ignored.
                AirportFlightsSectionKt.SectionSegments(
                    arg0 as AirportFlightsDisplay,
                    arg1 as AirportFlightsDisplay.SectionKind,
                    arg2 as Function1<Any?, Unit>,
                    arg3 as Modifier,
                    p1 as Composer,
                    Updater.updateChangedFlags(3073)
                )
                return Unit
            }

            5 -> {
                // Passes arg2 before arg1, so the callback RecorderScreen receives second is the
                // one stored in arg2.
                RecorderActivityKt.RecorderScreen(
                    arg0 as RecorderViewModel.State,
                    arg2 as () -> Unit,
                    arg1 as () -> Unit,
                    arg3 as () -> Unit,
                    p1 as Composer,
                    Updater.updateChangedFlags(9)
                )
                return Unit
            }

            6 -> {
                // Passes the two strings, the callback and the modifier through in slot order to
                // CreditBar.
                PlanespottersThumbnailKt.CreditBar(
                    arg0 as String,
                    arg1 as String,
                    arg2 as () -> Unit,
                    arg3 as Modifier,
                    p1 as Composer,
                    Updater.updateChangedFlags(1)
                )
                return Unit
            }

            7 -> {
                // Passes arg2 as the plain callback, then arg1 and arg3 as the two one-argument
                // callbacks.
                FeederSettingsScreenKt.FeederSettingsScreen(
                    arg0 as FeederSettingsViewModel.State,
                    arg2 as () -> Unit,
                    arg1 as Function1<Any?, Unit>,
                    arg3 as Function1<Any?, Unit>,
                    p1 as Composer,
                    Updater.updateChangedFlags(1)
                )
                return Unit
            }

            8 -> {
                // Passes arg3 (the list) before arg2 (the callback), matching the constructor that
                // fills this branch.
                MapTopBarKt.ExplanationDialog(
                    arg0 as String,
                    arg1 as String,
                    arg3 as List<*>,
                    arg2 as () -> Unit,
                    p1 as Composer,
                    Updater.updateChangedFlags(1)
                )
                return Unit
            }

            // Squawk emergency banner, clickable only when a handler is given.
            9 -> {
                // Banner text that combines the squawk code with the localized meaning of the
                // emergency.
                val squawk = arg0 as String
                val emergency = arg1 as SquawkEmergency
                // A null callback means the banner is not clickable.
                val onClick = arg2 as (() -> Unit)?
                val clickLabel = arg3 as String?
                val changed = p2 as Int
                val composer = p1 as GapComposer
                if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    // The meaning string is resolved first from emergency.meaningRes and then used
                    // as the second format argument, after the squawk.
                    val text = HandlerCompat.stringResource(
                        R.string.map_aircraft_details_squawk_banner,
                        arrayOf<Any?>(squawk, HandlerCompat.stringResource(emergency.meaningRes, composer)),
                        composer
                    )
                    val titleSmall = (composer.consume(TypographyKt.LocalTypography) as Typography).titleSmall
                    val fillWidth: Modifier = SizeKt.FillWholeMaxWidth
                    // With no handler, the plain Modifier is used, so the banner gets no click
                    // handling or role at all.
                    val clickable = if (onClick != null) {
                        ImageKt.`clickable_oSLSa3U$default`(companion, false, clickLabel, Role(0), onClick, 9)
                    } else {
                        companion
                    }
                    // Padding is chained after clickable, so the clickable area includes the 12
                    // horizontal and 6 vertical padding around the text.
                    TextKt.Text_Nvy7gAk(
                        text,
                        OffsetKt.padding_VpY3zN4(fillWidth.then(clickable), 12.0f, 6.0f),
                        0L, 0L, null, null, 0L, null, TextAlign(3), 0L, 2, false, 1, 0,
                        titleSmall, composer, 0, 24960, 109564
                    )
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }

            // History playback controls: play/pause button and speed label.
            10 -> {
                // playing is read once and decides both which icon is shown and which content
                // description it gets.
                val onTogglePlay = arg2 as () -> Unit
                val view = arg0 as NativeMapViewModel.HistoryView
                val playing = view.playing
                val onCycleSpeed = arg1 as () -> Unit
                val speedDescription = arg3 as String
                val changed = p2 as Int
                val composer = p1 as GapComposer
                if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    // Row that places the play button and the speed label side by side, centred
                    // vertically.
                    val rowPolicy = RowKt.rowMeasurePolicy(
                        OffsetKt.Start_2,
                        Alignment.Companion.CenterVertically,
                        composer,
                        48
                    )
                    val rowKeyHash = composer.compositeKeyHashCode.hashCode()
                    val rowLocals = composer.currentCompositionLocalScope()
                    val rowModifier = AbsoluteAlignment.materializeModifier(composer, companion)
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(nodeConstructor)
                    } else {
                        composer.useNode()
                    }
                    Updater.set_impl(composer, rowPolicy, setMeasurePolicy)
                    Updater.set_impl(composer, rowLocals, setResolvedCompositionLocals)
                    Updater.set_impl(composer, rowKeyHash, setCompositeKeyHash)
                    Updater.reconcile_impl(composer)
                    Updater.set_impl(composer, rowModifier, setModifier)

                    // play/pause
                    val center = Alignment.Companion.Center
                    // 36-unit button clipped to a circle before clickable is applied, so the click
                    // indication is drawn inside the circle.
                    val buttonSize = SizeKt.size_3ABfNKs(companion, 36.0f)
                    val shape = RoundedCornerShapeKt.CircleShape
                    val buttonModifier = ImageKt.`clickable_oSLSa3U$default`(
                        ClipKt.clip(buttonSize, shape),
                        false,
                        null,
                        Role(0),
                        onTogglePlay,
                        11
                    )
                    // Box that centres the icon inside the circular button. Its node opens here
                    // and stays open until the first end(true) below.
                    val boxPolicy = BoxKt.maybeCachedBoxMeasurePolicy(center, false)
                    val boxKeyHash = composer.compositeKeyHashCode.hashCode()
                    val boxLocals = composer.currentCompositionLocalScope()
                    val boxModifier = AbsoluteAlignment.materializeModifier(composer, buttonModifier)
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(nodeConstructor)
                    } else {
                        composer.useNode()
                    }
                    Updater.set_impl(composer, boxPolicy, setMeasurePolicy)
                    Updater.set_impl(composer, boxLocals, setResolvedCompositionLocals)
                    Updater.set_impl(composer, boxKeyHash, setCompositeKeyHash)
                    Updater.reconcile_impl(composer)
                    Updater.set_impl(composer, boxModifier, setModifier)
                    val icon: ImageVector
                    if (playing) {
                        // Built on first use and stored in HandlerCompat._pause, so later
                        // compositions reuse the same vector instead of rebuilding it.
                        var pauseIcon = HandlerCompat._pause
                        if (pauseIcon == null) {
                            val builder = ImageVector.Builder(
                                "TwoTone.Pause", 24.0f, 24.0f, 24.0f, 24.0f, 0L, 0, false, 96
                            )
                            val fill = SolidColor(Color.Black)
                            val path = Headers.Builder(2, false)
                            // Two bars on a 24-unit viewport, each 4 wide and running from y 5 to
                            // 19, one starting at x 6 and the other at x 14.
                            path.moveTo(6.0f, 5.0f)
                            path.horizontalLineToRelative(4.0f)
                            path.verticalLineToRelative(14.0f)
                            path.lineTo(6.0f, 19.0f)
                            path.close()
                            path.moveTo(14.0f, 5.0f)
                            path.horizontalLineToRelative(4.0f)
                            path.verticalLineToRelative(14.0f)
                            path.horizontalLineToRelative(-4.0f)
                            path.close()
                            `ImageVector$Builder`.`addPath_oIyEayM$default`(
                                builder, path.namesAndValues, 0, fill, 1.0f, 1.0f
                            )
                            pauseIcon = builder.build()
                            HandlerCompat._pause = pauseIcon
                        }
                        icon = pauseIcon
                    } else {
                        // Cached in ConfigurationKt._playArrow under the same build-once rule as
                        // the pause icon.
                        var playIcon = ConfigurationKt._playArrow
                        if (playIcon == null) {
                            val builder = ImageVector.Builder(
                                "TwoTone.PlayArrow", 24.0f, 24.0f, 24.0f, 24.0f, 0L, 0, false, 96
                            )
                            val black = Color.Black
                            val tonalFill = SolidColor(black)
                            val tonalNodes = ArrayList<PathNode>(32)
                            // Inner triangle at (10, 8.64), (10, 15.36) and (15.27, 12), added
                            // with 0.3 where the solid path below uses 1.0.
                            tonalNodes.add(PathNode.MoveTo(10.0f, 8.64f))
                            tonalNodes.add(PathNode.RelativeVerticalTo(6.72f))
                            tonalNodes.add(PathNode.LineTo(15.27f, 12.0f))
                            tonalNodes.add(PathNode.Close)
                            `ImageVector$Builder`.`addPath_oIyEayM$default`(
                                builder, tonalNodes, 0, tonalFill, 0.3f, 0.3f
                            )
                            val fill = SolidColor(black)
                            val path = Headers.Builder(2, false)
                            // Outer triangle through (8, 19), (19, 12) and (8, 5), followed by a
                            // second subpath that traces the same inner triangle as the tonal
                            // layer.
                            path.moveTo(8.0f, 19.0f)
                            path.lineToRelative(11.0f, -7.0f)
                            path.lineTo(8.0f, 5.0f)
                            path.verticalLineToRelative(14.0f)
                            path.close()
                            path.moveTo(10.0f, 8.64f)
                            path.lineTo(15.27f, 12.0f)
                            path.lineTo(10.0f, 15.36f)
                            path.lineTo(10.0f, 8.64f)
                            path.close()
                            `ImageVector$Builder`.`addPath_oIyEayM$default`(
                                builder, path.namesAndValues, 0, fill, 1.0f, 1.0f
                            )
                            playIcon = builder.build()
                            ConfigurationKt._playArrow = playIcon
                        }
                        icon = playIcon
                    }
                    // 20-unit icon inside the 36-unit box. Its content description switches
                    // between the pause and play strings together with the icon.
                    IconKt.Icon_ww6aTOc_2(
                        icon,
                        HandlerCompat.stringResource(
                            if (playing) R.string.map_history_pause else R.string.map_history_play,
                            composer
                        ),
                        SizeKt.size_3ABfNKs(companion, 20.0f),
                        0L,
                        composer,
                        384,
                        8
                    )
                    // Closes the button Box, so the speed label that follows becomes the Row's
                    // second child rather than a child of the button.
                    composer.end(true)

                    // speed
                    val speedLabel = HandlerCompat.stringResource(
                        R.string.map_history_speed,
                        arrayOf<Any?>(view.speed),
                        composer
                    )
                    val labelLarge = (composer.consume(TypographyKt.LocalTypography) as Typography).labelLarge
                    val primary = (composer.consume(ColorSchemeKt.LocalColorScheme) as ColorScheme).primary
                    // The label is clipped to the same circle shape and cycles the speed when
                    // tapped.
                    val speedModifier = ImageKt.`clickable_oSLSa3U$default`(
                        ClipKt.clip(companion, shape),
                        false,
                        null,
                        Role(0),
                        onCycleSpeed,
                        11
                    )
                    // The semantics lambda is rebuilt only when speedDescription changes, so
                    // assistive text follows the description while the cached instance is reused
                    // otherwise.
                    val descriptionChanged = composer.changed(speedDescription)
                    var semantics = composer.rememberedValue()
                    if (descriptionChanged || semantics === empty) {
                        semantics = `MapSidebarKt$$ExternalSyntheticLambda1`(speedDescription, 17)
                        composer.updateRememberedValue(semantics)
                    }
                    // Primary-coloured label with 12 horizontal and 8 vertical padding, chained
                    // after the semantics and clickable modifiers.
                    TextKt.Text_Nvy7gAk(
                        speedLabel,
                        OffsetKt.padding_VpY3zN4(
                            SemanticsModifierKt.semantics(
                                speedModifier,
                                false,
                                semantics as (SemanticsPropertyReceiver) -> Unit
                            ),
                            12.0f,
                            8.0f
                        ),
                        primary, 0L, null, null, 0L, null, null, 0L, 0, false, 1, 0,
                        labelLarge, composer, 0, 24576, 114680
                    )
                    // Closes the Row node opened at the start of this branch.
                    composer.end(true)
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }

            11 -> {
                val callback = arg0 as Function1<*, *>
                val selection = arg1 as LinkedHashSet<*>
                val state = arg2 as MutableState<*>
                val otherState = arg3 as MutableState<*>
                val changed = p2 as Int
                val composer = p1 as GapComposer
                if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    // The checks are joined with `or` rather than `||`, so every changed call runs
                    // on every pass and each one consumes its own comparison slot in the same
                    // order.
                    val invalid = composer.changed(callback) or composer.changedInstance(selection) or
                        composer.changed(state) or composer.changed(otherState)
                    var onClick = composer.rememberedValue()
                    if (invalid || onClick === empty) {
                        // Any change to the callback, to the selection instance, or to either
                        // state rebuilds the click lambda, which captures all four.
                        val created = `GapComposer$$ExternalSyntheticLambda0`(callback, selection, state, otherState, 7)
                        composer.updateRememberedValue(created)
                        onClick = created
                    }
                    // TextButton whose content comes from RadiusStops and whose click runs the
                    // cached lambda.
                    CardKt.TextButton(
                        onClick as () -> Unit,
                        null,
                        false,
                        null,
                        null,
                        null,
                        RadiusStops.`_lambda$_745465872`,
                        composer,
                        805306368,
                        510
                    )
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }

            // Watch type picker: limit notice followed by one item per watch type.
            12 -> {
                // Column with an optional limit message at the top, followed by one
                // AddWatchTypeItem for each watch type.
                val state = arg0 as WatchListViewModel.State
                val watchLimit = state.watchLimit
                val onPickType = arg1 as Function1<*, *>
                val sheetState = arg3 as MutableState<*>
                val onLockedClick = arg2 as Function0<*>
                val changed = p2 as Int
                val composer = p1 as GapComposer
                if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    val columnPolicy = ColumnKt.columnMeasurePolicy(
                        OffsetKt.Top,
                        Alignment.Companion.Start,
                        composer,
                        0
                    )
                    val keyHash = composer.compositeKeyHashCode.hashCode()
                    val locals = composer.currentCompositionLocalScope()
                    val materialized = AbsoluteAlignment.materializeModifier(composer, companion)
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(nodeConstructor)
                    } else {
                        composer.useNode()
                    }
                    Updater.set_impl(composer, columnPolicy, setMeasurePolicy)
                    Updater.set_impl(composer, locals, setResolvedCompositionLocals)
                    Updater.set_impl(composer, keyHash, setCompositeKeyHash)
                    Updater.reconcile_impl(composer)
                    Updater.set_impl(composer, materialized, setModifier)

                    // reached and max pick one of three branches: a reached notice, no text, or a
                    // count message. Example: reached null, max 5 and count 3 select the plural
                    // for 5 with the arguments (3, 5).
                    val reached = watchLimit.reached
                    val max = watchLimit.max
                    val limitText: String?
                    if (reached != null) {
                        // Each branch uses its own replace-group key, so the composer can tell
                        // which branch produced the slots on the previous pass.
                        composer.startReplaceGroup(-405098109)
                        limitText = WatchLimitNoticeKt.watchLimitReachedText(reached, composer)
                        composer.end(false)
                    } else if (max == null) {
                        composer.startReplaceGroup(326929144)
                        composer.end(false)
                        limitText = null
                    } else {
                        composer.startReplaceGroup(-405094639)
                        limitText = HandlerCompat.pluralStringResource(
                            R.plurals.watch_limit_count_msg,
                            max,
                            arrayOf<Any?>(watchLimit.count, max),
                            composer
                        )
                        composer.end(false)
                    }

                    // An empty group is still opened when there is no text, so the groups that
                    // follow stay in a consistent position.
                    if (limitText == null) {
                        composer.startReplaceGroup(327111207)
                        composer.end(false)
                    } else {
                        composer.startReplaceGroup(327111208)
                        val bodyMedium = (composer.consume(TypographyKt.LocalTypography) as Typography).bodyMedium
                        // The message uses the error colour when the limit is reached and
                        // onSurfaceVariant when it only shows the count.
                        val textColor = if (reached == null) {
                            composer.startReplaceGroup(536973649)
                            val color = (composer.consume(ColorSchemeKt.LocalColorScheme) as ColorScheme).onSurfaceVariant
                            composer.end(false)
                            color
                        } else {
                            composer.startReplaceGroup(537084412)
                            val color = (composer.consume(ColorSchemeKt.LocalColorScheme) as ColorScheme).error
                            composer.end(false)
                            color
                        }
                        // Only bottom padding of 8 is set; the start, top and end padding stay at
                        // 0.
                        TextKt.Text_Nvy7gAk(
                            limitText,
                            OffsetKt.`padding_qDBjuR0$default`(companion, 0.0f, 0.0f, 0.0f, 8.0f, 7),
                            textColor, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0,
                            bodyMedium, composer, 48, 0, 131064
                        )
                        composer.end(false)
                    }

                    composer.startReplaceGroup(-405070197)
                    // Items follow the declaration order of WatchType. Labels are chosen by
                    // ordinal, so a new entry without its own label branch reaches the else and
                    // throws.
                    for (type in WatchListViewModel.WatchType.entries) {
                        val icon = RadiusStops.getIcon(type)
                        val labelRes = when (type.ordinal) {
                            0 -> R.string.watch_list_add_watch_type_label_flight
                            1 -> R.string.watch_list_add_watch_type_label_aircraft
                            2 -> R.string.watch_list_add_watch_type_label_squawk
                            3 -> R.string.watch_list_add_watch_type_label_location
                            else -> throw NoWhenBranchMatchedException()
                        }
                        val label = HandlerCompat.stringResource(labelRes, composer)

                        // Gated types and a shown limit both lock the item.
                        val isLocked = if (!state.gatedWatchTypes.contains(type)) {
                            // A type that is not gated is locked only when the limit is reached
                            // and shown. Example: reached null leaves it unlocked; a reached value
                            // whose isShown is false also leaves it unlocked.
                            val currentReached = watchLimit.reached
                            currentReached != null && currentReached.isShown
                        } else {
                            true
                        }

                        // Inside the loop each iteration takes its own remembered slots. The
                        // lambda is rebuilt when the pick callback, the type's ordinal or the
                        // sheet state changes.
                        val selectInvalid = composer.changed(onPickType) or composer.changed(type.ordinal) or
                            composer.changed(sheetState)
                        var onSelect = composer.rememberedValue()
                        if (selectInvalid || onSelect === empty) {
                            // The select lambda captures the callback, this type and the sheet
                            // state.
                            onSelect = `MapCreditKt$$ExternalSyntheticLambda4`(onPickType, type, sheetState, 28)
                            composer.updateRememberedValue(onSelect)
                        }

                        // The locked-click lambda depends only on the locked callback and the
                        // sheet state, not on the type.
                        val lockedInvalid = composer.changed(onLockedClick) or composer.changed(sheetState)
                        var onLocked = composer.rememberedValue()
                        if (lockedInvalid || onLocked === empty) {
                            onLocked = `MapAreaEditorKt$$ExternalSyntheticLambda8`(onLockedClick, sheetState, 7)
                            composer.updateRememberedValue(onLocked)
                        }

                        // Both callbacks are passed together with isLocked; which one fires is
                        // decided inside AddWatchTypeItem.
                        WatchListScreenKt.AddWatchTypeItem(
                            icon,
                            label,
                            isLocked,
                            onSelect as () -> Unit,
                            onLocked as () -> Unit,
                            composer,
                            0,
                        )
                    }
                    // Closes the loop's replace group, and the next end(true) closes the Column
                    // node.
                    composer.end(false)
                    composer.end(true)
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }

            13 -> {
                // Passes the list, the reference instant, the zone and the modifier through in
                // slot order to WatchCountChart.
                CharsKt.WatchCountChart(
                    arg0 as List<*>,
                    arg1 as Instant,
                    arg2 as ZoneId,
                    arg3 as Modifier,
                    p1 as Composer,
                    Updater.updateChangedFlags(3073)
                )
                return Unit
            }

            // Aircraft watch form.
            14 -> {
                // Aircraft form: an intro text, an optional limit notice, then two outlined text
                // fields backed by firstInput and secondInput.
                val viewModel = arg0 as CreateAircraftWatchViewModel
                val limitState = arg1 as State<*>
                val firstInput = arg2 as MutableState<*>
                val secondInput = arg3 as MutableState<*>
                val changed = p2 as Int
                val composer = p1 as GapComposer
                if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    val columnPolicy = ColumnKt.columnMeasurePolicy(
                        OffsetKt.Top,
                        Alignment.Companion.Start,
                        composer,
                        0
                    )
                    val keyHash = composer.compositeKeyHashCode.hashCode()
                    val locals = composer.currentCompositionLocalScope()
                    val materialized = AbsoluteAlignment.materializeModifier(composer, companion)
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(nodeConstructor)
                    } else {
                        composer.useNode()
                    }
                    Updater.set_impl(composer, columnPolicy, setMeasurePolicy)
                    Updater.set_impl(composer, locals, setResolvedCompositionLocals)
                    Updater.set_impl(composer, keyHash, setCompositeKeyHash)
                    Updater.reconcile_impl(composer)
                    Updater.set_impl(composer, materialized, setModifier)
                    TextKt.Text_Nvy7gAk(
                        HandlerCompat.stringResource(R.string.watch_list_add_aircraft_msg, composer),
                        null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null,
                        composer, 0, 0, 262142
                    )
                    // The notice, with an 8-unit spacer before it, appears only when the current
                    // limit reports reached.
                    if ((limitState.value as WatchLimit).reached == null) {
                        composer.startReplaceGroup(1691257359)
                        composer.end(false)
                    } else {
                        composer.startReplaceGroup(1691110326)
                        OffsetKt.Spacer(composer, SizeKt.height_3ABfNKs(companion, 8.0f))
                        val limit = limitState.value as WatchLimit
                        // The notice click lambda is rebuilt when a different view-model instance
                        // arrives, since the lambda captures it.
                        val viewModelChanged = composer.changedInstance(viewModel)
                        var onNoticeClick = composer.rememberedValue()
                        if (viewModelChanged || onNoticeClick === empty) {
                            onNoticeClick = `CreateAircraftWatchDialogKt$$ExternalSyntheticLambda0`(viewModel, 2)
                            composer.updateRememberedValue(onNoticeClick)
                        }
                        WatchLimitNoticeKt.WatchLimitNotice(limit, onNoticeClick as () -> Unit, null, composer, 0)
                        composer.end(false)
                    }
                    OffsetKt.Spacer(composer, SizeKt.height_3ABfNKs(companion, 16.0f))
                    // Each field reads its state on every pass, while its change callback is built
                    // only once and writes back into the same MutableState.
                    val firstValue = firstInput.value as String
                    val fillWidth = SizeKt.FillWholeMaxWidth
                    var onFirstChange = composer.rememberedValue()
                    if (onFirstChange === empty) {
                        onFirstChange = `ArScreenKt$$ExternalSyntheticLambda3`(firstInput, 26)
                        composer.updateRememberedValue(onFirstChange)
                    }
                    // Full-width field with a label taken from WatchLimitNoticeKt. Its argument
                    // list differs from the second field's at several positions.
                    CardKt.OutlinedTextField(
                        firstValue, onFirstChange as (String) -> Unit, fillWidth, false, null,
                        WatchLimitNoticeKt.`_lambda$_1208179687`, null, null, null, null, false, null, null, null,
                        true, 0, 0, null, null, composer, 1573296, 12582912, 8257464
                    )
                    OffsetKt.Spacer(composer, SizeKt.height_3ABfNKs(companion, 16.0f))
                    val secondValue = secondInput.value as String
                    var onSecondChange = composer.rememberedValue()
                    if (onSecondChange === empty) {
                        onSecondChange = `ArScreenKt$$ExternalSyntheticLambda3`(secondInput, 27)
                        composer.updateRememberedValue(onSecondChange)
                    }
                    // Second field, set up the same way but with its own label and callback slot.
                    CardKt.OutlinedTextField(
                        secondValue, onSecondChange as (String) -> Unit, fillWidth, false, null,
                        WatchLimitNoticeKt.`lambda$271106370`, null, null, null, null, false, null, null, null,
                        false, 0, 0, null, null, composer, 1573296, 0, 8388536
                    )
                    composer.end(true)
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }

            // Flight watch form.
            15 -> {
                // Flight form laid out the same way as branch 14, differing in the view-model
                // type, the intro string, the label lambdas and the callback variants.
                val viewModel = arg0 as CreateFlightWatchViewModel
                val limitState = arg1 as State<*>
                val firstInput = arg2 as MutableState<*>
                val secondInput = arg3 as MutableState<*>
                val changed = p2 as Int
                val composer = p1 as GapComposer
                if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    val columnPolicy = ColumnKt.columnMeasurePolicy(
                        OffsetKt.Top,
                        Alignment.Companion.Start,
                        composer,
                        0
                    )
                    val keyHash = composer.compositeKeyHashCode.hashCode()
                    val locals = composer.currentCompositionLocalScope()
                    val materialized = AbsoluteAlignment.materializeModifier(composer, companion)
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(nodeConstructor)
                    } else {
                        composer.useNode()
                    }
                    Updater.set_impl(composer, columnPolicy, setMeasurePolicy)
                    Updater.set_impl(composer, locals, setResolvedCompositionLocals)
                    Updater.set_impl(composer, keyHash, setCompositeKeyHash)
                    Updater.reconcile_impl(composer)
                    Updater.set_impl(composer, materialized, setModifier)
                    TextKt.Text_Nvy7gAk(
                        HandlerCompat.stringResource(R.string.watch_list_add_flight_msg, composer),
                        null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null,
                        composer, 0, 0, 262142
                    )
                    // Same reached-only notice rule as in the aircraft form.
                    if ((limitState.value as WatchLimit).reached == null) {
                        composer.startReplaceGroup(-1740203927)
                        composer.end(false)
                    } else {
                        composer.startReplaceGroup(-1740350960)
                        OffsetKt.Spacer(composer, SizeKt.height_3ABfNKs(companion, 8.0f))
                        val limit = limitState.value as WatchLimit
                        val viewModelChanged = composer.changedInstance(viewModel)
                        var onNoticeClick = composer.rememberedValue()
                        if (viewModelChanged || onNoticeClick === empty) {
                            onNoticeClick = `CreateFlightWatchDialogKt$$ExternalSyntheticLambda0`(viewModel, 2)
                            composer.updateRememberedValue(onNoticeClick)
                        }
                        WatchLimitNoticeKt.WatchLimitNotice(limit, onNoticeClick as () -> Unit, null, composer, 0)
                        composer.end(false)
                    }
                    OffsetKt.Spacer(composer, SizeKt.height_3ABfNKs(companion, 16.0f))
                    // First field, with a change callback cached once that writes into firstInput.
                    val firstValue = firstInput.value as String
                    val fillWidth = SizeKt.FillWholeMaxWidth
                    var onFirstChange = composer.rememberedValue()
                    if (onFirstChange === empty) {
                        onFirstChange = `ArScreenKt$$ExternalSyntheticLambda3`(firstInput, 28)
                        composer.updateRememberedValue(onFirstChange)
                    }
                    CardKt.OutlinedTextField(
                        firstValue, onFirstChange as (String) -> Unit, fillWidth, false, null,
                        WatchLimitNoticeKt.`lambda$1708878015`, null, null, null, null, false, null, null, null,
                        true, 0, 0, null, null, composer, 1573296, 12582912, 8257464
                    )
                    OffsetKt.Spacer(composer, SizeKt.height_3ABfNKs(companion, 16.0f))
                    // Second field, with a change callback cached once that writes into
                    // secondInput.
                    val secondValue = secondInput.value as String
                    var onSecondChange = composer.rememberedValue()
                    if (onSecondChange === empty) {
                        onSecondChange = `ArScreenKt$$ExternalSyntheticLambda3`(secondInput, 29)
                        composer.updateRememberedValue(onSecondChange)
                    }
                    CardKt.OutlinedTextField(
                        secondValue, onSecondChange as (String) -> Unit, fillWidth, false, null,
                        WatchLimitNoticeKt.`lambda$1678432424`, null, null, null, null, false, null, null, null,
                        false, 0, 0, null, null, composer, 1573296, 0, 8388536
                    )
                    composer.end(true)
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }

            16 -> {
                // Passes the icon, the two strings and the modifier through in slot order to
                // AreaCell.
                WatchDetailsScreenKt.AreaCell(
                    arg0 as ImageVector,
                    arg1 as String,
                    arg2 as String,
                    arg3 as Modifier,
                    p1 as Composer,
                    Updater.updateChangedFlags(1)
                )
                return Unit
            }

            // Watch details overflow menu.
            17 -> {
                // A null status is allowed and simply produces a non-location menu.
                val status = arg0 as Watch.Status?
                val dialogState = arg1 as MutableState<*>
                val onAction = arg2 as () -> Unit
                val menuState = arg3 as MutableState<*>
                val changed = p2 as Int
                val composer = p1 as GapComposer
                if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    // The menu's location flag is true only when status is a LocationWatch.Status;
                    // null gives false.
                    val isLocation = status is LocationWatch.Status
                    // The dismiss callback captures menuState and is built only once.
                    var onDismiss = composer.rememberedValue()
                    if (onDismiss === empty) {
                        onDismiss = `SearchScreenKt$$ExternalSyntheticLambda9`(menuState, 24)
                        composer.updateRememberedValue(onDismiss)
                    }
                    // The delete callback is rebuilt when dialogState changes, and it captures
                    // both dialogState and menuState.
                    val dialogChanged = composer.changed(dialogState)
                    var onDelete = composer.rememberedValue()
                    if (dialogChanged || onDelete === empty) {
                        onDelete = `MapAircraftSheetKt$$ExternalSyntheticLambda58`(dialogState, menuState, 2)
                        composer.updateRememberedValue(onDelete)
                    }
                    // onAction is passed straight through without being cached.
                    WatchDetailsScreenKt.MoreMenu(
                        isLocation,
                        onDismiss as () -> Unit,
                        onDelete as () -> Unit,
                        onAction,
                        composer,
                        48
                    )
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }

            else -> {
                // Reached for classId 18 and for every other id not handled above; forwards the
                // event flow, the snackbar presenter and two callbacks to
                // WatchDetailsEventEffects.
                WatchDetailsScreenKt.WatchDetailsEventEffects(
                    arg0 as Flow<*>,
                    arg1 as SnackbarPresenter,
                    arg2 as () -> Unit,
                    arg3 as () -> Unit,
                    p1 as Composer,
                    Updater.updateChangedFlags(457)
                )
                return Unit
            }
        }
    }
}
