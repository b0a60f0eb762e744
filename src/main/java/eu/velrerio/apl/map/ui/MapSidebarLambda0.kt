/*
 * Packs many small no-argument callbacks into one Function0 whose classId picks the branch and
 * whose two captures, first and second, are cast to the types that branch expects. Callers build
 * an instance with the id and its two captures and later call invoke; pairing an id with captures
 * of other types fails with a ClassCastException at call time. Most branches forward a captured
 * value to a captured callback or write a MutableState and return Unit. Ids 5, 7 and 8 return
 * Booleans read from snapshot state, 16 returns a new MutableState, and ids 18 and above build or
 * check serialization descriptors.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package eu.velrerio.apl.map.ui

import android.app.Activity
import android.content.Context

import androidx.compose.material3.SheetState
import androidx.compose.material3.SheetValue
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.ParcelableSnapshotMutableIntState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf

import eu.velrerio.apl.airport.core.AirportRow
import eu.velrerio.apl.map.core.AircraftKind
import eu.velrerio.apl.map.core.MapAircraftDetails
import eu.velrerio.apl.map.core.MapLabelField
import eu.velrerio.apl.map.core.NativeMapStyle
import eu.velrerio.apl.search.ui.SearchViewModel.CategoryChip
import eu.velrerio.apl.upgrade.ui.UpgradeViewModel
import eu.velrerio.apl.watch.core.history.HourAircraft
import eu.velrerio.apl.watch.ui.AltitudeBand
import eu.velrerio.apl.watch.ui.AltitudeBandUnit
import eu.velrerio.apl.watch.ui.RadiusStops
import eu.velrerio.apl.watch.ui.create.CreateLocationWatchViewModel
import eu.velrerio.apl.watch.ui.create.CreateLocationWatchViewModel.Draft
import eu.velrerio.apl.watch.ui.details.WatchDetailsViewModel

import kotlinx.serialization.ContextualSerializer
import kotlinx.serialization.serializableClassField
import kotlinx.serialization.typeArgumentsSerializersField
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.SerialKind
import kotlinx.serialization.descriptors.StructureKind
import kotlinx.serialization.descriptors.buildSerialDescriptor
import kotlinx.serialization.internal.EnumDescriptor
import kotlinx.serialization.json.JsonNames

/** The compiled name the callers use. */
typealias `MapSidebarKt$$ExternalSyntheticLambda0` = MapSidebarLambda0

/**
 * classId is fixed per instance, so every call runs the same branch; first and second have no
 * meaning of their own outside that branch.
 */
@OptIn(ExperimentalSerializationApi::class, InternalSerializationApi::class)
class MapSidebarLambda0(
    val classId: Int,
    val first: Any?,
    val second: Any?
) : Function0<Any?> {
    /**
     * Casts happen on each call and nothing is cached, so the state reads in branches 5, 7 and 8
     * see the values current at call time.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(): Any? = when (classId) {
        0 -> {
            // The text state is set to the empty string before onClearFilters is called, so both
            // happen in one call and in that order.
            val actions = first as MapListActions
            (second as MutableState<String>).value = ""
            actions.onClearFilters()
            Unit
        }
        // A null Float skips the callback; only a non-null value is passed on.
        1 -> {
            (first as Float?)?.let { (second as (Float) -> Unit).invoke(it) }
            Unit
        }
        2 -> {
            (first as (MapLabelField) -> Unit).invoke(second as MapLabelField)
            Unit
        }
        3 -> {
            // The flag is cleared before the action runs, so it is already false even if the
            // action throws.
            val action = first as () -> Unit
            (second as MutableState<Boolean>).value = false
            action.invoke()
            Unit
        }
        4 -> {
            (first as (AircraftKind) -> Unit).invoke(second as AircraftKind)
            Unit
        }
        // True only when the details are partial and the view model state reports loading; a null
        // in either state gives false, because null == true is false.
        5 -> {
            (first as State<MapAircraftDetails?>).value?.isPartial == true &&
                (second as State<NativeMapViewModel.State?>).value?.detailsLoading == true
        }
        6 -> {
            // Nothing is started while no details are present; otherwise loadFullDetails runs
            // inside the block given to vm.launch.
            val vm = second as NativeMapViewModel
            (first as State<MapAircraftDetails?>).value?.let { details ->
                vm.launch {
                    vm.loadFullDetails(details)
                }
            }
            Unit
        }
        // True only when the sheet rests at Hidden with no pending target and the counter is
        // positive; for example, intValue 0 gives false even with the sheet hidden.
        7 -> {
            (first as SheetState).currentValue == SheetValue.Hidden &&
                 first.targetValue == SheetValue.Hidden &&
                 (second as ParcelableSnapshotMutableIntState).intValue > 0

        }
        // Stays false until both measured sizes are positive, and also while the sheet is not
        // resting at PartiallyExpanded or is moving away from it.
        8 -> {
            (first as HistoryLayout).let { layout ->
                layout.dateBarBottom > 0 &&
                layout.scrubberHeight > 0 &&
                ((second as SheetState).currentValue == SheetValue.PartiallyExpanded &&
                          second.targetValue == SheetValue.PartiallyExpanded)

            }
        }
        9 -> {
            (first as (NativeMapStyle) -> Unit).invoke(second as NativeMapStyle)
            Unit
        }
        // The row's airport field is passed, not the row itself.
        10 -> {
            (first as (Any?) -> Unit).invoke((second as AirportRow).airport)
            Unit
        }
        11 -> {
            (first as (CategoryChip) -> Unit).invoke(second as CategoryChip)
            Unit
        }
        12 -> {
            // Only a Context that is an Activity starts the billing flow; any other Context does
            // nothing.
            val vm = second as UpgradeViewModel
            ((first as Context) as? Activity)?.let { activity ->
                vm.launch {
                    vm.launchBillingFlow(activity)
                }
            }
            Unit
        }
        // Replaces the whole set with the captured one rather than adding to it; the set may hold
        // null.
        13 -> {
            (second as MutableState<Set<AircraftKind?>>).value = first as Set<AircraftKind?>
            Unit
        }
        14 -> {
            val draft = first as Draft
            val vm = second as CreateLocationWatchViewModel
            // Non-blank typed input wins; empty or whitespace-only input falls back to resolving
            // the location.
            if (draft.input.isNotBlank()) {
                vm.resolveInput()
            } else {
                vm.resolveLocation()
            }
            Unit
        }
        15 -> {
            (first as (HourAircraft) -> Unit).invoke(second as HourAircraft)
            Unit
        }
        // Returns a fresh MutableState seeded from the band and unit instead of Unit.
        16 -> {
            mutableStateOf(
                RadiusStops.of(
                    first as AltitudeBand,
                    second as AltitudeBandUnit,
                )
            )
        }
        17 -> {
            val vm = first as WatchDetailsViewModel
            // The launch is started before the flag is cleared, with overrideAutoSubscribe forced
            // to true.
            vm.launch {
                vm.collectHourDatesAndGoLive(overrideAutoSubscribe = true)
            }
            (second as MutableState<Boolean>).value = false
            Unit
        }
        18 -> {
            // Enum descriptor: the overridden one if set, otherwise one element per enum constant
            val serializer = first as ContextualSerializer<*>
            // A non-null value in this field is reused as is. Otherwise the new descriptor is
            // named by second, its elements follow the array order, and each is added as
            // non-optional; three constants give three elements.
            var descriptor = serializer.typeArgumentsSerializersField as EnumDescriptor?
            if (descriptor == null) {
                val enumValues = serializer.serializableClassField as Array<Enum<*>>
                descriptor = EnumDescriptor(second as String, enumValues.size)
                enumValues.forEach {
                    descriptor.addElement(it.name, false)
                }
            }
            descriptor
        }
        19 -> {
            // Builds a MAP-kind descriptor named by first, with one element, key, that takes the
            // contextual serializer's descriptor.
            buildSerialDescriptor(
                first as String,
                StructureKind.MAP
            ) {
                element(
                    "key",
                    (second as ContextualSerializer<*>).descriptor
                )
            }
        }
        else -> {
            // Maps each alternative JSON name to the index of the element that declares it; plain
            // element names are not added.
            val indices = mutableMapOf<String, Int>()
            with(first as SerialDescriptor) {
                for (i in 0 until this@with.elementsCount) {
                    // singleOrNull gives null when an element has no JsonNames or more than one,
                    // so such elements add nothing.
                    val keyNames = getElementAnnotations(i).filterIsInstance<JsonNames>().singleOrNull()
                    if (keyNames != null) {
                        for (name in keyNames.names) {
                            val entity = if (this.kind == SerialKind.ENUM) "enum value" else "property"
                            // A name claimed twice fails. For example, if elements 0 and 2 both
                            // list 'id', the exception is thrown when element 2 is reached and
                            // names both elements.
                            if (indices.containsKey(name)) {
                                throw UnknownFieldException(
                                    "The suggested name '$name' for $entity ${this.getElementName(i)} is already one of the names for $entity ${this.getElementName(indices.getValue(name))} in $this"
                                )
                            }
                            indices[name] = i
                        }
                    }
                }

                // An empty result is returned as emptyMap() rather than as the mutable map.
                if (indices.isEmpty()) emptyMap() else indices
            }
        }
    }

}
