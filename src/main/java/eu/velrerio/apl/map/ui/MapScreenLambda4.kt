/*
 * Holds seven untyped captured values and a classId, and invoke casts them back according to that
 * id. Ids 0, 1, 3 and 4 call a composable with the composer taken from the first argument: the
 * aircraft details sheet, the Vico chart host, the map settings screen, or the watch details
 * content. Id 2 decides between starting a scroll animation and a fling, using shared Ref holders.
 * The typed constructors fix ids 2, 3 and 4, so ids 0 and 1 only come from the general
 * constructor, and its slot order must match the parameter order read in invoke.
 */
package eu.velrerio.apl.map.ui

import androidx.compose.foundation.gestures.`DefaultFlingBehavior$performFling$2`
import androidx.compose.foundation.gestures.`ScrollExtensionsKt$animateScrollBy$2`
import androidx.compose.runtime.ComposerImpl
import androidx.compose.runtime.updateChangedFlags
import com.patrykandpatrick.vico.compose.cartesian.CartesianChartHostImpl
import com.patrykandpatrick.vico.compose.cartesian.VicoScrollState
import com.patrykandpatrick.vico.compose.cartesian.VicoZoomState
import com.patrykandpatrick.vico.core.cartesian.CartesianChart
import com.patrykandpatrick.vico.core.cartesian.data.CartesianChartModel
import com.patrykandpatrick.vico.core.cartesian.data.CartesianChartRanges
import com.patrykandpatrick.vico.core.common.ValueWrapper
import com.patrykandpatrick.vico.core.common.data.MutableExtraStore
import eu.velrerio.apl.common.flight.FlightRoute
import eu.velrerio.apl.map.core.MapAircraftDetails
import eu.velrerio.apl.map.ui.settings.MapSettingsScreen
import eu.velrerio.apl.map.ui.settings.MapSettingsViewModel
import eu.velrerio.apl.watch.ui.details.WatchDetailsContent
import eu.velrerio.apl.watch.ui.details.WatchDetailsViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlin.jvm.internal.Ref

// The captured values are read back according to classId.
class MapScreenLambda4 : Function2<Any?, Any?, Unit> {
    /**
     * Each value of classId gives the seven slots a different meaning and type, so constructor
     * assignments and invoke casts must be changed together.
     */
    private val classId: Int
    private val first: Any?
    private val second: Any?
    private val third: Any?
    private val fourth: Any?
    private val fifth: Any?
    private val sixth: Any?
    private val seventh: Any?

    constructor(
        state: MapSettingsViewModel.State,
        firstAction: () -> Unit,
        secondAction: () -> Unit,
        thirdAction: () -> Unit,
        fourthAction: () -> Unit,
        firstCallback: (Nothing) -> Unit,
        secondCallback: (Nothing) -> Unit,
        changed: Int
    ) {
        // Slots are filled out of argument order: firstAction goes to third and secondAction to
        // second, but invoke passes third before second, so MapSettingsScreen gets the actions
        // back in constructor order.
        classId = 3
        first = state
        third = firstAction
        second = secondAction
        sixth = thirdAction
        seventh = fourthAction
        fourth = firstCallback
        fifth = secondCallback
    }

    constructor(
        state: WatchDetailsViewModel.State,
        firstCallback: (Nothing) -> Unit,
        secondCallback: (Nothing) -> Unit,
        firstAction: () -> Unit,
        secondAction: () -> Unit,
        thirdCallback: (Nothing) -> Unit,
        fourthCallback: Function4<Nothing, Nothing, Nothing, Nothing, Unit>,
        changed: Int
    ) {
        // The same reordering as id 3 applies: invoke reads fourth, fifth, third, second, sixth,
        // seventh, which restores the order of the constructor arguments for WatchDetailsContent.
        classId = 4
        first = state
        fourth = firstCallback
        fifth = secondCallback
        third = firstAction
        second = secondAction
        sixth = thirdCallback
        seventh = fourthCallback
    }

    /**
     * Slots are stored in the order given, and for ids 0 and 1 invoke reads first through seventh
     * in sequence, so arguments must be passed in the target composable's parameter order.
     */
    constructor(
        first: Any?,
        second: Any?,
        third: Any?,
        fourth: Any?,
        fifth: Any?,
        sixth: Any?,
        seventh: Any?,
        changed: Int,
        classId: Int
    ) {
        this.classId = classId
        this.first = first
        this.second = second
        this.third = third
        this.fourth = fourth
        this.fifth = fifth
        this.sixth = sixth
        this.seventh = seventh
    }

    constructor(
        startScrollBy: Ref.BooleanRef,
        alreadyScrolling: Ref.BooleanRef,
        scrollJob: Ref.ObjectRef<Job?>,
        scope: CoroutineScope,
        flingJob: Ref.ObjectRef<Job?>,
        flingBehavior: Function3<Nothing, Nothing, Nothing, Any?>,
        scrollableState: ValueWrapper
    ) {
        // The Ref holders are shared with their creator and with the launched blocks, so flag and
        // job updates made here are visible to both.
        classId = 2
        first = startScrollBy
        second = alreadyScrolling
        third = scrollJob
        fourth = scope
        fifth = flingJob
        sixth = flingBehavior
        seventh = scrollableState
    }

    /**
     * The casts are unchecked; a slot holding the wrong type fails when invoke runs, not when the
     * object is built.
     */
    @Suppress("UNCHECKED_CAST")
    override operator fun invoke(p1: Any?, p2: Any?) {
        when (classId) {
            0 -> {
                val composer = p1 as ComposerImpl
                AircraftDetailsSheetContent(
                    first as MapAircraftDetails,
                    second as FlightRoute?,
                    third as () -> Unit,
                    fourth as (Any?) -> Unit,
                    fifth as (Any?) -> Unit,
                    sixth as (Any?) -> Unit,
                    seventh as (Any?) -> Unit,
                    composer,
                    updateChangedFlags(1)
                )
            }

            1 -> {
                val composer = p1 as ComposerImpl
                CartesianChartHostImpl(
                    first as CartesianChart,
                    second as CartesianChartModel,
                    third as VicoScrollState,
                    fourth as VicoZoomState,
                    fifth as CartesianChartRanges,
                    sixth as CartesianChartModel?,
                    seventh as MutableExtraStore,
                    composer,
                    updateChangedFlags(1)
                )
            }

            2 -> {
                val startScrollBy = first as Ref.BooleanRef
                val alreadyScrolling = second as Ref.BooleanRef
                val scrollJob = third as Ref.ObjectRef<Job?>
                val scope = fourth as CoroutineScope
                val flingJob = fifth as Ref.ObjectRef<Job?>
                val flingBehavior = sixth as Function3<Any?, Any?, Any?, Any?>
                val scrollableState = seventh as ValueWrapper
                // For id 2 the first argument is a Float.
                val currentValue = p1 as Float
                // Nothing happens while startScrollBy is false. On the first call,
                // alreadyScrolling is set before the animation is launched, so later calls take
                // the else branch. After that, only a value of exactly 1.0f starts a fling, and
                // any other value such as 0.5f is ignored.
                if (startScrollBy.element) {
                    if (!alreadyScrolling.element) {
                        alreadyScrolling.element = true
                        // The job is stored in scrollJob so the fling block can receive that
                        // holder later.
                        scrollJob.element = scope.launch(
                            block = `ScrollExtensionsKt$animateScrollBy$2`(
                                flingBehavior,
                                scrollableState,
                                currentValue,
                                alreadyScrolling,
                                null
                            )
                        )
                    } else if (currentValue == 1.0f) {
                        // The fling runs on Dispatchers.Default, and its job is kept in flingJob.
                        flingJob.element = scope.launch(
                            Dispatchers.Default,
                            block = `DefaultFlingBehavior$performFling$2`(
                                scrollJob,
                                flingBehavior,
                                scrollableState,
                                currentValue,
                                alreadyScrolling,
                                null
                            )
                        )
                    }
                }
            }

            3 -> {
                val composer = p1 as ComposerImpl
                MapSettingsScreen(
                    first as MapSettingsViewModel.State,
                    third as () -> Unit,
                    second as () -> Unit,
                    sixth as () -> Unit,
                    seventh as () -> Unit,
                    fourth as (Any?) -> Unit,
                    fifth as (Any?) -> Unit,
                    composer,
                    updateChangedFlags(1)
                )
            }

            else -> {
                val composer = p1 as ComposerImpl
                // This branch passes a different changed-flags input to updateChangedFlags than
                // the other composable branches.
                WatchDetailsContent(
                    first as WatchDetailsViewModel.State,
                    fourth as (Any?) -> Unit,
                    fifth as (Any?) -> Unit,
                    third as () -> Unit,
                    second as () -> Unit,
                    sixth as (Any?) -> Unit,
                    seventh as (Any?, Any?, Any?, Any?) -> Unit,
                    composer,
                    updateChangedFlags(196609)
                )
            }
        }
    }
}
