/*
 * Bundles many small callbacks into one three-argument function: classId picks a branch, and the
 * captured value gives that branch its context. The branches fall into a few groups: Compose
 * content that draws a label or card, and measure lambdas that take a MeasureScope, Measurable and
 * Constraints. Others are text selection setters that return a Boolean, magnifier modifier
 * factories, navigation entry decorators that wrap an entry's content, chart callbacks, a settings
 * writer and a Throwable handler. Each branch casts captured and p1 to p3 to the types it expects,
 * so a caller must pair an id with a matching captured value and argument order. Branch 12 creates
 * instances with id 8, so those two branches work together to keep one movable content per entry
 * key.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package eu.velrerio.apl.map.ui

import android.content.Context
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.layout.FlowRowScopeInstance
import androidx.compose.foundation.layout.OffsetKt
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.SizeKt
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.lazy.LazyItemScopeImpl
import androidx.compose.foundation.lazy.staggeredgrid.LazyStaggeredGridItemScopeImpl
import androidx.compose.foundation.magnifier
import androidx.compose.foundation.text.HandleState
import androidx.compose.foundation.text.input.internal.CoreTextFieldSemanticsModifierNode
import androidx.compose.foundation.text.input.internal.TextFieldDecoratorModifierNode
import androidx.compose.foundation.text.input.internal.TextLayoutState
import androidx.compose.foundation.text.input.internal.selection.TextToolbarState
import androidx.compose.foundation.text.selection.SelectionManager
import androidx.compose.foundation.text.selection.TextFieldSelectionManager
import androidx.compose.foundation.text.selection.animatedSelectionMagnifier
import androidx.compose.foundation.text.selection.calculateSelectionMagnifierCenterAndroid
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.ColorSchemeKt
import androidx.compose.material3.EnterAlwaysSearchBarScrollBehavior
import androidx.compose.material3.IconKt
import androidx.compose.material3.SliderKt
import androidx.compose.material3.SliderState
import androidx.compose.material3.TextKt
import androidx.compose.material3.Typography
import androidx.compose.material3.TypographyKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.MovableContent
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.Updater
import androidx.compose.runtime.internal.ComposableLambdaImpl
import androidx.compose.runtime.internal.Expect_jvmKt
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.SaveableStateHolder
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntSize
import androidx.core.os.HandlerCompat
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import androidx.lifecycle.viewmodel.navigation3.`ViewModelStoreNavEntryDecorator$2$childViewModelStoreOwner$1$1`
import androidx.navigation3.runtime.NavEntry
import androidx.navigation3.scene.LocalEntriesToExcludeFromCurrentScene
import androidx.savedstate.SavedStateRegistryOwner
import androidx.savedstate.compose.LocalSavedStateRegistryOwner
import androidx.work.ConfigurationKt
import coil3.util.DrawableUtils
import com.patrykandpatrick.vico.compose.cartesian.data.CartesianChartData
import com.patrykandpatrick.vico.compose.cartesian.data.CartesianChartDataState
import com.patrykandpatrick.vico.core.cartesian.CartesianChart
import com.patrykandpatrick.vico.core.cartesian.data.CartesianChartModel
import com.patrykandpatrick.vico.core.cartesian.data.CartesianChartRanges
import com.patrykandpatrick.vico.core.cartesian.layer.BaseCartesianLayer
import com.patrykandpatrick.vico.core.common.ValueWrapper
import com.patrykandpatrick.vico.core.common.data.MutableExtraStore
import eu.velrerio.apl.R
import eu.velrerio.apl.airport.core.Airport
import eu.velrerio.apl.airport.ui.AirportDetailsSheetKt
import eu.velrerio.apl.airport.ui.flights.AirportFlightsSectionKt
import eu.velrerio.apl.airport.ui.flights.AirportFlightsUiState
import eu.velrerio.apl.airport.ui.flights.AirportFlightsUiState.Waiting
import eu.velrerio.apl.backup.core.BackupRepo.RestoreError
import eu.velrerio.apl.common.navigation.NavigationDestination
import eu.velrerio.apl.common.theming.ThemePalette
import eu.velrerio.apl.feeder.core.config.FeederSortMode
import eu.velrerio.apl.feeder.ui.add.AddFeederViewModel
import eu.velrerio.apl.main.ui.settings.general.GeneralSettingsViewModel
import eu.velrerio.apl.search.ui.SearchAirportsSectionKt
import eu.velrerio.apl.search.ui.nonBlank
import eu.velrerio.apl.upgrade.ui.SubscriptionServerLine
import eu.velrerio.apl.watch.core.types.LocationWatch.Status as LocationWatchStatus
import eu.velrerio.apl.watch.core.types.Watch.Status
import eu.velrerio.apl.watch.ui.OverLimitBanner
import eu.velrerio.apl.watch.ui.WatchListScreenKt
import eu.velrerio.apl.watch.ui.create.CreateLocationWatchViewModel.Draft
import java.util.Collections
import kotlin.coroutines.CoroutineContext
import kotlin.math.roundToInt

/**
 * Calls are routed only through classId, and the instance holds nothing besides the captured
 * value, so one instance can be invoked again and again. A wrong pairing of id and captured value
 * fails with a ClassCastException at the first cast.
 */
class MapAreaEditorKtLambda11(
    val classId: Int,
    val captured: Any?,
) : Function3<Any?, Any?, Any?, Any?> {
    /**
     * Returns Unit for content and side-effect branches, a layout result for measure branches, a
     * Boolean for selection branches and a Modifier for magnifier branches.
     */
    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
        when (classId) {
            0 -> {
                // The button label switches between save and add depending on whether
                // draft.editing is set, so an area already being edited shows save.
                val draft = captured as NativeMapViewModel.AreaDraft
                val scope = p1 as RowScope
                val composer = p2 as GapComposer
                val changed = p3 as Int
                // Skips the body when the changed flags say nothing it reads has changed. For
                // changed = 16, 16 and 0x11 is 16, so the second argument is false; changed = 17
                // gives 17, so the text is emitted. The low bit is passed on separately as the
                // first argument.
                if (composer.shouldExecute(changed and 1, (changed and 0x11) != 16)) {
                    TextKt.Text_Nvy7gAk(
                        HandlerCompat.stringResource(
                            if (draft.editing != null) R.string.common_save_action else R.string.common_add_action,
                            composer,
                        ),
                        null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 262142,
                    )
                } else {
                    // Skipping must still move the composer past this group so the slot table
                    // stays aligned with the previous composition.
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            1 -> {
                // Measure lambda for a single-line text field: fixes the child's height to the
                // single-line height when one is known.
                val state = captured as TextLayoutState
                val scope = p1 as MeasureScope
                val measurable = p2 as Measurable
                val constraints = p3 as Constraints

                // A zero height means no single-line height is known and the child may be any
                // height; any other value pins the height to exactly that many pixels.
                var minSize = state.heightForSingleLineField
                var lowerBound = with(scope) { minSize.roundToPx() }
                // Example: at density 2 a 24 dp height gives 48 px for both minHeight and
                // maxHeight, while 0 dp gives minHeight 0 and maxHeight Int.MAX_VALUE. Width is
                // left open here and limited only by the incoming constraints.
                val vRes = Constraints(
                    minWidth = 0,
                    maxWidth = Int.MAX_VALUE,
                    minHeight = lowerBound,
                    maxHeight = if (minSize == Dp(0f)) Int.MAX_VALUE else lowerBound,
                )
                // constrain clamps the requested bounds into the parent's constraints, so the
                // parent still wins if it allows less than the single-line height.
                val placeable = measurable.measure(constraints.constrain(vRes))
                return scope.layout(
                    placeable.width,
                    placeable.height,
                    emptyMap()
                ) {
                    // The layout is exactly the child's size with no alignment lines, and the
                    // child sits at its top-left corner.
                    placeable.placeRelative(0, 0)
                }
            }
            2 -> {
                // Sets a text field's selection from a semantics request and returns true only
                // when a new selection was applied.
                val node = captured as CoreTextFieldSemanticsModifierNode
                var start = p1 as Int
                var end = p2 as Int
                val shouldMap = p3 as Boolean

                // When shouldMap is false, the offsets refer to the displayed, transformed text
                // and are mapped back to original-text offsets before any comparison or range
                // check.
                if (!shouldMap) {
                    start = node.offsetMapping.transformedToOriginal(start)
                }
                if (!shouldMap) {
                    end = node.offsetMapping.transformedToOriginal(end)
                }

                // A disabled field rejects every request, even one that would leave the selection
                // unchanged.
                if (!node.enabled) {
                    return false
                }

                val oldSelection = node.value.selection
                // A request equal to the current selection is reported as not handled and changes
                // nothing.
                if (start == oldSelection.start && end == oldSelection.end) {
                    return false
                }

                val handleState = HandleState.None
                // Offsets are checked against the original text length after mapping. For a
                // five-character text, start 2 and end 7 fail here, and the toolbar and handles
                // are hidden before returning false.
                if (minOf(start, end) < 0 || maxOf(start, end) > node.value.annotatedString.text.length) {
                    node.manager.let {
                        it.updateFloatingToolbar(false)
                        it.setHandleState(handleState)
                    }
                    return false
                }

                // Only an unmapped request with a non-empty range enters selection mode; a
                // collapsed cursor or a mapped request hides the toolbar and handles instead.
                if (!shouldMap && start != end) {
                    node.manager.enterSelectionMode(true)
                } else {
                    node.manager.let {
                        it.updateFloatingToolbar(false)
                        it.setHandleState(handleState)
                    }
                }

                // The text is passed on unchanged and only the selection is replaced, so the
                // change flows back through the field's own value callback.
                node.state.onValueChange.invoke(
                    TextFieldValue(
                        annotatedString = node.value.annotatedString,
                        selection = TextRange(start, end)
                    )
                )
                return true
            }
            3 -> {
                // Same role as branch 2 for the newer text field state, but this branch returns
                // true whenever the request is valid, even if that selection is already set.
                val node = captured as TextFieldDecoratorModifierNode
                var start = p1 as Int
                var end = p2 as Int
                val shouldMap = p3 as Boolean

                // With shouldMap the offsets are read against the untransformed text, otherwise
                // against the visual text; the length check below uses whichever was picked.
                val currentValue = if (shouldMap) node.textFieldState.textFieldState.value else node.textFieldState.visualText
                val currentSelection = currentValue.selection
                // Example: a visual text of length 4 rejects start 0 and end 5 but accepts start 4
                // and end 4.
                if (!node.enabled || minOf(start, end) < 0 || maxOf(start, end) > currentValue.text.length) {
                    return false
                }

                // Nothing is written when the requested range equals the current one, so no
                // redundant state change is made.
                if (start != currentSelection.start || end != currentSelection.end) {
                    val newSelection = TextRange(start, end)
                    // The selection toolbar is requested only for a non-empty range given in
                    // visual offsets.
                    if (!shouldMap && start != end) {
                        node.textFieldSelectionState.setTextToolbarState(TextToolbarState.Selection)
                    } else {
                        node.textFieldSelectionState.setTextToolbarState(TextToolbarState.None)
                    }
                    // selectUntransformedCharsIn takes offsets in the underlying text and
                    // selectCharsIn takes visual offsets, matching the choice made for
                    // currentValue.
                    if (shouldMap) {
                        node.textFieldState.selectUntransformedCharsIn(newSelection)
                    } else {
                        node.textFieldState.selectCharsIn(newSelection)
                    }
                }
                return true
            }
            4 -> {
                // Builds a composed modifier that shows the selection magnifier for a
                // SelectionManager.
                val manager = captured as SelectionManager
                val modifier = p1 as Modifier
                val composer = p2 as GapComposer
                // The replace group around the remembered values must be closed by the end(false)
                // below, or the composer's group stack gets out of balance.
                composer.startReplaceGroup(-1914520728)

                val density = composer.consume(LocalDensity) as Density
                // The three rememberedValue calls read consecutive slots, so their order must stay
                // the same on every composition. Reordering them would hand one slot's object to
                // another.
                var sizeValue = composer.rememberedValue()
                if (sizeValue === Composer.Empty) {
                    // Holds the magnifier's last reported size in pixels, starting at 0 by 0 until
                    // the magnifier reports one.
                    sizeValue = mutableStateOf(IntSize(0, 0))
                    composer.updateRememberedValue(sizeValue)
                }
                val size = sizeValue as MutableState<IntSize>

                val managerChanged = composer.changedInstance(manager)
                var componentValue = composer.rememberedValue()
                // The center lambda is rebuilt when a different manager instance arrives. It reads
                // size.value on each call, so it sees later size updates without being rebuilt.
                if (managerChanged || componentValue === Composer.Empty) {
                    componentValue = { calculateSelectionMagnifierCenterAndroid(manager, size.value) }
                    composer.updateRememberedValue(componentValue)
                }
                val fallbackComponent = componentValue as () -> Offset

                val densityChanged = composer.changed(density)
                var providerValue = composer.rememberedValue()
                // The modifier factory uses density for the dp-to-pixel conversion, so it is
                // rebuilt when density changes.
                if (densityChanged || providerValue === Composer.Empty) {
                    providerValue = { center: () -> Offset ->
                        Modifier.magnifier(
                            sourceCenter = { center() },
                            onSizeChanged = { dpSize ->
                                size.value = with(density) {
                                    // Converts the magnifier's size from dp to whole pixels; at
                                    // density 2, a 100 by 48 dp magnifier stores 200 by 96.
                                    IntSize(dpSize.width.roundToPx(), dpSize.height.roundToPx())
                                }
                            },
                        )
                    }
                    composer.updateRememberedValue(providerValue)
                }
                val fallbackPositionProvider = providerValue as (() -> Offset) -> Modifier

                // The animated magnifier receives the center source and the modifier factory. The
                // factory feeds sizes back into size, which the center calculation then reads.
                val result = modifier.composed {
                    animatedSelectionMagnifier(fallbackComponent, fallbackPositionProvider)
                }
                composer.end(false)
                return result
            }
            5 -> {
                // Same steps as branch 4, but for a TextFieldSelectionManager; the remembered
                // slots, their order and their rebuild conditions are identical.
                val manager = captured as TextFieldSelectionManager
                val modifier = p1 as Modifier
                val composer = p2 as GapComposer
                composer.startReplaceGroup(1980580247)

                val density = composer.consume(LocalDensity) as Density
                var sizeValue = composer.rememberedValue()
                if (sizeValue === Composer.Empty) {
                    sizeValue = mutableStateOf(IntSize(0, 0))
                    composer.updateRememberedValue(sizeValue)
                }
                val size = sizeValue as MutableState<IntSize>

                val managerChanged = composer.changedInstance(manager)
                var componentValue = composer.rememberedValue()
                if (managerChanged || componentValue === Composer.Empty) {
                    componentValue = { calculateSelectionMagnifierCenterAndroid(manager, size.value) }
                    composer.updateRememberedValue(componentValue)
                }
                val fallbackComponent = componentValue as () -> Offset

                val densityChanged = composer.changed(density)
                var providerValue = composer.rememberedValue()
                if (densityChanged || providerValue === Composer.Empty) {
                    providerValue = { center: () -> Offset ->
                        Modifier.magnifier(
                            sourceCenter = { center() },
                            onSizeChanged = { dpSize ->
                                size.value = with(density) {
                                    IntSize(dpSize.width.roundToPx(), dpSize.height.roundToPx())
                                }
                            },
                        )
                    }
                    composer.updateRememberedValue(providerValue)
                }
                val fallbackPositionProvider = providerValue as (() -> Offset) -> Modifier

                val result = modifier.composed {
                    animatedSelectionMagnifier(fallbackComponent, fallbackPositionProvider)
                }
                composer.end(false)
                return result
            }
            6 -> {
                // Shrinks the child's space from the top by the behavior's current offset.
                val behavior = captured as EnterAlwaysSearchBarScrollBehavior
                val scope = p1 as MeasureScope
                val measurable = p2 as Measurable
                val constraints = p3 as Constraints
                val placeable = measurable.measure(constraints)
                // The offset is rounded to whole pixels and added to the measured height. With a
                // 64 px child and an offset of -20 the layout is 44 px tall; an offset of -80
                // clamps the height to 0 instead of going negative.
                val heightOffset = behavior._offset.floatValue.roundToInt()
                val collapsedHeight = maxOf(0, placeable.height + heightOffset)
                return scope.layout(
                    placeable.width,
                    collapsedHeight,
                    emptyMap()
                ) {
                    // Placing the child at y = heightOffset shifts it up by as much as the height
                    // shrank, so its bottom edge stays at the layout's bottom: -20 plus 64 ends at
                    // 44.
                    placeable.placeRelative(0, heightOffset)
                }
            }
            7 -> {
                // Measures a slider thumb and reports half its cross-axis size to the parent.
                val state = captured as SliderState
                val scope = p1 as MeasureScope
                val measurable = p2 as Measurable
                val constraints = p3 as Constraints
                var thumbPlaceable = measurable.measure(constraints)
                // Uses width for a vertical slider and height otherwise; a 20 by 24 px thumb in a
                // horizontal slider reports 12.
                var tip = if (state.orientation == Orientation.Vertical) {
                    thumbPlaceable.width / 2
                } else {
                    thumbPlaceable.height / 2
                }
                // The value reaches the parent through SliderKt.CornerSizeAlignmentLine, the only
                // alignment line this layout reports.
                var alignmentLine = Collections.singletonMap(SliderKt.CornerSizeAlignmentLine, tip)
                return scope.layout(
                    thumbPlaceable.width,
                    thumbPlaceable.height,
                    alignmentLine
                ) {
                    thumbPlaceable.placeRelative(0, 0)
                }
            }
            8 -> {
                // Runs the captured movable content with p1 as its parameter; branch 12 creates
                // these instances, one per entry key.
                val content = captured as MovableContent<Any?>
                val composer = p2 as GapComposer
                var changed = p3 as Int
                // When bits 2 and 4 of changed are both clear, the caller gave no verdict on p1,
                // so it is compared here. Bit 8 chooses identity comparison via changedInstance
                // over equality via changed, and the result adds 4 for changed or 2 for unchanged.
                if ((changed and 6) == 0) {
                    val parameterChanged = if ((changed and 8) == 0) composer.changed(p1) else composer.changedInstance(p1)
                    changed = changed or (if (parameterChanged) 4 else 2)
                }
                // Example: changed = 16 with an unchanged p1 becomes 18, and 18 and 0x13 is 18, so
                // the body may be skipped. Changed = 0 becomes 2, which this test never treats as
                // skippable.
                if (composer.shouldExecute(changed and 1, (changed and 0x13) != 18)) {
                    // The current composition locals are passed along so the moved content sees
                    // the same locals as its call site.
                    composer.invokeMovableContentLambda(content, composer.currentCompositionLocalScope(), p1, false)
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            9 -> {
                // Gives each navigation entry its own ViewModelStore, keyed by the entry's content
                // key, and exposes it through LocalViewModelStoreOwner while the entry's content
                // runs.
                val store = captured as ViewModelStore
                val entry = p1 as NavEntry<*>
                val composer = p2 as GapComposer
                var changed = p3 as Int
                if ((changed and 6) == 0) {
                    // The entry is compared only when the caller did not report on it, using the
                    // same 4 or 2 flag scheme as branch 8.
                    changed = changed or (if (composer.changed(entry)) 4 else 2)
                }
                if (composer.shouldExecute(changed and 1, (changed and 0x13) != 18)) {
                    // Looks up, through the captured store, the entry view model that holds the
                    // owners map.
                    val entryViewModel = DrawableUtils.`getEntryViewModel$ViewModelStoreNavEntryDecoratorKt__ViewModelStoreNavEntryDecoratorKt`(store)
                    val contentKey = entry.contentKey
                    // Stores are keyed by content key in owners, so entries with equal content
                    // keys share one store; the first visit to a key creates and records it.
                    var viewModelStore = entryViewModel.owners[contentKey]
                    if (viewModelStore == null) {
                        viewModelStore = ViewModelStore()
                        entryViewModel.owners[contentKey] = viewModelStore
                    }
                    val childViewModelStore = viewModelStore as ViewModelStore

                    val owner = composer.consume(LocalSavedStateRegistryOwner) as SavedStateRegistryOwner
                    // The owner that pairs the saved state registry owner with the child store is
                    // remembered once and reused on later compositions.
                    var ownerValue = composer.rememberedValue()
                    if (ownerValue === Composer.Empty) {
                        ownerValue = `ViewModelStoreNavEntryDecorator$2$childViewModelStoreOwner$1$1`(owner, childViewModelStore)
                        composer.updateRememberedValue(ownerValue)
                    }
                    val androidViewModelStoreDecorator = ownerValue as `ViewModelStoreNavEntryDecorator$2$childViewModelStoreOwner$1$1`
                    // The entry's content runs inside a remembered composable lambda with this
                    // owner provided, so ViewModels it asks for come from the per-entry store.
                    Updater.CompositionLocalProvider(
                        LocalViewModelStoreOwner provides androidViewModelStoreDecorator,
                        Expect_jvmKt.rememberComposableLambda(
                            1108866301,
                            { content: Composer, _: Int -> entry.Content(0, content) },
                            composer,
                        ),
                        composer,
                        56,
                    )
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            10 -> {
                // Keeps saved state separate per entry. SaveableStateProvider is keyed by
                // contentKey, so each key has its own saveable values and they come back when an
                // entry with that key is shown again.
                val holder = captured as SaveableStateHolder
                val entry = p1 as NavEntry<*>
                val composer = p2 as GapComposer
                var changed = p3 as Int
                if ((changed and 6) == 0) {
                    changed = changed or (if (composer.changed(entry)) 4 else 2)
                }
                if (composer.shouldExecute(changed and 1, (changed and 0x13) != 18)) {
                    holder.SaveableStateProvider(
                        entry.contentKey,
                        Expect_jvmKt.rememberComposableLambda(
                            121262920,
                            { content: Composer, _: Int -> entry.Content(0, content) },
                            composer,
                        ),
                        composer,
                        48,
                    )
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            11 -> {
                // Sets each entry's lifecycle from whether it appears in the current backstack
                // held by state.
                val state = captured as State<List<Object>>
                val entry = p1 as NavEntry<*>
                val composer = p2 as GapComposer
                var changed = p3 as Int
                if ((changed and 6) == 0) {
                    changed = changed or (if (composer.changed(entry)) 4 else 2)
                }
                if (composer.shouldExecute(changed and 1, (changed and 0x13) != 18)) {
                    val currentBackstack = state.value
                    // Bits 2 to 8 equal to 4 mean the entry was reported or found changed. Only
                    // then, or on first composition, is the comparison lambda recreated, so it
                    // always compares against the current entry.
                    val entryChanged = (changed and 0xe) == 4
                    var predicateValue = composer.rememberedValue()
                    if (entryChanged || predicateValue === Composer.Empty) {
                        predicateValue = { it: Object? -> it == entry }
                        composer.updateRememberedValue(predicateValue)
                    }
                    val isEntryInTheCurrentBackstack = predicateValue as (Object?) -> Boolean
                    // Membership uses equality with entry, so any equal object in the backstack
                    // counts.
                    val lifecycleState = if (currentBackstack.any { isEntryInTheCurrentBackstack(it) }) {
                        // The entry is in the current backstack, so we can say its lifecycle should be resumed
                        Lifecycle.State.RESUMED
                    } else {
                        // The entry is not in the current backstack, so its lifecycle should not be resumed.
                        Lifecycle.State.CREATED
                    }

                    // A lifecycle owner is obtained for the chosen state and provided to the
                    // entry's content as LocalLifecycleOwner.
                    val owner = FragmentManager.FragmentIntentSenderContract.rememberLifecycleOwner(lifecycleState, composer)
                    Updater.CompositionLocalProvider(
                        LocalLifecycleOwner provides owner,
                        Expect_jvmKt.rememberComposableLambda(
                            -1713684244,
                            { content: Composer, _: Int -> entry.Content(0, content) },
                            composer,
                        ),
                        composer,
                        56,
                    )
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            12 -> {
                // Keeps one movable content per content key in map, so an entry's composition can
                // move between places in the scene instead of being rebuilt.
                val map = captured as SnapshotStateMap<Object, Function3<Any?, Any?, Any?, Any?>>
                val entry = p1 as NavEntry<*>
                val composer = p2 as GapComposer
                var changed = p3 as Int
                if ((changed and 6) == 0) {
                    changed = changed or (if (composer.changed(entry)) 4 else 2)
                }
                if (composer.shouldExecute(changed and 1, (changed and 0x13) != 18)) {
                    val contentKey = entry.contentKey
                    // An entry whose key is in the excluded set draws nothing here. The empty
                    // replace group in the else branch gives both paths the same group shape.
                    val excludedEntries = composer.consume(LocalEntriesToExcludeFromCurrentScene) as Set<*>
                    if (contentKey !in excludedEntries) {
                        composer.startReplaceGroup(1574916499)
                        // The movable group is keyed by contentKey, letting the composer match the
                        // group by key when entries change order.
                        composer.startMovableGroup(1159182959, contentKey)
                        var contentValue = composer.rememberedValue()
                        if (contentValue === Composer.Empty) {
                            // The map is checked first, so a key seen before reuses its movable
                            // content. A new key gets a fresh MovableContent wrapped in branch 8
                            // and stored for later lookups.
                            var existingContent = map[contentKey]
                            if (existingContent == null) {
                                val id = MovableContent<Object>()
                                existingContent = ComposableLambdaImpl(
                                    MapAreaEditorKtLambda11(8, id), true, 1032736913
                                )
                                map[contentKey] = existingContent
                            }
                            contentValue = existingContent
                            composer.updateRememberedValue(contentValue)
                        }
                        (contentValue as Function3<Any?, Any?, Any?, Any?>).invoke(
                            Expect_jvmKt.rememberComposableLambda(
                                -804085656,
                                { content: Composer, _: Int -> entry.Content(0, content) },
                                composer,
                            ),
                            composer,
                            54,
                        )
                        // Closes the movable group; the end(false) after the if closes the replace
                        // group opened on whichever path ran.
                        composer.end(false)
                    } else {
                        composer.startReplaceGroup(1572214353)
                    }
                    composer.end(false)
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            13 -> {
                val wrapper = captured as ValueWrapper
                // Prepares every chart layer for a transformation. A non-null model goes through
                // the layer consumer; a null model calls each layer directly with a null model.
                val model = p1 as CartesianChartModel?
                val store = p2 as MutableExtraStore
                val ranges = p3 as CartesianChartRanges
                val chart = wrapper.value as CartesianChart
                if (model != null) {
                    // The shared consumer is reconfigured on every call through its imageLoader
                    // and logger fields, so it always holds the store and ranges of the latest
                    // call.
                    val consumer = chart.transformationPreparationConsumer.apply {
                        imageLoader = store
                        logger = ranges
                    }
                    chart.forEachWithLayer(model, consumer)
                } else {
                    // Every layer must be a BaseCartesianLayer here; any other layer type fails
                    // the cast.
                    for (layer in chart.layers) {
                        (layer as BaseCartesianLayer<*>).prepareForTransformation(null, ranges, store)
                    }
                }
                return Unit
            }
            14 -> {
                // Stores new chart data and remembers the model it replaces. The argument order
                // differs from branch 13: ranges comes second and store third.
                val state = captured as CartesianChartDataState
                val model = p1 as CartesianChartModel?
                val ranges = p2 as CartesianChartRanges
                val store = p3 as MutableExtraStore
                val data = state.value
                val dataModel = data.model
                // previousModel moves only when the id changes. Ids 3 then 3 keep the older
                // previousModel, while 3 then 4, or a null model replacing a non-null one, record
                // the outgoing model; two null models change nothing.
                if (model?.id != dataModel?.id) state.previousModel = dataModel
                val dataToSet = CartesianChartData(model, state.previousModel, ranges, store)
                // Assigning a new CartesianChartData replaces the whole state value, so readers of
                // state.value see the model, previous model, ranges and store together.
                state.value = dataToSet

                return Unit
            }
            15 -> {
                // Shows the waiting message in the flights list.
                val state = captured as AirportFlightsUiState
                val impl = p1 as LazyItemScopeImpl
                val composer = p2 as GapComposer
                val changed = p3 as Int
                if (composer.shouldExecute(changed and 1, (changed and 0x11) != 16)) {
                    // This branch expects a Waiting state; any other state fails the cast. The
                    // until value is formatted by clockText and put into the message template.
                    val until = (state as Waiting).until
                    val formattedTime = AirportFlightsSectionKt.clockText(until, composer)
                    val message = HandlerCompat.stringResource(
                        R.string.airport_flights_waiting_x,
                        arrayOf<Any?>(formattedTime),
                        composer,
                    )
                    // The message is drawn with the section's shared message composable.
                    AirportFlightsSectionKt.FlightsMessage_ww6aTOc(message, null, null, 0L, composer, 0, 14)
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            16 -> {
                // Shows one failed backup section as a small line in the error color.
                val e = captured as RestoreError
                val impl = p1 as LazyItemScopeImpl
                val composer = p2 as GapComposer
                val changed = p3 as Int
                if (composer.shouldExecute(changed and 1, (changed and 0x11) != 16)) {
                    // Ordinal 0 names watches and ordinal 1 names feeders; any other ordinal
                    // throws NoWhenBranchMatchedException before anything is drawn.
                    val sectionName = when (e.section.ordinal) {
                        0 -> R.string.backup_category_watches
                        1 -> R.string.backup_category_feeders
                        else -> throw NoWhenBranchMatchedException()
                    }.let { resource -> HandlerCompat.stringResource(resource, composer) }
                    val localizedMessage = e.cause.getLocalizedMessage()
                    // Without a localized cause message only the section name is shown; with one,
                    // both go into the detailed template. Each path has its own replace group, so
                    // switching paths replaces the slots instead of reusing them.
                    val message = if (localizedMessage == null) {
                        composer.startReplaceGroup(-1022389056)
                        val text = HandlerCompat.stringResource(
                            R.string.backup_import_section_failed_x,
                            arrayOf<Any?>(sectionName),
                            composer,
                        )
                        composer.end(false)
                        text
                    } else {
                        composer.startReplaceGroup(-1022385425)
                        val text = HandlerCompat.stringResource(
                            R.string.backup_import_section_failed_detail_x,
                            arrayOf<Any?>(sectionName, localizedMessage),
                            composer,
                        )
                        composer.end(false)
                        text
                    }
                    // Color and text style come from the current theme's color scheme and
                    // typography.
                    val error = (composer.consume(ColorSchemeKt.LocalColorScheme) as ColorScheme).error
                    val bodySmall = (composer.consume(TypographyKt.LocalTypography) as Typography).bodySmall
                    TextKt.Text_Nvy7gAk(
                        message,
                        OffsetKt.padding_VpY3zN4(Modifier, 16.0f, 4.0f),
                        error, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, bodySmall, composer, 48, 0, 131064,
                    )
                } else {
                    composer.skipToGroupEnd()
                }

                return Unit
            }
            17 -> {
                // Shifts the child down by the bottom inset in pixels without making the layout
                // taller. With a 24 px inset the child is drawn 24 px lower, while the reported
                // height stays the child's own.
                val insets = captured as WindowInsets
                val scope = p1 as MeasureScope
                val measurable = p2 as Measurable
                val constraints = p3 as Constraints
                val placeable = measurable.measure(constraints)
                val inset = insets.getBottom(scope)
                return scope.layout(
                    placeable.width,
                    placeable.height,
                    emptyMap()
                ) {
                    placeable.placeRelative(0, inset)
                }
            }
            18 -> {
                // The OK label comes from the platform's string resources through the captured
                // context.
                val context = captured as Context
                val scope = p1 as RowScope
                val composer = p2 as GapComposer
                val changed = p3 as Int
                if (composer.shouldExecute(changed and 1, (changed and 0x11) != 16)) {
                    val text = context.getString(android.R.string.ok)
                    TextKt.Text_Nvy7gAk(
                        text, null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 262142,
                    )
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            19 -> {
                // Slides the child sideways by the animatable's value, taken as a fraction of the
                // free width.
                val animatable = captured as Animatable<Float, AnimationVector1D>
                val scope = p1 as MeasureScope
                val measurable = p2 as Measurable

                val c = p3 as Constraints
                // Dropping minWidth lets the child measure narrower than the parent, which leaves
                // free space to slide through.
                val placeable = measurable.measure(c.copy(minWidth = 0))
                val right0 = c.maxWidth - placeable.width
                // Example: a maxWidth of 300 and a 100 px child give right = 200, and a value of
                // 0.5 places the child at x = 100. A child wider than maxWidth clamps right to 0
                // and stays at x = 0.
                val right = maxOf(0, right0)
                val top = 0
                // The layout always takes the full maxWidth, so the slide never changes the
                // parent's size.
                return scope.layout(
                    c.maxWidth,
                    placeable.height,
                    emptyMap()
                ) {
                    placeable.placeRelative((right * animatable.value).roundToInt(), top)
                }
            }
            20 -> {
                // Draws the captured entry's content; the destination argument is not read.
                val entry = captured as NavEntry<*>
                val destination = p1 as NavigationDestination
                val composer = p2 as GapComposer
                val changed = p3 as Int
                if (composer.shouldExecute(changed and 1, (changed and 0x11) != 16)) {
                    entry.Content(0, composer)
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            21 -> {
                // Label for the feeder sort mode chip.
                val mode = captured as FeederSortMode
                val scope = p1 as RowScope
                val composer = p2 as GapComposer
                val changed = p3 as Int
                if (composer.shouldExecute(changed and 1, (changed and 0x11) != 16)) {
                    val groupKey: Int
                    val resource: Int
                    // Each known mode has its own replace group key and string. An unknown ordinal
                    // opens and closes an empty group before throwing.
                    when (mode.ordinal) {
                        0 -> {
                            groupKey = -1794574566
                            resource = R.string.feeder_sort_mode_by_label
                        }
                        1 -> {
                            groupKey = -1794571071
                            resource = R.string.feeder_sort_mode_by_message_rate
                        }
                        else -> {
                            composer.startReplaceGroup(-1794576784)
                            composer.end(false)
                            throw NoWhenBranchMatchedException()
                        }
                    }
                    composer.startReplaceGroup(groupKey)
                    val text = HandlerCompat.stringResource(resource, composer)
                    composer.end(false)

                    TextKt.Text_Nvy7gAk(
                        text, null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0,
                        (composer.consume(TypographyKt.LocalTypography) as Typography).labelMedium,
                        composer, 0, 0, 131070,
                    )
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            // Id 22 (the local detection button's label) is in MapAreaEditorLambda.kt, under the name its caller uses.
            23 -> {
                // Saves three display overrides from the general settings screen.
                val model = captured as GeneralSettingsViewModel
                val fps = p1 as Int?
                val palette = p2 as ThemePalette
                val newPalette = p3 as Long
                // The writes are handed to model.launch with appScope and run one after another in
                // that block: fps, then palette, then the dark theme value. A null fps is passed
                // through as is.
                model.launch(model.appScope) {
                    model.themeRepo.target60FpsOverride.value(fps)
                    model.themeRepo.paletteOverrideArgb.value(palette)
                    model.themeRepo.paletteOverrideDarkTheme.value(newPalette)
                }

                return Unit
            }
            24 -> {
                // Lists the airport's code chips, followed by a scheduled-service badge when that
                // flag is set.
                val airport = captured as Airport
                val instance = p1 as FlowRowScopeInstance
                val composer = p2 as GapComposer
                val changed = p3 as Int
                if (composer.shouldExecute(changed and 1, (changed and 0x11) != 16)) {
                    composer.startReplaceGroup(-1330475866)
                    // IATA comes before ICAO, and blank codes are dropped. When both are missing,
                    // ident becomes the only regular chip.
                    val values = listOfNotNull(
                        airport.iata.nonBlank(),
                        airport.icao.nonBlank(),
                    ).toMutableList()
                    if (values.isEmpty()) values.add(airport.ident)
                    // The matched code only gets its own chip when it is not one of the regular codes
                    val matched = airport.matchedCode.nonBlank()?.takeIf { code ->
                        values.none { it.equals(code, ignoreCase = true) }
                    }
                    // A distinct matched code goes first. Example: iata X1, icao Y22 and matched
                    // x1 match case-insensitively, giving chips X1, Y22; a matched Z9 instead
                    // gives Z9, X1, Y22.
                    val chipsInOrder = listOfNotNull(matched) + values
                    for (code in chipsInOrder) {
                        // Chips are emitted in list order, so the matched code, when present, is
                        // always the leftmost.
                        SearchAirportsSectionKt.AirportCodeChip(code, composer, 0)
                    }
                    composer.end(false)

                    // scheduledService is compared with true, so null shows no badge, just like
                    // false. Both paths open a replace group that the end(false) below closes.
                    if (airport.scheduledService == true) {
                        composer.startReplaceGroup(-1330473122)
                        AirportDetailsSheetKt.ScheduledServiceBadge(null, composer, 0)
                    } else {
                        composer.startReplaceGroup(1705028283)
                    }
                    composer.end(false)
                } else {
                    composer.skipToGroupEnd()
                }

                return Unit
            }
            // Id 25 (the subscription manage button's label) is in MapAreaEditorLambda.kt, under the name its caller uses.
            26 -> {
                // Shows the over-limit banner card as a staggered grid item.
                val banner = captured as OverLimitBanner
                val impl = p1 as LazyStaggeredGridItemScopeImpl
                val composer = p2 as GapComposer
                val changed = p3 as Int
                if (composer.shouldExecute(changed and 1, (changed and 0x11) != 16)) {
                    WatchListScreenKt.OverLimitBannerCard(banner, composer, 0)
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            27 -> {
                // Label for a watch's show action: location watch statuses get a show-on-map
                // label, and any other status gets a count of its tracked items.
                val status = captured as Status
                val scope = p1 as RowScope
                val composer = p2 as GapComposer
                val changed = p3 as Int
                if (composer.shouldExecute(changed and 1, (changed and 0x11) != 16)) {
                    val label = if (status is LocationWatchStatus) {
                        composer.startReplaceGroup(2129372459)
                        val text = HandlerCompat.stringResource(R.string.common_show_on_map_action, composer)
                        composer.end(false)
                        text
                    } else {
                        composer.startReplaceGroup(2129375566)
                        // tracked.size both picks the plural form and fills the placeholder, so 1
                        // and 3 tracked items each get their own grammatical form with the number
                        // shown.
                        val text = HandlerCompat.pluralStringResource(
                            R.plurals.watch_list_show_all_x_action,
                            status.tracked.size,
                            arrayOf<Any?>(status.tracked.size),
                            composer,
                        )
                        composer.end(false)
                        text
                    }
                    TextKt.Text_Nvy7gAk(
                        label, null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0,
                        (composer.consume(TypographyKt.LocalTypography) as Typography).labelMedium,
                        composer, 0, 0, 131070,
                    )
                } else {
                    composer.skipToGroupEnd()
                }

                return Unit
            }
            28 -> {
                // Label for the add-location button in the location watch draft.
                val draft = captured as Draft
                val scope = p1 as RowScope
                val composer = p2 as GapComposer
                val changed = p3 as Int
                if (composer.shouldExecute(changed and 1, (changed and 0x11) != 16)) {
                    val groupKey: Int
                    val labelRes: Int
                    // A blank input, including one of only whitespace, offers the current
                    // location; any other input offers to resolve it. Each label has its own group
                    // key, which keeps their slots apart.
                    if (draft.input.isBlank()) {
                        groupKey = -522180596
                        labelRes = R.string.watch_list_add_location_use_current
                    } else {
                        groupKey = -522059479
                        labelRes = R.string.watch_list_add_location_resolve_action
                    }
                    composer.startReplaceGroup(groupKey)
                    val label = HandlerCompat.stringResource(labelRes, composer)
                    composer.end(false)
                    TextKt.Text_Nvy7gAk(
                        label, null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 262142,
                    )
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            else -> {
                // Acts as a coroutine exception handler: the throwable goes to the captured
                // function and the context is ignored. Every classId without a branch of its own
                // lands here, so captured must then be a function that takes a Throwable.
                val handler = captured as (Throwable) -> Unit
                val e = p1 as Throwable
                val context = p3 as CoroutineContext
                handler.invoke(e)
                return Unit
            }
        }
    }
}
