/*
 * Moves a stored chart point sideways by each emitted amount and leaves its vertical coordinate
 * unchanged.
 */
package eu.velrerio.apl.map.ui

import androidx.compose.runtime.MutableState
import com.patrykandpatrick.vico.core.common.Point
import kotlinx.coroutines.flow.FlowCollector

internal class PointOffsetCollector(
    private val lastPoint: MutableState<Point?>,
) : FlowCollector<Number> {

    override suspend fun emit(value: Number) {
        // Shifts the stored point horizontally by the emitted delta.
        val delta = value.toFloat()

        // With no stored point the delta is dropped, not saved for later. For example, point (10,
        // 5) with delta -2.5 gives (7.5, 5).
        val point = lastPoint.value ?: return
        lastPoint.value = Point(point.x + delta, point.y)
    }
}
