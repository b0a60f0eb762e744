/*
 * Runs one of three actions picked by variant, casting the five untyped slots to whatever that
 * branch needs. Variant 0 empties three states, then calls callback with two empty strings and
 * runs action. Variant 1 passes a callback, properties, a string and a layout direction into a
 * PopupLayout. Any other value cancels three jobs and detaches a chart from its model producer.
 * The file-level Suppress silences Kotlin's visibility errors so that internal members like
 * PopupLayout can be referenced.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package eu.velrerio.apl.search.ui

import androidx.compose.runtime.MutableState
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.window.PopupLayout
import androidx.compose.ui.window.PopupProperties
import com.patrykandpatrick.vico.core.cartesian.CartesianChart
import com.patrykandpatrick.vico.core.cartesian.data.CartesianChartModelProducer
import com.patrykandpatrick.vico.core.common.ValueWrapper
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Job

/**
 * Slot types depend on variant, so a slot that doesn't match its branch fails with a
 * ClassCastException when invoke runs.
 */
class SearchScreenLambda49(
    private val first: Any?,
    private val second: Any?,
    private val third: Any?,
    private val fourth: Any?,
    private val fifth: Any?,
    private val variant: Int,
) : () -> Unit {
    override fun invoke() {
        when (variant) {
            0 -> {
                val callback = first as (String, String) -> Unit
                val action = second as () -> Unit
                val firstState = third as MutableState<String>
                val secondState = fourth as MutableState<String>
                val thirdState = fifth as MutableState<Set<String>>
                // The states are emptied before callback runs, so anything reading them during the
                // callback already sees empty values.
                firstState.value = ""
                secondState.value = ""
                thirdState.value = emptySet()
                callback("", "")
                action()
            }

            1 -> (first as PopupLayout).updateParameters(second as () -> Unit, third as PopupProperties, fourth as String, fifth as LayoutDirection)
            else -> {
                val firstJob = first as Ref.ObjectRef<Job?>
                val secondJob = second as Ref.ObjectRef<Job?>
                val thirdJob = third as Ref.ObjectRef<Job?>
                val producer = fourth as CartesianChartModelProducer
                val chartWrapper = fifth as ValueWrapper<*>
                // Safe calls skip any slot still holding null, and cancel(null) cancels without a
                // specific cause.
                firstJob.element?.cancel(null)
                secondJob.element?.cancel(null)
                thirdJob.element?.cancel(null)
                producer.unregisterFromUpdates((chartWrapper.value as CartesianChart).id)
            }
        }
    }
}
