/*
 * Turns raw flight values (altitude in feet, speed in knots, vertical rate in feet per minute,
 * distance in meters) into Quantity objects that hold a locale-formatted number string and a
 * UnitSymbol. The aircraftUnits setting picks the conversion and symbol for altitude, speed and
 * vertical rate, while distanceUnit alone drives distance. Every number passes through format,
 * which rounds first and then builds a fresh NumberFormat for the stored locale, so calls share no
 * mutable state.
 */
package eu.velrerio.apl.common.units

import androidx.annotation.IntRange
import java.text.DecimalFormat
import java.text.NumberFormat
import java.util.Locale
import kotlin.math.pow
import kotlin.math.roundToLong

class UnitFormatter(
    val aircraftUnits: AircraftUnits,
    val distanceUnit: DistanceUnit,
    val locale: Locale,
) {
    /**
     * Keeps between minFractionDigits and maxFractionDigits decimals. With plusSign set, positive
     * results get an explicit '+', while zero and negative results keep their usual form.
     */
    fun format(
        d: Double,
        @IntRange(0) maxFractionDigits: Int = 0,
        @IntRange(0) minFractionDigits: Int = maxFractionDigits,
        plusSign: Boolean = false,
    ): String {
        // Rounds half up to maxFractionDigits before NumberFormat sees the value. For d = 12.345
        // with a maximum of 1, pow is 10, 123.45 rounds to 123, and the result is 12.3.
        val pow = 10.0.pow(maxFractionDigits.toDouble())
        val ourD = ((d * pow).roundToLong().toDouble()
                / pow).let { if (it == 0.0) 0.0 else it } // to avoid printing out 0.0 as -0.0 for small negative values

        // A new instance is built on each call, so the prefix and suffix changes below never leak
        // into later calls.
        val format = NumberFormat.getNumberInstance(locale).apply {
            maximumFractionDigits = maxFractionDigits
            minimumFractionDigits = minFractionDigits
        }
        return if (plusSign && ourD > 0.0) {
            // Builds the plus form from the locale's own negative pattern by swapping its minus
            // sign for '+', so a locale that puts minus in a suffix gets '+' in the suffix; the
            // prefix is checked first.
            if (format is DecimalFormat) {
                format.apply {
                    val decimalFormatSymbols = decimalFormatSymbols
                    val minusSymbol = decimalFormatSymbols.minusSign
                    val negPrefix = negativePrefix
                    when {
                        negPrefix.contains(minusSymbol) -> positivePrefix = negPrefix.replace(minusSymbol, '+')
                        negativeSuffix.contains(minusSymbol) -> positiveSuffix = negativeSuffix.replace(minusSymbol, '+')
                        else -> positivePrefix = "+"
                    }
                }.format(ourD)
            } else "+${format.format(ourD)}"
        } else format.format(ourD)
    }

    fun altitude(altitude: Int): Quantity = when (aircraftUnits) {
        AircraftUnits.FEET -> Quantity(
            unit = UnitSymbol.FEET,
            number = format(altitude.toDouble())
        )

        // Converts feet to meters and rounds to the nearest 10. 1000 ft gives 304.8, then 30.48
        // rounds to 30, which is shown as "300".
        AircraftUnits.METERS -> Quantity(
            unit = UnitSymbol.METERS,
            number = format(((altitude * 0.3048) / 10).roundToLong() * 10.0)
        )

        AircraftUnits.FEET_TO_METERS -> Quantity(
            unit = UnitSymbol.FEET,
            number = format(altitude.toDouble())
        )
    }

    fun degrees(degrees: Double): Quantity = Quantity(
        unit = UnitSymbol.DEGREES,
        number = format(degrees)
    )

    fun distance(meters: Double): Quantity {
        val d = meters / distanceUnit.meters

        // Values below 0.1 of the unit, zero and negatives included, show as "0.1" with lessThan
        // set. From 0.1 up to 10 one optional decimal is kept, so 3.46 shows "3.5" and 3.0 shows
        // "3". From 10 on, only whole numbers are shown.
        if (d < 0.1) return Quantity(
            unit = getDistanceSymbol(),
            number = format(0.1, maxFractionDigits = 1),
            lessThan = true
        )
        else if (d < 10.0) return Quantity(
            unit = getDistanceSymbol(),
            number = format(d, maxFractionDigits = 1, minFractionDigits = 0)
        )
        else return Quantity(
            unit = getDistanceSymbol(),
            number = format(d)
        )
    }

    fun getDistanceSymbol(): UnitSymbol = when (distanceUnit) {
        DistanceUnit.KILOMETERS -> UnitSymbol.KILOMETERS
        DistanceUnit.NAUTICAL_MILES -> UnitSymbol.NAUTICAL_MILES
        DistanceUnit.MILES -> UnitSymbol.MILES
    }

    fun speed(kts: Double): Quantity = when (aircraftUnits) {
        AircraftUnits.FEET -> Quantity(
            number = format(kts),
            unit = UnitSymbol.KNOTS
        )

        // Converts knots to km/h, so 100 kts gives 185.2, which is shown as "185".
        AircraftUnits.METERS -> Quantity(
            number = format(kts * 1.852),
            unit = UnitSymbol.KILOMETERS_PER_HOUR
        )

        AircraftUnits.FEET_TO_METERS -> Quantity(
            number = format(kts * 1.1507794480235425),
            unit = UnitSymbol.MILES_PER_HOUR
        )
    }

    fun verticalRate(baroRate: Int): Quantity = when (aircraftUnits) {
        AircraftUnits.FEET -> Quantity(
            number = format(baroRate.toDouble(), plusSign = true),
            unit = UnitSymbol.FEET_PER_MINUTE
        )

        // Converts feet per minute to meters per second with one decimal, so 1000 gives 5.08,
        // which is shown as "+5.1".
        AircraftUnits.METERS -> Quantity(
            number = format(baroRate * 0.00508, maxFractionDigits = 1, plusSign = true),
            unit = UnitSymbol.METERS_PER_SECOND
        )

        AircraftUnits.FEET_TO_METERS -> Quantity(
            number = format(baroRate.toDouble(), plusSign = true),
            unit = UnitSymbol.FEET_PER_MINUTE
        )
    }

}
