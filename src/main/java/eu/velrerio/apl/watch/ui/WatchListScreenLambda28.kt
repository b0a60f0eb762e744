/*
 * Holds three unrelated lambdas behind one three-argument invoke, chosen by classId, with captured
 * and flag reused for each mode's own data. invoke casts its arguments to that mode's types, so
 * arguments meant for another mode throw a ClassCastException.
 */
package eu.velrerio.apl.watch.ui

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.LocalColorScheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ParcelableSnapshotMutableIntState
import androidx.compose.runtime.State
import androidx.compose.runtime.internal.ComposableLambdaImpl
import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.layout.Placeable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.Constraints
import eu.velrerio.apl.R

// classId 0 tints column content, 1 measures and places a single child, 2 renders the show all/fewer label
class WatchListScreenLambda28(
    private val flag: Boolean,
    private val captured: Any?,
    private val classId: Int
) : (Any?, Any?, Any?) -> Any? {

    constructor(state: ParcelableSnapshotMutableIntState, flag: Boolean) : this(flag, state, 1)

    override fun invoke(scope: Any?, composerOrMeasurable: Any?, flagsOrConstraints: Any?): Any? =
        when (classId) {
            0 -> invokeColumn(scope as ColumnScope, composerOrMeasurable as Composer, flagsOrConstraints as Int)
            1 -> invokeMeasure(scope as MeasureScope, composerOrMeasurable as Measurable, flagsOrConstraints as Constraints)
            else -> invokeRow(scope as RowScope, composerOrMeasurable as Composer, flagsOrConstraints as Int)
        }

    fun invokeColumn(columnScope: ColumnScope, composer: Composer, changed: Int) {
        val content = captured as ComposableLambdaImpl
        // flag picks onPrimaryContainer at 75% alpha, otherwise onSurfaceVariant, and the colour
        // is passed to the captured content as an extra argument.
        val color = if (flag) LocalColorScheme
            .current.onPrimaryContainer.copy(alpha = 0.75f) else LocalColorScheme
            .current.onSurfaceVariant
        // changed and 0xe keeps only bits 1 to 3 of the flags; for example, 0x1f becomes 0xe.
        content.invoke(columnScope, color, composer, changed and 0xe)
    }

    fun invokeMeasure(measureScope: MeasureScope, measurable: Measurable, constraints: Constraints): MeasureResult {
        val state = captured as State<*>
        val placeable: Placeable = measurable.measure(constraints)
        val width = placeable.width
        val height = placeable.height
        // The layout takes the child's own size, so the offset moves the child without changing
        // the reported size. The state is read inside the placement block, so a change to it
        // reruns placement but not measurement.
        return measureScope.layout(width, height, emptyMap()) {
            val offset = if (flag) state.value as Int else 0
            placeable.place(0, offset)
        }
    }

    fun invokeRow(rowScope: RowScope, composer: Composer, changed: Int) {
        val arrayList =
            captured as ArrayList<*>
        // When flag is true the fewer label is shown. Otherwise the all label gets the list size
        // as its argument, for example 12 for twelve entries.
        val label = if (flag) stringResource(
            R.string.search_airports_show_fewer_action
        ) else stringResource(
            R.string.search_airports_show_all_action,
            arrayList.size
        )
        Text(label)
    }
}
