/*
 * Holds three unrelated callbacks behind one Function2 and reads them from seven untyped slots
 * chosen by classId. Branch 0 composes MapAircraftList from a state, controls, filters, shapes, a
 * query, entries and actions. Branch 1 re-invokes NavDisplay with stored navigation arguments. Any
 * other id acts as a Float callback that launches coroutines in a stored scope. It records its
 * progress in Ref holders passed in by the caller, so flags and job handles persist across calls
 * and are visible to anyone holding the same Refs.
 */
package eu.velrerio.apl.map.ui

import androidx.compose.foundation.gestures.`DefaultFlingBehavior$performFling$2`
import androidx.compose.runtime.Composer
import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.State
import androidx.compose.runtime.Updater
import androidx.compose.ui.Alignment
import androidx.navigation3.scene.SceneStrategy
import coil3.util.NavDisplay
import com.patrykandpatrick.vico.core.common.ValueWrapper
import eu.velrerio.apl.map.core.AircraftShapes
import eu.velrerio.apl.map.core.MapSidebarData
import eu.velrerio.apl.map.core.MapSidebarData.Controls
import java.io.Serializable
import kotlin.jvm.functions.Function0
import kotlin.jvm.functions.Function1
import kotlin.jvm.functions.Function2
import kotlin.jvm.functions.Function3
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.AwaitKt
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers

// Shared lambda class; classId selects which body runs.
class MapSidebarKtLambda48 private constructor(
    private val classId: Int,
    private val first: Any?,
    private val second: Any?,
    private val third: Any?,
    private val fourth: Any?,
    private val fifth: Any?,
    private val sixth: Any?,
    private val seventh: Any?
) : Function2<Any?, Any?, Unit> {

    /**
     * Stores classId 1 and keeps the seven navigation values in slot order for the NavDisplay
     * branch.
     */
    @Suppress("UNUSED_PARAMETER")
    constructor(
        entries: ArrayList<*>,
        alignment: Alignment,
        strategy: SceneStrategy<*>,
        function: Function1<*, *>,
        function1: Function1<*, *>,
        function2: Function2<*, *, *>,
        function3: Function0<*>,
        changed: Int
    ) : this(1, entries, alignment, strategy, function, function1, function2, function3)

    /**
     * Lets the caller pick classId, and branch 0 casts fifth to String while the last branch casts
     * it to Ref.ObjectRef.
     */
    constructor(
        first: Any?,
        second: Any?,
        third: Any?,
        fourth: Any?,
        fifth: Serializable?,
        sixth: Any?,
        seventh: Any?,
        classId: Int
    ) : this(classId, first, second, third, fourth, fifth, sixth, seventh)

    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?, p2: Any?) {
        when (classId) {
            0 -> {
                // value.value is read during composition, so a change to the State leads to
                // recomposition of this list.
                val value = first as State<MapSidebarData?>
                val controls = second as Controls
                val state = third as MapListFilters?
                val shapes = fourth as AircraftShapes?
                val searchQuery = fifth as String
                val entries = sixth as List<*>
                val actions = seventh as MapListActions
                val composer = p1 as GapComposer
                val i = p2 as Int
                // When the mask lets the composer skip, the list keeps its earlier output through
                // skipToGroupEnd.
                if (composer.shouldExecute((i and 3) != 2, i and 1)) {
                    MapAircraftList(
                        value.value,
                        controls,
                        state,
                        shapes,
                        searchQuery,
                        entries,
                        actions,
                        null,
                        composer,
                        0,
                        128
                    )
                } else {
                    composer.skipToGroupEnd()
                }
            }
            1 -> {
                val serializers = first as ArrayList<*>
                val controls = second as Alignment
                val filters = third as SceneStrategy<*>
                val onDismiss = fourth as Function1<Any?, Unit>
                val onSwipe = fifth as Function1<Any?, Unit>
                val onToggleMute = sixth as Function2<Any?, Any?, Unit>
                val onToggleMuteAll = seventh as Function0<Unit>
                val composer = p1 as Composer
                // The mask is the fixed updateChangedFlags(1), so p2 is never read here.
                NavDisplay(
                    serializers,
                    controls,
                    filters,
                    onDismiss,
                    onSwipe,
                    onToggleMute,
                    onToggleMuteAll,
                    composer,
                    Updater.updateChangedFlags(1)
                )
            }
            else -> {
                val condition = first as Ref.BooleanRef
                val launched = second as Ref.BooleanRef
                val jobRef = third as Ref.ObjectRef<Any?>
                val scope = fourth as CoroutineScope
                val followUpRef = fifth as Ref.ObjectRef<Any?>
                val function = sixth as Function3<*, *, *, *>
                val wrapper = seventh as ValueWrapper<*>
                // p1 is the Float progress and p2 is not used.
                val value = p1 as Float
                // While condition.element is false, calls do nothing at all.
                if (condition.element) {
                    // launched is set to true before the launch, so later calls do not start a
                    // second first job; the handle is kept in jobRef.
                    if (!launched.element) {
                        launched.element = true
                        jobRef.element = AwaitKt.`launch$default`(
                            scope,
                            null,
                            null,
                            `NativeMapViewModel$createAreaWatch$2`(function, wrapper, value, launched, null, 2),
                            3
                        )
                    } else if (value == 1.0f) {
                        // After the first job, only a value of exactly 1.0f starts a follow-up on
                        // Dispatchers.Default that receives jobRef. For example, values 0.3, 0.7
                        // and 1.0 launch at 0.3 and again at 1.0. If the first value is already
                        // 1.0, only the first job starts.
                        followUpRef.element = AwaitKt.`launch$default`(
                            scope,
                            Dispatchers.Default,
                            null,
                            `DefaultFlingBehavior$performFling$2`(jobRef, function, wrapper, value, launched, null),
                            2
                        )
                    }
                }
            }
        }
    }
}
