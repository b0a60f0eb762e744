/*
 * Leaves the x range and the minimum y as computed, and widens only a flat y range.
 */
package eu.velrerio.apl.common.chart

import com.patrykandpatrick.vico.core.cartesian.data.CartesianLayerRangeProvider
import com.patrykandpatrick.vico.core.common.data.MutableExtraStore

class MetricLineChartRangeProvider : CartesianLayerRangeProvider {
    override fun getMaxX(maxX: Double, extraStore: MutableExtraStore): Double = maxX

    override fun getMinX(minX: Double, extraStore: MutableExtraStore): Double = minX

    override fun getMinY(minY: Double, maxY: Double, extraStore: MutableExtraStore): Double = minY

    /**
     * Keeps the y range nonzero: if every value in a series is 5, minY stays 5 and maxY becomes 6.
     */
    override fun getMaxY(minY: Double, maxY: Double, extraStore: MutableExtraStore): Double =
        if (minY == maxY) maxY + 1 else maxY
}
