/*
 * Formats a chart x value, read as whole minutes after start, as a time string: with start at
 * epoch 0 and value 90.7, the value truncates to 90 minutes, so formatter receives the instant
 * 5,400,000 ms.
 */
package eu.velrerio.apl.common.chart

import com.patrykandpatrick.vico.core.cartesian.CartesianMeasuringContext
import com.patrykandpatrick.vico.core.cartesian.data.CartesianValueFormatter
import java.time.Instant
import java.time.format.DateTimeFormatter

class MetricLineChartLambda1(val start: Instant, val formatter: DateTimeFormatter) : CartesianValueFormatter {
    override fun format(context: CartesianMeasuringContext, value: Double): CharSequence {
        return formatter.format(Instant.ofEpochMilli(start.toEpochMilli() + (value.toLong()) * (60 * 1000)))
    }
}
