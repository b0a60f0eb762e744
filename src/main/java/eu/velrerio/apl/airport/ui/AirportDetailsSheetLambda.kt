/*
 * Bundles six untyped captured slots and a variant number into one three-argument composable
 * function. Invoke switches on variant and casts the slots to whatever that branch needs, so what
 * each slot holds depends on the variant chosen at construction. Variant 0 lays out the airport
 * action buttons above the airport facts in a padded column. Variant 1 registers a disposable
 * effect and renders a navigation entry wrapped by its distinct decorators. Both branches check
 * shouldExecute first and skip to the group end when there is nothing to recompose.
 */
package eu.velrerio.apl.airport.ui

import android.text.format.DateUtils
import androidx.collection.MutableScatterSet
import androidx.compose.foundation.layout.ColumnKt
import androidx.compose.foundation.layout.OffsetKt
import androidx.compose.foundation.layout.SizeKt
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
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.node.LayoutNode
import androidx.core.os.HandlerCompat
import androidx.navigation3.runtime.NavEntry
import androidx.navigation3.runtime.NavEntryDecorator
import com.google.gson.`ToNumberPolicy$EnumUnboxingLocalUtility`
import eu.velrerio.apl.R
import eu.velrerio.apl.ar.ui.`ArScreenKt$$ExternalSyntheticLambda10`
import eu.velrerio.apl.main.ui.update.UpdateRequiredCard
import eu.velrerio.apl.main.ui.update.UpdateRequiredNotice
import eu.velrerio.apl.map.ui.`MapSidebarKt$$ExternalSyntheticLambda28`
import eu.velrerio.apl.map.ui.`NativeMapViewKt$$ExternalSyntheticLambda2`
import eu.velrerio.apl.search.ui.`SearchScreenKt$$ExternalSyntheticLambda40`
import eu.velrerio.apl.upgrade.ui.CandidateRow
import eu.velrerio.apl.upgrade.ui.FeederRegisterViewModel
import eu.velrerio.apl.upgrade.ui.NothingDetected
import eu.velrerio.apl.upgrade.ui.UpgradeCardActions
import eu.velrerio.apl.watch.core.LocationWatchAvailability

/**
 * Shared composable lambda; [variant] selects which content is rendered with the captured values.
 */
class AirportDetailsSheetLambda(
    val subject: Any?,
    val detail: Any?,
    val primary: Any?,
    val secondary: Any?,
    val tertiary: Any?,
    val holder: Any?,
    val variant: Int,
) : Function3<Any?, Any?, Any?, Any?> {

    /**
     * Builds variant 2, and the stored order differs from the argument order: a call (s, n, pick,
     * a, b, h) stores primary = a, secondary = b and tertiary = pick.
     */
    constructor(
        state: FeederRegisterViewModel.State,
        notice: UpdateRequiredNotice?,
        onSelectCandidate: Function1<*, *>,
        primaryAction: Function0<*>,
        secondaryAction: Function0<*>,
        stateHolder: MutableState<*>,
    ) : this(state, notice, primaryAction, secondaryAction, onSelectCandidate, stateHolder, 2)

    @Suppress("UNCHECKED_CAST")
    override fun invoke(
        scope: Any?,
        composerArg: Any?,
        flagsArg: Any?,
    ): Any? {
        // Composer.Empty is what rememberedValue returns when nothing is stored yet; variant 1
        // uses it to decide whether to build its effect.
        val empty = Composer.Empty
        when (variant) {
            0 -> {
                val display = subject as AirportDetailsDisplay
                val availability = detail as LocationWatchAvailability
                val onToggleWatch = primary as () -> Unit
                val onManageWatch = secondary as () -> Unit
                val onOpenInMap = tertiary as () -> Unit
                val onShowOnEquipmentLabels = holder as () -> Unit
                val composer = composerArg as Composer
                val flags = flagsArg as Int
                // parametersChanged is false only when bit 4 is set and bit 0 is clear. Flags 16
                // give false, while 17 or 0 give true.
                val parametersChanged = (flags and 0x11) != 16
                val lowBit = flags and 1
                val gapComposer = composer as GapComposer
                // Emits the column node in a fixed order: start the node, create it when inserting
                // or reuse it otherwise, then set the measure policy, locals, key hash and
                // modifier. All of this happens before the children are emitted, so the children
                // attach to this node.
                if (gapComposer.shouldExecute(lowBit, parametersChanged)) {
                    val modifier = OffsetKt.`padding_VpY3zN4$default`(SizeKt.FillWholeMaxWidth, 16.0f, 0.0f, 2)
                    val measurePolicy = ColumnKt.columnMeasurePolicy(OffsetKt.Top, Alignment.Start, gapComposer, 0)
                    val hashCode = gapComposer.compositeKeyHashCode.hashCode()
                    val localMap = gapComposer.currentCompositionLocalScope()
                    val materialized = AbsoluteAlignment.materializeModifier(gapComposer, modifier)
                    gapComposer.startReusableNode()
                    if (gapComposer.inserting) {
                        gapComposer.createNode(LayoutNode.Constructor)
                    } else {
                        gapComposer.useNode()
                    }
                    Updater.set_impl(gapComposer, measurePolicy, ComposeUiNode.SetMeasurePolicy)
                    Updater.set_impl(gapComposer, localMap, ComposeUiNode.SetResolvedCompositionLocals)
                    Updater.set_impl(gapComposer, hashCode, ComposeUiNode.SetCompositeKeyHash)
                    Updater.reconcile_impl(gapComposer)
                    Updater.set_impl(gapComposer, materialized, ComposeUiNode.SetModifier)
                    // Actions are emitted first, so with the Top arrangement the facts appear
                    // below them, using the padded modifier passed here.
                    AirportActions(
                        display,
                        availability,
                        onToggleWatch,
                        onManageWatch,
                        onOpenInMap,
                        onShowOnEquipmentLabels,
                        gapComposer,
                        8,
                    )
                    AirportFacts(
                        display,
                        OffsetKt.`padding_qDBjuR0$default`(Modifier, 0.0f, 16.0f, 0.0f, 0.0f, 13),
                        gapComposer,
                        56,
                    )
                    // Closes the node opened by startReusableNode, ending the region whose emitted
                    // children belong to this column.
                    gapComposer.end(true)
                } else {
                    gapComposer.skipToGroupEnd()
                }
                return Unit
            }

            // In this variant, subject and primary hold entry sets, secondary holds state,
            // tertiary holds the decorator list, holder holds the entry to render and detail is
            // the effect key.
            1 -> {
                val entries = subject as Set<*>
                val otherEntries = primary as Set<*>
                val state = secondary as MutableState<*>
                val decorators = tertiary as List<*>
                var entry = holder as NavEntry<Any>
                val composer = composerArg as Composer
                val flags = flagsArg as Int
                val parametersChanged = (flags and 0x11) != 16
                val lowBit = 1 and flags
                val gapComposer = composer as GapComposer
                if (gapComposer.shouldExecute(lowBit, parametersChanged)) {
                    // The effect lambda is rebuilt only when entries, detail, otherEntries or
                    // state changed, or when nothing is remembered yet. Otherwise the remembered
                    // instance is reused.
                    val changedInstance = gapComposer.changedInstance(entries)
                    val key = detail
                    val invalid = changedInstance or gapComposer.changedInstance(key) or
                        gapComposer.changedInstance(otherEntries) or gapComposer.changed(state)
                    var effect = gapComposer.rememberedValue()
                    if (invalid || effect === empty) {
                        effect = `NativeMapViewKt$$ExternalSyntheticLambda2`(entries, key, otherEntries, state, 6)
                        gapComposer.updateRememberedValue(effect)
                    }
                    // The effect is keyed on detail; in Compose, a DisposableEffect is disposed
                    // and restarted when its key changes.
                    Updater.DisposableEffect(key, effect as Function1<*, *>, gapComposer)
                    // This replace group brackets the decorator wrapping, whose count of
                    // remembered lambdas follows the decorator count. It is closed by end(false)
                    // before the content is rendered.
                    gapComposer.startReplaceGroup(358947325)
                    // Drop duplicate decorators while keeping their order
                    val distinctDecorators: List<*>
                    // RandomAccess lists are indexed directly and the first occurrence wins, so
                    // [A, B, A, C] becomes [A, B, C]. Other lists go through toMutableSet, whose
                    // LinkedHashSet keeps the same first-occurrence order.
                    if (decorators is RandomAccess) {
                        val seen = MutableScatterSet<Any?>(decorators.size)
                        val unique = ArrayList<Any?>(decorators.size)
                        distinctDecorators = unique
                        val size = decorators.size
                        for (index in 0 until size) {
                            val item = decorators[index]
                            if (seen.add(item)) {
                                unique.add(item)
                            }
                        }
                    } else {
                        distinctDecorators = decorators.toMutableSet().toList()
                    }
                    if (!distinctDecorators.isEmpty()) {
                        // Wrap from the last decorator to the first
                        val iterator = distinctDecorators.listIterator(distinctDecorators.size)
                        while (iterator.hasPrevious()) {
                            val decorator = iterator.previous() as NavEntryDecorator<Any>
                            // Each pass hands the current entry by value to the new lambda. For
                            // [A, B, C] the result is A around B around C around the holder entry.
                            entry = NavEntry(
                                entry,
                                Expect_jvmKt.rememberComposableLambda(
                                    -330823412,
                                    `ArScreenKt$$ExternalSyntheticLambda10`(5, decorator, entry),
                                    gapComposer,
                                ),
                            )
                        }
                    }
                    gapComposer.end(false)
                    // Renders the outermost entry built above, or the holder entry itself when
                    // there are no decorators.
                    entry.Content(0, gapComposer)
                } else {
                    gapComposer.skipToGroupEnd()
                }
                return Unit
            }

            // The else variant (the feeder-register body) is in AirportDetailsSheetLambdaParts.kt.
        }
    }
}
