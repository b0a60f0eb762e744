/*
 * Bundles a dozen small composable callbacks into one two-argument function object, and an integer
 * picks which one runs. Each instance carries three captured values whose types depend on that
 * integer. invoke casts them, treats its first argument as the composer and its second as change
 * flags, and always returns Unit. Some branches only re-call a composable with their captured
 * values. Others emit their own UI inline: a map top bar, a search category chip row, a squawk
 * input column, a flow row and a watch subtitle list. The file-level suppression gives access to
 * internal Compose runtime members such as GapComposer and the Updater helpers.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package eu.velrerio.apl.map.ui

import androidx.camera.camera2.internal.`ZslControlImpl$$ExternalSyntheticLambda0`
import androidx.compose.foundation.ImageKt
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnKt
import androidx.compose.foundation.layout.OffsetKt
import androidx.compose.foundation.layout.RowKt
import androidx.compose.foundation.layout.SizeKt
import androidx.compose.material3.AppBarKt
import androidx.compose.material3.CardKt
import androidx.compose.material3.ChipKt
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.ColorSchemeKt
import androidx.compose.material3.TextKt
import androidx.compose.material3.Typography
import androidx.compose.material3.TypographyKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.Updater
import androidx.compose.runtime.internal.ComposableLambdaImpl
import androidx.compose.runtime.internal.Expect_jvmKt
import androidx.compose.ui.AbsoluteAlignment
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.key.`Key$$ExternalSyntheticOutline0`
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.node.LayoutNode
import androidx.compose.ui.text.TextStyle
import androidx.core.os.HandlerCompat
import androidx.work.impl.WorkerWrapper.Builder
import com.google.gson.`ToNumberPolicy$EnumUnboxingLocalUtility`
import eu.velrerio.apl.R
import eu.velrerio.apl.ar.ui.ArScreenKtLambda25
import eu.velrerio.apl.main.core.aircraft.Aircraft
import eu.velrerio.apl.main.core.aircraft.IcaoCountries
import eu.velrerio.apl.search.ui.`ComposableSingletons$SearchScreenKt`
import eu.velrerio.apl.search.ui.SearchScreenKt
import eu.velrerio.apl.search.ui.SearchScreenKtLambda16
import eu.velrerio.apl.search.ui.SearchViewModel
import eu.velrerio.apl.watch.core.types.AircraftWatch
import eu.velrerio.apl.watch.core.types.FlightWatch
import eu.velrerio.apl.watch.core.types.LocationWatch
import eu.velrerio.apl.watch.core.types.SquawkWatch
import eu.velrerio.apl.watch.core.types.Watch
import eu.velrerio.apl.watch.ui.LocationAltitudeBandFieldsKt
import eu.velrerio.apl.watch.ui.RadiusStops
import eu.velrerio.apl.watch.ui.WatchListScreenKt
import eu.velrerio.apl.watch.ui.WatchListViewModel
import eu.velrerio.apl.watch.ui.WatchStatusKind
import eu.velrerio.apl.watch.ui.create.CreateAircraftWatchViewModel
import eu.velrerio.apl.watch.ui.create.CreateFlightWatchViewModel
import eu.velrerio.apl.watch.ui.create.CreateSquawkWatchViewModel
import eu.velrerio.apl.watch.ui.create.WatchLimitNoticeKt
import eu.velrerio.apl.watch.ui.details.WatchDetailsScreenKt
import eu.velrerio.apl.watch.ui.details.WatchDetailsScreenKtLambda0
import eu.velrerio.apl.watch.ui.details.WatchDetailsViewModel
import kotlin.text.`StringsKt__StringsKt$$ExternalSyntheticLambda1`
import java.time.Instant

/**
 * The captured values are stored untyped and cast only inside the branch that classId selects. If
 * the selector and the captured values do not match, a ClassCastException is thrown when invoke
 * runs, not when the object is built.
 */
class MapSidebarLambda29(
    private val f0: Any?,
    private val f1: Any?,
    private val f2: Any?,
    private val classId: Int,
) : Function2<Any?, Any?, Any?> {

    /**
     * Takes and discards an extra int placed before classId, so both call shapes build the same
     * object; only the last int chooses the branch.
     */
    constructor(f0: Any?, f1: Any?, f2: Any?, ignored: Int, classId: Int) : this(f0, f1, f2, classId)

    /**
     * Branches 0 through 11 are handled explicitly, and every other classId, including negative
     * values, falls to the HistorySection branch at the end. p1 must be a Composer, and some
     * branches need the GapComposer implementation specifically; p2 must be an Int, or the casts
     * throw.
     */
    override operator fun invoke(p1: Any?, p2: Any?): Any? = when (classId) {
        0 -> {
            @Suppress("UNCHECKED_CAST") val selected = f0 as Set<Aircraft.Kind>
            val activeKinds = f1 as NativeMapScreenKtLambda26
            val onActiveKindsChange = f2 as NativeMapScreenKtLambda14
            val `$composer` = p1 as Composer
            // The flags are only type-checked here. The delegated call gets flags from
            // Updater.updateChangedFlags, not the incoming p2.
            p2 as Int
            // Re-invokes KindsChip with the selected kinds and the two callbacks captured at
            // construction.
            KindsChip(
                selected,
                activeKinds,
                onActiveKindsChange,
                `$composer`,
                Updater.updateChangedFlags(1)
            )
            Unit
        }
        1 -> {
            val viewModel = f0 as NativeMapViewModel
            @Suppress("UNCHECKED_CAST") val showFilterSheet = f1 as MutableState<Boolean>
            @Suppress("UNCHECKED_CAST") val screenState = f2 as State<ScreenState?>
            val `$composer` = p1 as GapComposer
            val `$dirty` = p2 as Int
            // shouldExecute uses the low bits of the flags to decide whether the body must run.
            // When it returns false, skipToGroupEnd skips the whole group and the earlier output
            // stays in place. The other inline branches below use the same guard.
            if (`$composer`.shouldExecute(`$dirty` and 1, `$dirty` and 3 != 2)) {
                // The top bar is composed only while the filter sheet is hidden. When
                // showFilterSheet turns true, the empty group under a different key replaces the
                // bar's group, and the callbacks remembered inside it are dropped with it.
                if (!showFilterSheet.value) {
                    `$composer`.startReplaceGroup(-289734465)
                    // isPro stays false until a ScreenState is present.
                    val isPro = screenState.value?.isPro ?: false
                    var tagline = screenState.value?.tagline
                    // With no screen state, or a null tagline, the text comes from the helper
                    // called with R.string.map_page_label and the composer.
                    if (tagline == null) {
                        tagline = `ToNumberPolicy$EnumUnboxingLocalUtility`.m(
                            `$composer`,
                            129204850,
                            R.string.map_page_label,
                            `$composer`,
                            false
                        )
                    } else {
                        // The non-null path opens and closes an empty group of its own, so both
                        // paths still produce a distinct group at this position.
                        `$composer`.startReplaceGroup(129204292)
                        `$composer`.end(false)
                    }
                    // Each click callback is remembered. It is rebuilt only on first composition,
                    // when rememberedValue returns Composer.Empty, or when a different view model
                    // instance arrives, so MapTopBar receives a stable function object across
                    // recompositions.
                    val upgradeChanged = `$composer`.changedInstance(viewModel)
                    var onUpgradeClick = `$composer`.rememberedValue()
                    if (upgradeChanged || onUpgradeClick === Composer.Empty) {
                        onUpgradeClick = NativeMapScreenKtLambda14(viewModel, 19)
                        `$composer`.updateRememberedValue(onUpgradeClick)
                    }
                    // The second changedInstance call is needed even for the same view model,
                    // because each call compares against its own slot. The two callbacks differ
                    // only in the int passed to NativeMapScreenKtLambda14.
                    val settingsChanged = `$composer`.changedInstance(viewModel)
                    var onSettingsClick = `$composer`.rememberedValue()
                    if (settingsChanged || onSettingsClick === Composer.Empty) {
                        onSettingsClick = NativeMapScreenKtLambda14(viewModel, 20)
                        `$composer`.updateRememberedValue(onSettingsClick)
                    }
                    // Remembered values come back as Any?, so they are cast to function types
                    // here; null is passed for MapTopBar's fifth parameter.
                    @Suppress("UNCHECKED_CAST")
                    MapTopBar(
                        isPro,
                        tagline,
                        onUpgradeClick as () -> Unit,
                        onSettingsClick as () -> Unit,
                        null,
                        `$composer`,
                        0
                    )
                    `$composer`.end(false)
                } else {
                    // An empty group under its own key marks the state where the filter sheet is
                    // shown.
                    `$composer`.startReplaceGroup(-289434633)
                    `$composer`.end(false)
                }
            } else {
                `$composer`.skipToGroupEnd()
            }
            Unit
        }
        2 -> {
            // Only the input part of the search state is read. It decides which category chips
            // show as selected and whether the nearby chip does.
            val input = (f0 as SearchViewModel.State).input
            @Suppress("UNCHECKED_CAST") val onNearbyClick = f1 as () -> Unit
            @Suppress("UNCHECKED_CAST") val onChipClick = f2 as (SearchViewModel.CategoryChip) -> Unit
            val `$composer` = p1 as GapComposer
            val `$dirty` = p2 as Int
            if (`$composer`.shouldExecute(`$dirty` and 1, `$dirty` and 3 != 2)) {
                // Horizontally scrolling row: one chip per category, then the nearby chip
                val modifier = OffsetKt.`padding_VpY3zN4$default`(
                    ImageKt.`scroll$default`(
                        OffsetKt.`padding_qDBjuR0$default`(SizeKt.FillWholeMaxWidth, 0.0f, 0.0f, 0.0f, 8.0f, 7),
                        ImageKt.rememberScrollState(`$composer`),
                        false
                    ),
                    16.0f,
                    0.0f,
                    2
                )
                // The modifier above fills the width and adds 8 of bottom padding outside the
                // scroll region. Its 16 of horizontal padding sits inside the scroll region, so
                // the first and last chips are inset but move with the content. Chips are spaced 8
                // apart and aligned to the top.
                val measurePolicy = RowKt.rowMeasurePolicy(
                    Arrangement.SpacedAligned(8.0f, `ZslControlImpl$$ExternalSyntheticLambda0`(26)),
                    Alignment.Companion.Top,
                    `$composer`,
                    6
                )
                val compositeKeyHash = `$composer`.compositeKeyHashCode.hashCode()
                val localMap = `$composer`.currentCompositionLocalScope()
                val materialized = AbsoluteAlignment.materializeModifier(`$composer`, modifier)
                // The existing node is reused when not inserting; on first insertion a new
                // LayoutNode is created. The Updater calls then push the measure policy,
                // composition locals, key hash and materialized modifier onto that node.
                `$composer`.startReusableNode()
                if (`$composer`.inserting) {
                    `$composer`.createNode(LayoutNode.Constructor)
                } else {
                    `$composer`.useNode()
                }
                Updater.set_impl(`$composer`, measurePolicy, ComposeUiNode.Companion.SetMeasurePolicy)
                Updater.set_impl(`$composer`, localMap, ComposeUiNode.Companion.SetResolvedCompositionLocals)
                Updater.set_impl(`$composer`, compositeKeyHash, ComposeUiNode.Companion.SetCompositeKeyHash)
                Updater.reconcile_impl(`$composer`)
                Updater.set_impl(`$composer`, materialized, ComposeUiNode.Companion.SetModifier)
                `$composer`.startReplaceGroup(-1486498108)
                // Chips follow the declaration order of CategoryChip.entries, and every iteration
                // adds its chip inside this one replace group.
                for (chip in SearchViewModel.CategoryChip.entries) {
                    // A chip is selected when it shares at least one category with the input. For
                    // example, with input categories {X} and a chip covering {X, Y}, any finds X
                    // and the chip shows selected. With empty input categories, no chip is
                    // selected.
                    val selected = input.categories.any { chip.categories.contains(it) }
                    // The non-short-circuit or makes both changed calls run every time, so each
                    // records its value in its own slot and the slot layout stays the same across
                    // recompositions.
                    val changed = `$composer`.changed(onChipClick) or `$composer`.changed(chip.ordinal)
                    var onClick = `$composer`.rememberedValue()
                    if (changed || onClick === Composer.Empty) {
                        // The callback captures its chip, so the single shared onChipClick can
                        // tell which chip was pressed.
                        onClick = MapSidebarLambda0(11, onChipClick, chip)
                        `$composer`.updateRememberedValue(onClick)
                    }
                    // The chip label is a composable lambda remembered under a fixed key that
                    // captures the chip.
                    ChipKt.FilterChip(
                        selected,
                        onClick as Function0<*>,
                        Expect_jvmKt.rememberComposableLambda(
                            -1450298506,
                            `StringsKt__StringsKt$$ExternalSyntheticLambda1`(2, chip),
                            `$composer`
                        ),
                        null,
                        false,
                        null,
                        null,
                        null,
                        null,
                        null,
                        `$composer`,
                        384,
                        4088
                    )
                }
                // Closes the loop group before the nearby chip, which sits outside it as a fixed
                // last child of the row.
                `$composer`.end(false)
                // The nearby chip reads input.nearby for its selected state and passes
                // onNearbyClick straight through, so it needs no remembered wrapper.
                ChipKt.FilterChip(
                    input.nearby,
                    onNearbyClick,
                    `ComposableSingletons$SearchScreenKt`.`_lambda$_1906484615`,
                    null,
                    false,
                    `ComposableSingletons$SearchScreenKt`.`lambda$2092422614`,
                    null,
                    null,
                    null,
                    null,
                    `$composer`,
                    196992,
                    4056
                )
                // end(true) closes the row's layout node opened by startReusableNode, not just a
                // plain group.
                `$composer`.end(true)
            } else {
                `$composer`.skipToGroupEnd()
            }
            Unit
        }
        3 -> {
            val primary = f0 as ComposableLambdaImpl
            val secondary = f1 as ComposableLambdaImpl?
            val modifier = f2 as Modifier
            val `$composer` = p1 as Composer
            p2 as Int
            // Re-invokes PillLine with its two content lambdas and modifier; the secondary lambda
            // may be null.
            SearchScreenKt.PillLine(
                primary,
                secondary,
                modifier,
                `$composer`,
                Updater.updateChangedFlags(433)
            )
            Unit
        }
        4 -> {
            val actions = f0 as Function3<*, *, *, *>
            val title = f1 as String
            @Suppress("UNCHECKED_CAST") val onNavigate = f2 as () -> Unit
            val `$composer` = p1 as GapComposer
            val `$dirty` = p2 as Int
            if (`$composer`.shouldExecute(`$dirty` and 1, `$dirty` and 3 != 2)) {
                // The first slot lambda of the app bar captures the title, and the third captures
                // onNavigate. The actions lambda passes through unchanged. Both wrapper lambdas
                // are remembered under fixed keys, so they keep the same identity across
                // recomposition.
                AppBarKt.TopAppBar_GHTll3U(
                    Expect_jvmKt.rememberComposableLambda(307648217, ArScreenKtLambda25(title, 12), `$composer`),
                    null,
                    Expect_jvmKt.rememberComposableLambda(
                        1494625559,
                        SearchScreenKtLambda16(3, onNavigate),
                        `$composer`
                    ),
                    actions,
                    0.0f,
                    null,
                    null,
                    `$composer`,
                    390,
                    242
                )
            } else {
                `$composer`.skipToGroupEnd()
            }
            Unit
        }
        5 -> {
            val item = f0 as WatchListViewModel.WatchItem
            val statusKind = f1 as WatchStatusKind
            val now = f2 as Instant
            val `$composer` = p1 as Composer
            p2 as Int
            // Re-invokes WatchStatusLabel for one watch item with its status kind and the captured
            // Instant.
            WatchListScreenKt.WatchStatusLabel(
                item,
                statusKind,
                now,
                `$composer`,
                Updater.updateChangedFlags(1)
            )
            Unit
        }
        6 -> {
            val latitude = f0 as String
            val longitude = f1 as String
            val viewModel = f2 as CreateAircraftWatchViewModel
            val `$composer` = p1 as Composer
            p2 as Int
            // Branches 6, 7 and 9 share this shape and differ only in the dialog host called and
            // the view model type. Latitude and longitude arrive as strings and are passed on
            // unchanged.
            WatchLimitNoticeKt.CreateAircraftWatchDialogHost(
                latitude,
                longitude,
                viewModel,
                `$composer`,
                Updater.updateChangedFlags(1)
            )
            Unit
        }
        7 -> {
            val latitude = f0 as String
            val longitude = f1 as String
            val viewModel = f2 as CreateFlightWatchViewModel
            val `$composer` = p1 as Composer
            p2 as Int
            // Same delegation as branch 6, with a flight watch view model.
            WatchLimitNoticeKt.CreateFlightWatchDialogHost(
                latitude,
                longitude,
                viewModel,
                `$composer`,
                Updater.updateChangedFlags(1)
            )
            Unit
        }
        8 -> {
            @Suppress("UNCHECKED_CAST") val hasFeeder = f0 as State<Boolean>
            @Suppress("UNCHECKED_CAST") val guardInput = f1 as MutableState<String>
            @Suppress("UNCHECKED_CAST") val captureInput = f2 as MutableState<String>
            val `$composer` = p1 as GapComposer
            val `$dirty` = p2 as Int
            if (`$composer`.shouldExecute(`$dirty` and 1, `$dirty` and 3 != 2)) {
                // Column: hint text, optional feeder notice, then the two input fields
                val measurePolicy = ColumnKt.columnMeasurePolicy(
                    OffsetKt.Top,
                    Alignment.Companion.Start,
                    `$composer`,
                    0
                )
                val compositeKeyHash = `$composer`.compositeKeyHashCode.hashCode()
                val localMap = `$composer`.currentCompositionLocalScope()
                val materialized = AbsoluteAlignment.materializeModifier(`$composer`, Modifier.Companion)
                `$composer`.startReusableNode()
                if (`$composer`.inserting) {
                    `$composer`.createNode(LayoutNode.Constructor)
                } else {
                    `$composer`.useNode()
                }
                Updater.set_impl(`$composer`, measurePolicy, ComposeUiNode.Companion.SetMeasurePolicy)
                Updater.set_impl(`$composer`, localMap, ComposeUiNode.Companion.SetResolvedCompositionLocals)
                Updater.set_impl(`$composer`, compositeKeyHash, ComposeUiNode.Companion.SetCompositeKeyHash)
                Updater.reconcile_impl(`$composer`)
                Updater.set_impl(`$composer`, materialized, ComposeUiNode.Companion.SetModifier)
                TextKt.Text_Nvy7gAk(
                    HandlerCompat.stringResource(R.string.watch_list_add_squawk_msg, `$composer`),
                    null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null,
                    `$composer`, 0, 0, 262142
                )
                // The 8 spacer and the notice appear only while hasFeeder is false. The empty else
                // group under another key makes the notice's group get removed once a feeder is
                // reported.
                if (!hasFeeder.value) {
                    `$composer`.startReplaceGroup(-1131232789)
                    OffsetKt.Spacer(`$composer`, SizeKt.height_3ABfNKs(Modifier.Companion, 8.0f))
                    // The notice text takes the error color from the current color scheme.
                    TextKt.Text_Nvy7gAk(
                        HandlerCompat.stringResource(R.string.watch_create_feeder_required, `$composer`),
                        null,
                        (`$composer`.consume(ColorSchemeKt.LocalColorScheme) as ColorScheme).error,
                        0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null,
                        `$composer`, 0, 0, 262138
                    )
                    `$composer`.end(false)
                } else {
                    `$composer`.startReplaceGroup(-1130975241)
                    `$composer`.end(false)
                }
                OffsetKt.Spacer(`$composer`, SizeKt.height_3ABfNKs(Modifier.Companion, 16.0f))
                val guardValue = guardInput.value
                val fillMaxWidth = SizeKt.FillWholeMaxWidth
                // Both change handlers are built once, on first composition, and are never
                // re-checked, since no changed call guards them. Each one captures its own
                // MutableState.
                var onGuardChange = `$composer`.rememberedValue()
                if (onGuardChange === Composer.Empty) {
                    onGuardChange = WatchDetailsScreenKtLambda0(guardInput, 2)
                    `$composer`.updateRememberedValue(onGuardChange)
                }
                // The shown text is read from guardInput on every run of this body, so a write to
                // that state from anywhere is reflected in the field.
                CardKt.OutlinedTextField(
                    guardValue, onGuardChange as Function1<*, *>, fillMaxWidth, false, null,
                    WatchLimitNoticeKt.`_lambda$_843342351`, null, null, null, null, false, null, null, null,
                    true, 0, 0, null, null, `$composer`, 1573296, 12582912, 8257464
                )
                OffsetKt.Spacer(`$composer`, SizeKt.height_3ABfNKs(Modifier.Companion, 16.0f))
                val captureValue = captureInput.value
                var onCaptureChange = `$composer`.rememberedValue()
                if (onCaptureChange === Composer.Empty) {
                    onCaptureChange = WatchDetailsScreenKtLambda0(captureInput, 3)
                    `$composer`.updateRememberedValue(onCaptureChange)
                }
                // Built the same way as the guard field but bound to captureInput, with false
                // where the guard field passes true.
                CardKt.OutlinedTextField(
                    captureValue, onCaptureChange as Function1<*, *>, fillMaxWidth, false, null,
                    WatchLimitNoticeKt.`_lambda$_873787942`, null, null, null, null, false, null, null, null,
                    false, 0, 0, null, null, `$composer`, 1573296, 0, 8388536
                )
                // Closes the column's layout node.
                `$composer`.end(true)
            } else {
                `$composer`.skipToGroupEnd()
            }
            Unit
        }
        9 -> {
            val latitude = f0 as String
            val longitude = f1 as String
            val viewModel = f2 as CreateSquawkWatchViewModel
            val `$composer` = p1 as Composer
            p2 as Int
            WatchLimitNoticeKt.CreateSquawkWatchDialogHost(
                latitude,
                longitude,
                viewModel,
                `$composer`,
                Updater.updateChangedFlags(1)
            )
            Unit
        }
        10 -> {
            val state = f0 as WatchDetailsViewModel.State
            val labelStyle = f1 as TextStyle
            val chunkColor = f2 as State<*>
            val `$composer` = p1 as GapComposer
            val `$dirty` = p2 as Int
            if (`$composer`.shouldExecute(`$dirty` and 1, `$dirty` and 3 != 2)) {
                OffsetKt.FlowRow(
                    null,
                    Arrangement.SpacedAligned(8.0f, `ZslControlImpl$$ExternalSyntheticLambda0`(26)),
                    Arrangement.SpacedAligned(4.0f, `ZslControlImpl$$ExternalSyntheticLambda0`(26)),
                    Alignment.Companion.CenterVertically,
                    0,
                    0,
                    Expect_jvmKt.rememberComposableLambda(
                        -2067444603,
                        MapSidebarLambda15(state, labelStyle, chunkColor, 16),
                        `$composer`
                    ),
                    `$composer`,
                    1576368,
                    49
                )
            } else {
                `$composer`.skipToGroupEnd()
            }
            Unit
        }
        11 -> {
            val viewModel = f0 as WatchDetailsViewModel.State
            val subMatchWatch = f1 as Watch.Status
            val subAircraft = f2 as Aircraft?
            val `$composer` = p1 as GapComposer
            val `$dirty` = p2 as Int
            if (`$composer`.shouldExecute(`$dirty` and 1, `$dirty` and 3 != 2)) {
                val reg = viewModel.registration
                // Subtitle candidates depend on the kind of watch
                val candidates: List<String?>
                // Each status kind builds its own list of candidate lines; null and blank entries
                // are removed further down.
                if (subMatchWatch is AircraftWatch.Status) {
                    `$composer`.startReplaceGroup(-1706942125)
                    `$composer`.end(false)
                    // The name uses the aircraft description and falls back to the airframe. It is
                    // null when no aircraft is supplied.
                    val name = subAircraft?.description ?: subAircraft?.airframe
                    // The hex is uppercased and prefixed with # only when the details state has a
                    // registration. With a registration set, hex abc123 and callsign XYZ9, the
                    // middle line is #ABC123 · XYZ9. With neither part it is an empty string,
                    // which the blank filter removes.
                    val hex = ("#" + subMatchWatch.hex.uppercase()).takeIf { reg != null }
                    val callsign = subAircraft?.callsign?.takeIf { !it.isBlank() }
                    candidates = listOf(
                        name,
                        arrayOf(hex, callsign).filterNotNull().joinToString(" · "),
                        subAircraft?.operator
                    )
                } else if (subMatchWatch is FlightWatch.Status) {
                    `$composer`.startReplaceGroup(-1706928108)
                    `$composer`.end(false)
                    // Flight watches take the registration and hex from the matched aircraft
                    // itself. With no aircraft, all three candidates are null and only the
                    // fallback line remains.
                    val name = subAircraft?.description ?: subAircraft?.airframe
                    val registration = subAircraft?.registration
                    val hex = subAircraft?.hex?.let { "#" + it.uppercase() }
                    candidates = listOf(
                        name,
                        arrayOf(registration, hex).filterNotNull().joinToString(" · "),
                        subAircraft?.operator
                    )
                } else if (subMatchWatch is SquawkWatch.Status) {
                    `$composer`.startReplaceGroup(-1706917118)
                    // A squawk subtitle is a fixed string, plus the text of meaningRes whenever
                    // IcaoCountries.fromSquawk returns a match.
                    val base = HandlerCompat.stringResource(R.string.watch_list_item_squawk_subtitle, `$composer`)
                    val emergency = IcaoCountries.fromSquawk(subMatchWatch.squawk)
                    val meaning: String?
                    if (emergency == null) {
                        // Separate keyed groups for the match and no-match cases keep the
                        // conditional stringResource call in its own group.
                        `$composer`.startReplaceGroup(-1374672941)
                        `$composer`.end(false)
                        meaning = null
                    } else {
                        `$composer`.startReplaceGroup(-1374672940)
                        meaning = HandlerCompat.stringResource(emergency.meaningRes, `$composer`)
                        `$composer`.end(false)
                    }
                    candidates = listOf(base, meaning)
                    `$composer`.end(false)
                } else {
                    // Any status that is none of the four handled kinds ends in a throw, so a new
                    // status type needs its own branch here.
                    if (subMatchWatch !is LocationWatch.Status) {
                        throw `Key$$ExternalSyntheticOutline0`.m(`$composer`, -1706943061, false)
                    }
                    `$composer`.startReplaceGroup(-1706908483)
                    val watch = subMatchWatch.watch
                    // Formats the radius in meters through RadiusStops and places it in the
                    // location radius string.
                    val radiusLine = HandlerCompat.stringResource(
                        R.string.watch_list_item_location_radius_x,
                        arrayOf<Any?>(RadiusStops.radiusText(watch.radiusInMeters, `$composer`)),
                        `$composer`
                    )
                    // altitudeBandText may return null, which filterNotNull drops. In that case
                    // the single location line is just the radius text, with no separator.
                    val altitudeLine = LocationAltitudeBandFieldsKt.altitudeBandText(
                        watch.base.minAltitudeFt,
                        watch.base.maxAltitudeFt,
                        `$composer`
                    )
                    candidates = listOf(arrayOf(radiusLine, altitudeLine).filterNotNull().joinToString(" · "))
                    `$composer`.end(false)
                }
                // Keeps only non-null, non-blank candidates, in their original order.
                val filtered = ArrayList<String>()
                for (candidate in candidates) {
                    if (candidate != null && !candidate.isBlank()) {
                        filtered.add(candidate)
                    }
                }
                `$composer`.startReplaceGroup(-1706891989)
                // When nothing survives the filter, a single fallback line is used: the flight
                // subtitle for flight watches and the aircraft subtitle for every other status.
                val lines: List<String> = if (filtered.isEmpty()) {
                    listOf(
                        HandlerCompat.stringResource(
                            if (subMatchWatch is FlightWatch.Status) {
                                R.string.watch_list_item_flight_subtitle
                            } else {
                                R.string.watch_list_item_aircraft_subtitle
                            },
                            `$composer`
                        )
                    )
                } else {
                    filtered
                }
                `$composer`.end(false)
                // The first line uses bodyLarge and onSurface, and every later line uses
                // bodyMedium and onSurfaceVariant. Each choice is made inside its own keyed group,
                // so style and color follow the line's index.
                lines.forEachIndexed { index, line ->
                    val style: TextStyle
                    if (index == 0) {
                        `$composer`.startReplaceGroup(-523931476)
                        style = (`$composer`.consume(TypographyKt.LocalTypography) as Typography).bodyLarge
                    } else {
                        `$composer`.startReplaceGroup(-523930195)
                        style = (`$composer`.consume(TypographyKt.LocalTypography) as Typography).bodyMedium
                    }
                    `$composer`.end(false)
                    val color = if (index == 0) {
                        `$composer`.startReplaceGroup(-523927444)
                        (`$composer`.consume(ColorSchemeKt.LocalColorScheme) as ColorScheme).onSurface
                    } else {
                        `$composer`.startReplaceGroup(-523926125)
                        (`$composer`.consume(ColorSchemeKt.LocalColorScheme) as ColorScheme).onSurfaceVariant
                    }
                    `$composer`.end(false)
                    TextKt.Text_Nvy7gAk(
                        line, null, color, 0L, null, null, 0L, null, null, 0L, 2, false, 1, 0, style,
                        `$composer`, 0, 24960, 110586
                    )
                }
            } else {
                `$composer`.skipToGroupEnd()
            }
            Unit
        }
        else -> {
            val state = f0 as WatchDetailsViewModel.State
            val now = f1 as Builder
            val modifier = f2 as Modifier
            val `$composer` = p1 as Composer
            p2 as Int
            // Any classId not matched above lands here and re-invokes HistorySection with the
            // details state, the second captured value and the modifier.
            WatchDetailsScreenKt.HistorySection(
                state,
                now,
                modifier,
                `$composer`,
                Updater.updateChangedFlags(393)
            )
            Unit
        }
    }
}
