/*
 * Turns ChartPoints into one Vico line series whose x values are minutes since start. classId 0
 * builds a scope, runs the classId 1 variant on it to add the series, and returns that series as a
 * Partial.
 */
package eu.velrerio.apl.common.chart

import com.patrykandpatrick.vico.core.cartesian.data.LineCartesianLayerModel
import java.time.Instant

class MetricLineChartSeriesLambda(val points: List<ChartPoint>, val start: Instant, val classId: Int) : Function1<Any?, Any> {
    override fun invoke(p1: Any?): Any {
        when (classId) {
            0 -> {
                val scope = LineCartesianLayerModel.BuilderScope()
                MetricLineChartSeriesLambda(points, start, 1).invoke(scope)
                return LineCartesianLayerModel.Partial(scope.series)
            }
            else -> run {
                // Long division truncates toward zero: a point 150,000 ms after start maps to x
                // 2.0, and points more than a minute before start give negative x.
                val xValues = points.map { ((it.timestamp.toEpochMilli() - start.toEpochMilli()) / 60000L).toDouble() }
                val yValues = points.map { it.value }
                (p1 as LineCartesianLayerModel.BuilderScope).series.add(xValues.zip(yValues).map { (x, y) -> LineCartesianLayerModel.Entry(x, y) })
            }
        }
        // Only the classId 1 variant reaches this line, after appending to the caller's scope.
        return Unit
    }
}
