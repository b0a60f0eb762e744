/*
 * Renders one of several Compose UI bodies, picked by classId, from the captured first, second and
 * flag values. Callers invoke it with the composer as p1 and an integer of change bits as p2, and
 * the secondary constructors fix the id for each body. Bodies 0, 3 and the fallback first ask the
 * composer whether they may skip, while body 1 always passes straight through to FlightsHeader.
 * Body 0 builds a row holding the mascot and a column with a title row and a subtitle. Body 3
 * builds bottom navigation items whose click callbacks are remembered per controller, and the
 * fallback builds a text button.
 */
package eu.velrerio.apl.map.ui

import androidx.camera.camera2.internal.`ZslControlImpl$$ExternalSyntheticLambda0`
import androidx.compose.animation.`Scale$$ExternalSyntheticOutline0`
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnKt
import androidx.compose.foundation.layout.ColumnMeasurePolicy
import androidx.compose.foundation.layout.OffsetKt
import androidx.compose.foundation.layout.RowKt
import androidx.compose.foundation.layout.RowMeasurePolicy
import androidx.compose.material3.CardKt
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.ColorSchemeKt
import androidx.compose.material3.ShortNavigationBarKt
import androidx.compose.material3.SurfaceKt
import androidx.compose.material3.TextKt
import androidx.compose.material3.Typography
import androidx.compose.material3.TypographyKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.Updater
import androidx.compose.runtime.internal.ComposableLambdaImpl
import androidx.compose.runtime.internal.Expect_jvmKt
import androidx.compose.runtime.internal.PersistentCompositionLocalHashMap
import androidx.compose.ui.AbsoluteAlignment
import androidx.compose.ui.Alignment
import androidx.compose.ui.BiasAlignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.BlendModeColorFilter
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.node.LayoutNode
import androidx.core.os.HandlerCompat
import eu.velrerio.apl.R
import eu.velrerio.apl.airport.ui.flights.AirportFlightsSectionKt
import eu.velrerio.apl.airport.ui.flights.AirportFlightsUiState
import eu.velrerio.apl.common.compose.MascotKt
import eu.velrerio.apl.common.navigation.NavigationController
import eu.velrerio.apl.feeder.ui.add.AddFeederViewModel
import eu.velrerio.apl.main.ui.MainActivityLambda2
import eu.velrerio.apl.main.ui.navigation.ComposableSingletonsStatusSlotKt
import eu.velrerio.apl.main.ui.navigation.MainTab
import eu.velrerio.apl.search.ui.SearchScreenLambda0
import eu.velrerio.apl.upgrade.ui.TierChipKt
import eu.velrerio.apl.upgrade.ui.UpgradeScreenLambda27

/**
 * Composable content bodies shared by several screens; [classId] selects which body runs.
 */
class MapTopBarLambda(
    @JvmField val classId: Int,
    @JvmField val first: Any?,
    @JvmField val second: Any?,
    @JvmField val flag: Boolean,
) : (Any?, Any?) -> Any? {

    /**
     * Builds body 1: the loaded flights state becomes first and the callback second, and invoke
     * casts them back in that order before calling FlightsHeader.
     */
    constructor(
        loaded: AirportFlightsUiState.Loaded,
        flag: Boolean,
        function: Function0<*>,
        changed: Int,
    ) : this(1, loaded, function, flag)

    /**
     * Builds body 3: the current tab is first and the controller second, and flag decides whether
     * the feeder item can appear when that tab is not selected.
     */
    constructor(tab: MainTab, controller: NavigationController, flag: Boolean) : this(3, tab, controller, flag)

    /**
     * Builds id 2, storing the state as first and the callback as second, which is the reverse of
     * the argument order here.
     */
    constructor(flag: Boolean, state: AddFeederViewModel.State, function: Function0<*>) : this(2, state, function, flag)

    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?, p2: Any?): Any? {
        // rememberedValue returns this sentinel for a slot that has never been written, so
        // comparing against it detects the first composition.
        val empty = Composer.Empty
        when (classId) {
            0 -> {
                val subtitle = first as String
                val onTierClick = second as () -> Unit
                val changed = p2 as Int
                val composer = p1 as GapComposer
                // The second argument is false only when the two low bits of changed equal binary
                // 10. For example, changed = 2 gives false, so the composer may skip the body,
                // while changed = 3 gives true.
                if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    val vertical: BiasAlignment.Vertical = Alignment.CenterVertically
                    // The outer row puts 12 units between the mascot and the text column and
                    // centres both vertically.
                    val outerRowPolicy: RowMeasurePolicy = RowKt.rowMeasurePolicy(
                        Arrangement.SpacedAligned(12.0f, `ZslControlImpl$$ExternalSyntheticLambda0`(26)),
                        vertical,
                        composer,
                        54
                    )
                    // The key hash, composition locals and materialized modifier are read before
                    // the node starts so they can be written onto it just below.
                    val outerRowHash = composer.compositeKeyHashCode.hashCode()
                    val outerRowLocals: PersistentCompositionLocalHashMap = composer.currentCompositionLocalScope()
                    val outerRowModifier = AbsoluteAlignment.materializeModifier(composer, Modifier)
                    // A new LayoutNode is created while the composer is inserting, which happens
                    // on first composition. Otherwise the existing node is reused, so the setters
                    // that follow always target this row's node.
                    composer.startReusableNode()
                    val nodeFactory = LayoutNode.Constructor
                    if (composer.inserting) {
                        composer.createNode(nodeFactory)
                    } else {
                        composer.useNode()
                    }
                    val setMeasurePolicy = ComposeUiNode.SetMeasurePolicy
                    // The measure policy, locals and key hash are written first, then reconcile
                    // runs, and the modifier is written last. The column and title row keep this
                    // same order.
                    Updater.set_impl(composer, outerRowPolicy, setMeasurePolicy)
                    val setLocals = ComposeUiNode.SetResolvedCompositionLocals
                    Updater.set_impl(composer, outerRowLocals, setLocals)
                    val setKeyHash = ComposeUiNode.SetCompositeKeyHash
                    Updater.set_impl(composer, outerRowHash, setKeyHash)
                    Updater.reconcile_impl(composer)
                    val setModifier = ComposeUiNode.SetModifier
                    Updater.set_impl(composer, outerRowModifier, setModifier)
                    // The mascot is tinted with the theme's primary colour, read from
                    // LocalColorScheme on each composition, so a theme change recolours it.
                    val primary = (composer.consume(ColorSchemeKt.LocalColorScheme) as ColorScheme).primary
                    MascotKt.Mascot_AjpBEmI(40f, null, BlendModeColorFilter(primary, 5), true, composer, 3078, 2)

                    // The column stacks the title row above the subtitle, aligned to the top
                    // start.
                    val columnPolicy: ColumnMeasurePolicy =
                        ColumnKt.columnMeasurePolicy(OffsetKt.Top, Alignment.Start, composer, 0)
                    val columnHash = composer.compositeKeyHashCode.hashCode()
                    val columnLocals: PersistentCompositionLocalHashMap = composer.currentCompositionLocalScope()
                    val columnModifier = AbsoluteAlignment.materializeModifier(composer, Modifier)
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(nodeFactory)
                    } else {
                        composer.useNode()
                    }
                    Updater.set_impl(composer, columnPolicy, setMeasurePolicy)
                    Updater.set_impl(composer, columnLocals, setLocals)
                    // This single helper call does the key-hash write that the outer row performs
                    // through Updater.set_impl.
                    `Scale$$ExternalSyntheticOutline0`.m(columnHash, composer, setKeyHash, composer)
                    Updater.set_impl(composer, columnModifier, setModifier)

                    // The title row places the app name and the tier chip 8 units apart.
                    val titleRowPolicy: RowMeasurePolicy = RowKt.rowMeasurePolicy(
                        Arrangement.SpacedAligned(8.0f, `ZslControlImpl$$ExternalSyntheticLambda0`(26)),
                        vertical,
                        composer,
                        54
                    )
                    val titleRowHash = composer.compositeKeyHashCode.hashCode()
                    val titleRowLocals: PersistentCompositionLocalHashMap = composer.currentCompositionLocalScope()
                    val titleRowModifier = AbsoluteAlignment.materializeModifier(composer, Modifier)
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(nodeFactory)
                    } else {
                        composer.useNode()
                    }
                    Updater.set_impl(composer, titleRowPolicy, setMeasurePolicy)
                    Updater.set_impl(composer, titleRowLocals, setLocals)
                    `Scale$$ExternalSyntheticOutline0`.m(titleRowHash, composer, setKeyHash, composer)
                    Updater.set_impl(composer, titleRowModifier, setModifier)
                    TextKt.Text_Nvy7gAk(
                        HandlerCompat.stringResource(R.string.app_name, composer), null, 0L, 0L,
                        null, null, 0L, null, null, 0L, 0, false, 1, 0, null, composer, 0, 24576, 245758
                    )
                    // The tier chip gets the captured click callback and flag unchanged.
                    TierChipKt.TierChip(0, composer, null, onTierClick, flag)
                    // This end closes the title row. The two ends below close the column and then
                    // the outer row, so every startReusableNode above is balanced in reverse
                    // order. Dropping one would leave the next sibling nested in the wrong parent.
                    composer.end(true)

                    // The subtitle uses the theme's labelSmall style.
                    TextKt.Text_Nvy7gAk(
                        subtitle, null, 0L, 0L, null, null, 0L, null, null, 0L, 2, false, 1, 0,
                        (composer.consume(TypographyKt.LocalTypography) as Typography).labelSmall, composer, 0,
                        24960, 110590
                    )
                    composer.end(true)
                    composer.end(true)
                } else {
                    // When skipped, the content composed earlier stays in place without being
                    // rebuilt.
                    composer.skipToGroupEnd()
                }
                return Unit
            }

            1 -> {
                val loaded = first as AirportFlightsUiState.Loaded
                val function = second as () -> Unit
                val composer = p1 as Composer
                // Body 1 never checks shouldExecute and ignores p2. It forwards its own change
                // flags from updateChangedFlags(9) instead.
                AirportFlightsSectionKt.FlightsHeader(loaded, flag, function, composer, Updater.updateChangedFlags(9))
                return Unit
            }

            // Id 2 (the add-feeder form's bottom bar, its save) is in MapTopBarLambdaParts.kt.

            3 -> {
                val tab = first as MainTab
                val controller = second as NavigationController
                val changed = p2 as Int
                val composer = p1 as GapComposer
                if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    // Each item is marked selected only when the current tab matches its own tab.
                    val mapSelected = tab == MainTab.MAP
                    // When the controller instance differs from the previous composition, the
                    // remembered callback is rebuilt so it never holds an old controller.
                    // Remembered slots are positional, so the items must stay in this order.
                    val mapChanged = composer.changedInstance(controller)
                    var onMapClick = composer.rememberedValue()
                    if (mapChanged || onMapClick === empty) {
                        // Each item builds its callback with the controller and a different
                        // integer, 1 to 4 in item order.
                        onMapClick = UpgradeScreenLambda27(controller, 1)
                        composer.updateRememberedValue(onMapClick)
                    }
                    // The icon and label are shared composable singletons, so they stay the same
                    // object across compositions.
                    ShortNavigationBarKt.ShortNavigationBarItem_6ZDA4I0(
                        mapSelected, onMapClick as () -> Unit,
                        ComposableSingletonsStatusSlotKt.mapIcon,
                        ComposableSingletonsStatusSlotKt.mapLabel, null, false, null, composer,
                        3456
                    )

                    val searchSelected = tab == MainTab.SEARCH
                    val searchChanged = composer.changedInstance(controller)
                    var onSearchClick = composer.rememberedValue()
                    if (searchChanged || onSearchClick === empty) {
                        onSearchClick = UpgradeScreenLambda27(controller, 2)
                        composer.updateRememberedValue(onSearchClick)
                    }
                    ShortNavigationBarKt.ShortNavigationBarItem_6ZDA4I0(
                        searchSelected, onSearchClick as () -> Unit,
                        ComposableSingletonsStatusSlotKt.searchIcon,
                        ComposableSingletonsStatusSlotKt.searchLabel, null, false, null, composer,
                        3456
                    )

                    val watchSelected = tab == MainTab.WATCH
                    val watchChanged = composer.changedInstance(controller)
                    var onWatchClick = composer.rememberedValue()
                    if (watchChanged || onWatchClick === empty) {
                        onWatchClick = UpgradeScreenLambda27(controller, 3)
                        composer.updateRememberedValue(onWatchClick)
                    }
                    ShortNavigationBarKt.ShortNavigationBarItem_6ZDA4I0(
                        watchSelected, onWatchClick as () -> Unit,
                        ComposableSingletonsStatusSlotKt.watchIcon,
                        ComposableSingletonsStatusSlotKt.watchLabel, null, false, null, composer,
                        3456
                    )

                    // The feeder tab only shows when enabled or currently selected
                    if (!flag && tab != MainTab.FEEDER) {
                        // The two branches use different replace-group keys, so the slot table
                        // sees the feeder item appear or disappear as a change in structure. When
                        // hidden, this group is left empty. For example, flag false with tab MAP
                        // takes this branch, while flag false with tab FEEDER shows the item as
                        // selected.
                        composer.startReplaceGroup(-1521895315)
                        composer.end(false)
                    } else {
                        composer.startReplaceGroup(-1522272027)
                        val feederSelected = tab == MainTab.FEEDER
                        val feederChanged = composer.changedInstance(controller)
                        var onFeederClick = composer.rememberedValue()
                        if (feederChanged || onFeederClick === empty) {
                            onFeederClick = UpgradeScreenLambda27(controller, 4)
                            composer.updateRememberedValue(onFeederClick)
                        }
                        ShortNavigationBarKt.ShortNavigationBarItem_6ZDA4I0(
                            feederSelected, onFeederClick as () -> Unit,
                            ComposableSingletonsStatusSlotKt.feederIcon,
                            ComposableSingletonsStatusSlotKt.feederLabel, null, false, null, composer,
                            3456
                        )
                        // This closes the feeder replace group opened above, keeping the groups
                        // balanced in both branches.
                        composer.end(false)
                    }
                } else {
                    // Nothing is rebuilt, so the previously composed navigation items stay as they
                    // were.
                    composer.skipToGroupEnd()
                }
                return Unit
            }

            else -> {
                // The fallback expects a one-argument function as first and a MutableState as
                // second. Any other id not matched above also lands here.
                val function = first as Function1<*, *>
                val state = second as MutableState<*>
                val changed = p2 as Int
                val composer = p1 as GapComposer
                if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    // Unlike the instance check in body 3, changed compares the function by
                    // equality before the remembered click callback is reused.
                    val functionChanged = composer.changed(function)
                    var onClick = composer.rememberedValue()
                    if (functionChanged || onClick === empty) {
                        // The callback captures both the function and the state. It is rebuilt
                        // only when the function changes, so replacing the state object alone
                        // keeps the old callback.
                        onClick = SearchScreenLambda0(function, state, 6)
                        composer.updateRememberedValue(onClick)
                    }
                    val content: ComposableLambdaImpl = TierChipKt.textButtonContent
                    // The button receives the remembered callback, flag and the shared
                    // textButtonContent lambda from TierChipKt.
                    CardKt.TextButton(onClick as () -> Unit, null, flag, null, null, null, content, composer, 805306368, 506)
                } else {
                    // When skipped, the button keeps its earlier callback and content.
                    composer.skipToGroupEnd()
                }
                // Like the other branches, the fallback returns Unit whether it composed or
                // skipped.
                return Unit
            }
        }
    }
}
