/*
 * Draws the map sidebar's aircraft list inside a box-with-constraints scope. It switches to a
 * compact layout when the available height is below COMPACT_LIST_HEIGHT and starts a scroll effect
 * keyed on key, listState and compact mode. It then builds a full-size column holding an optional
 * header and a weighted box, and the box contains a LazyColumn with a pointer-input handler. When
 * the list is paused and the frozen rows no longer match the latest aircraft, a label is shown at
 * the bottom of the box. rowsState holds the rows on screen and is shared by the scroll effect,
 * the list content and the staleness check, while the gesture handler receives touchState.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package eu.velrerio.apl.map.ui

import androidx.compose.animation.`Scale$$ExternalSyntheticOutline0`
import androidx.compose.foundation.ImageKt
import androidx.compose.foundation.layout.BoxKt
import androidx.compose.foundation.layout.BoxScopeInstance
import androidx.compose.foundation.layout.BoxWithConstraintsScopeImpl
import androidx.compose.foundation.layout.ColumnKt
import androidx.compose.foundation.layout.LayoutWeightElement
import androidx.compose.foundation.layout.OffsetKt
import androidx.compose.foundation.layout.SizeKt
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.shape.RoundedCornerShapeKt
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
import androidx.compose.ui.focus.FocusOwner
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.input.pointer.SuspendingPointerInputFilterKt
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.node.LayoutNode
import androidx.compose.ui.platform.CompositionLocalsKt
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import androidx.core.os.HandlerCompat
import androidx.fragment.app.FragmentManager
import eu.velrerio.apl.R
import eu.velrerio.apl.map.core.AircraftShapes
import eu.velrerio.apl.map.core.MapSidebarData

/**
 * Holds every value the sidebar body needs, so that invoke can rebuild the layout with only the
 * composer and the changed flags.
 */
class MapSidebarKtExternalSyntheticLambda2(
    val key: String,
    val listState: LazyListState,
    val data: MapSidebarData,
    val actions: MapListActions,
    val controls: MapSidebarData.Controls,
    val filters: MapListFilters,
    val headerState: MutableState<Any?>,
    val rowsState: MutableState<Any?>,
    val aircraftShapes: AircraftShapes,
    val aircraft: List<*>?,
    val onAction: Function0<*>,
    val entries: List<*>,
    val touchState: MutableState<Any?>,
    val pausedState: MutableState<Any?>
) : Function3<Any?, Any?, Any?, Any?> {

    /**
     * Returns Unit after either emitting the column or skipping the whole group when the composer
     * reports that nothing needs to run.
     */
    override fun invoke(box: Any?, composerArg: Any?, changedArg: Any?): Any? {
        val scope = box as BoxWithConstraintsScopeImpl
        val composer = composerArg as Composer
        var changed = changedArg as Int

        // If the low bits do not yet say whether the scope changed, the composer is asked and bit
        // 4 (changed) or bit 2 (unchanged) is recorded.
        if ((changed and 6) == 0) {
            changed = changed or (if ((composer as GapComposer).changed(scope)) 4 else 2)
        }

        // Work is needed unless the masked bits equal 18, which is the case where the scope is
        // known to be unchanged and bit 0 is clear. shouldExecute gets the final say.
        val needsWork = (changed and 0x13) != 18
        val composer1 = composer as GapComposer
        val shouldExecute = composer1.shouldExecute(changed and 1, needsWork)

        if (shouldExecute) {
            // Compact mode applies only when the maximum height is strictly less than
            // COMPACT_LIST_HEIGHT, so a height exactly equal to it still shows the header.
            val isCompact = Dp.compareTo_0680j_4(scope.getMaxHeight_D9Ej5fM(), COMPACT_LIST_HEIGHT) < 0

            // The header lambda is remembered here and is also passed into the list content, so
            // the list can use the same header when it is not drawn above the list.
            val header = Expect_jvmKt.rememberComposableLambda(
                -1223964397,
                MapSidebarKtExternalSyntheticLambda5(data, actions, controls, filters, headerState, 0),
                composer1
            )

            // The three changed() calls are combined with a non-short-circuit or, so each one runs
            // and records its key on every composition.
            val effectKeysChanged = composer1.changed(key) or composer1.changed(listState) or composer1.changed(isCompact)
            var scrollEffect = composer1.rememberedValue()
            val empty = Composer.Companion.Empty
            // A new effect instance is created on first composition, when the slot holds Empty,
            // and whenever key, listState or compact mode changes.
            if (effectKeysChanged || scrollEffect === empty) {
                scrollEffect = `NativeMapViewModel$startHistory$1`(key, listState, isCompact, rowsState, null)
                composer1.updateRememberedValue(scrollEffect)
            }

            // The effect instance is used as its own key, so the launched coroutine restarts only
            // when a new instance is remembered.
            @Suppress("UNCHECKED_CAST")
            Updater.LaunchedEffect(composer1, scrollEffect, scrollEffect as Function2<Any?, Any?, Any?>)

            val fillMaxSize = SizeKt.FillWholeMaxSize
            // The column stacks its children from the top and aligns them at the start.
            val columnPolicy = ColumnKt.columnMeasurePolicy(OffsetKt.Top, Alignment.Companion.Start, composer1, 0)
            val keyHash = composer1.compositeKeyHashCode.hashCode()
            val localMap = composer1.currentCompositionLocalScope()
            val columnModifier = AbsoluteAlignment.materializeModifier(composer1, fillMaxSize)

            // Opens the column node. It must be closed by the outer end(true) at the bottom of the
            // method, after the box node is closed.
            composer1.startReusableNode()
            val constructor = LayoutNode.Constructor
            // Creates a new layout node on first insertion and reuses the existing one on later
            // compositions.
            if (composer1.inserting) composer1.createNode(constructor) else composer1.useNode()

            val setMeasurePolicy = ComposeUiNode.Companion.SetMeasurePolicy
            // The measure policy, composition locals, key hash and modifier are applied in this
            // order, and reconcile runs before the modifier is set.
            Updater.set_impl(composer1, columnPolicy, setMeasurePolicy)
            val setCompositionLocals = ComposeUiNode.Companion.SetResolvedCompositionLocals
            Updater.set_impl(composer1, localMap, setCompositionLocals)
            val setKeyHash = ComposeUiNode.Companion.SetCompositeKeyHash
            Updater.set_impl(composer1, keyHash, setKeyHash)
            Updater.reconcile_impl(composer1)
            val setModifier = ComposeUiNode.Companion.SetModifier
            Updater.set_impl(composer1, columnModifier, setModifier)

            // The header is only shown when there is enough vertical space
            if (!isCompact) {
                // Each branch uses its own replace-group key, so switching between compact and
                // full layout replaces the group instead of reusing the header's slots.
                composer1.startReplaceGroup(-735393844)
                header.invoke(composer1, 6)
                composer1.end(false)
            } else {
                composer1.startReplaceGroup(-1322364994)
                composer1.end(false)
            }

            // Density is read here only so that the silhouettes are rebuilt when it changes.
            val density = (composer1.consume(CompositionLocalsKt.LocalDensity) as Density).density
            val shapesChanged = composer1.changed(aircraftShapes) or composer1.changed(density)
            var silhouettesValue = composer1.rememberedValue()
            if (shapesChanged || silhouettesValue === empty) {
                // Silhouettes are rebuilt when aircraftShapes or density changes and are otherwise
                // reused across compositions.
                silhouettesValue = Silhouettes(aircraftShapes, density)
                composer1.updateRememberedValue(silhouettesValue)
            }
            val silhouettes = silhouettesValue as Silhouettes

            val focusOwner = composer1.consume(CompositionLocalsKt.LocalFocusManager) as FocusOwner

            // A weight of 1 with fill set makes the box take all height left below the header, and
            // it spans the full width.
            val listModifier = LayoutWeightElement(1.0f, true).then(SizeKt.FillWholeMaxWidth)
            val boxPolicy = BoxKt.maybeCachedBoxMeasurePolicy(Alignment.Companion.TopStart, false)
            val boxKeyHash = composer1.compositeKeyHashCode.hashCode()
            val boxLocalMap = composer1.currentCompositionLocalScope()
            val boxModifier = AbsoluteAlignment.materializeModifier(composer1, listModifier)

            composer1.startReusableNode()
            if (composer1.inserting) composer1.createNode(constructor) else composer1.useNode()

            Updater.set_impl(composer1, boxPolicy, setMeasurePolicy)
            Updater.set_impl(composer1, boxLocalMap, setCompositionLocals)
            `Scale$$ExternalSyntheticOutline0`.m(boxKeyHash, composer1, setKeyHash, composer1)
            Updater.set_impl(composer1, boxModifier, setModifier)

            // Remembered with no keys, so the handler and the touchState it captured stay the same
            // for the lifetime of this slot.
            var gestureHandler = composer1.rememberedValue()
            if (gestureHandler === empty) {
                gestureHandler = `MapSidebarKt$MapAircraftList$5$2$1$1$1`(touchState, 0)
                composer1.updateRememberedValue(gestureHandler)
            }

            // pointerInput is keyed on Unit, so its gesture coroutine is never restarted by
            // recomposition.
            val gesturesModifier = SuspendingPointerInputFilterKt.pointerInput(
                fillMaxSize,
                Unit,
                gestureHandler as PointerInputEventHandler
            )

            // The list content is rebuilt if any of eleven inputs changes. Instance checks are
            // used for objects, and plain changed() is used for key, onAction, actions and
            // isCompact.
            val contentChanged = composer1.changed(isCompact) or composer1.changedInstance(data) or
                composer1.changedInstance(aircraft) or composer1.changedInstance(controls) or
                composer1.changedInstance(filters) or composer1.changed(onAction) or composer1.changed(key) or
                composer1.changedInstance(entries) or composer1.changedInstance(silhouettes) or
                composer1.changedInstance(focusOwner) or composer1.changed(actions)

            var listContent = composer1.rememberedValue()
            if (contentChanged || listContent === empty) {
                listContent = MapSidebarKtExternalSyntheticLambda6(
                    isCompact,
                    data,
                    aircraft,
                    header,
                    rowsState,
                    controls,
                    filters,
                    onAction,
                    key,
                    entries,
                    silhouettes,
                    focusOwner,
                    actions
                )
                composer1.updateRememberedValue(listContent)
            }

            // Lays out the lazy list with the shared listState, the gesture modifier and the
            // remembered content lambda.
            FragmentManager.FragmentIntentSenderContract.LazyColumn(
                0,
                508,
                null,
                null,
                null,
                null,
                listState,
                composer1,
                null,
                gesturesModifier,
                listContent as Function1<*, *>,
                false
            )

            // While paused, the hint is shown once the frozen rows no longer match the latest aircraft
            val stale = if (pausedState.value as Boolean && aircraft != null) {
                // rowsState must hold a list of ListRow here, and aircraft must hold
                // SidebarAircraft, or the casts below throw.
                val shown = rowsState.value as List<*>
                // Only the first 200 aircraft are compared. For example, with 250 aircraft and 200
                // shown rows, only the first 200 hexes are checked.
                val latest = aircraft.take(200)

                // A size mismatch marks the list stale before any indexing happens, so
                // latest[index] is only read when both lists have the same length. Any row flagged
                // gone, or any hex that differs at the same position, also marks it stale.
                shown.size != latest.size || shown.indices.any { index ->
                    (shown[index] as ListRow).gone ||
                        (shown[index] as ListRow).aircraft.hex != (latest[index] as MapSidebarData.SidebarAircraft).hex
                }
            } else false

            if (stale) {
                composer1.startReplaceGroup(335038194)

                // The label uses the labelMedium style and the onSecondaryContainer color, and it
                // is drawn on a secondaryContainer background.
                val label = HandlerCompat.stringResource(R.string.map_sidebar_paused, composer1)
                val labelMedium = (composer1.consume(TypographyKt.LocalTypography) as Typography).labelMedium
                val localColorScheme = ColorSchemeKt.LocalColorScheme
                val color = (composer1.consume(localColorScheme) as ColorScheme).onSecondaryContainer

                // The label is aligned to the bottom centre of the box and lifted by 12 of bottom
                // padding, where the mask leaves the other three sides at their default. It then
                // gets a rounded background and inner padding of 12 horizontally and 6 vertically.
                val layoutModifier = OffsetKt.padding_VpY3zN4(
                    ImageKt.background_bw27NRU(
                        OffsetKt.`padding_qDBjuR0$default`(
                            BoxScopeInstance.INSTANCE.align(Modifier.Companion, Alignment.Companion.BottomCenter),
                            0.0f,
                            0.0f,
                            0.0f,
                            12.0f,
                            7
                        ),
                        (composer1.consume(localColorScheme) as ColorScheme).secondaryContainer,
                        RoundedCornerShapeKt.RoundedCornerShape()
                    ),
                    12.0f,
                    6.0f
                )

                TextKt.Text_Nvy7gAk(
                    label,
                    layoutModifier,
                    color,
                    0L,
                    null,
                    null,
                    0L,
                    null,
                    null,
                    0L,
                    0,
                    false,
                    0,
                    0,
                    labelMedium,
                    composer1,
                    0,
                    0,
                    131064
                )

                composer1.end(false)
            } else {
                composer1.startReplaceGroup(335626884)
                composer1.end(false)
            }

            // Closes the box node and then the column node, matching the two startReusableNode
            // calls in reverse order.
            composer1.end(true)
            composer1.end(true)
            return Unit
        }

        // Reached only when shouldExecute is false. Skipping keeps the previously emitted layout
        // unchanged.
        composer1.skipToGroupEnd()
        return Unit
    }
}
