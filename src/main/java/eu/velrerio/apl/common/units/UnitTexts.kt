/*
 * Renders Quantity values into display strings through string resources, in a composable form and
 * a Resources form that apply the same three wrapping steps. The composable helpers read the
 * UnitFormatter from LocalUnitFormatter, which must be provided higher in the composition.
 */
package eu.velrerio.apl.common.units

import android.content.res.Resources
import androidx.compose.runtime.Composable
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.res.stringResource
import eu.velrerio.apl.R

/**
 * The default throws, so reading this with no provider above fails at runtime.
 */
val LocalUnitFormatter = staticCompositionLocalOf<UnitFormatter> { error("UnitFormatter couldn't be provided") }

@Composable
fun text(quantity: Quantity): String {
    // Wraps in a fixed order: the thousands template first, then the unit template, and the
    // less-than template outermost, so the less-than marker covers both number and unit.
    var input = quantity.number
    if (quantity.thousands) {
        input = stringResource(
            id = R.string.units_thousands_x,
            formatArgs = arrayOf(input)
        )
    }

    input = stringResource(
        id = quantity.unit.getFormatRes(),
        formatArgs = arrayOf(input)
    )

    if (quantity.lessThan) {
        input = stringResource(
            id = R.string.units_less_than_x,
            formatArgs = arrayOf(input)
        )
    }

    return input
}

/**
 * Maps each symbol to a template that takes the formatted number as its argument. FEET_PER_MINUTE
 * and FPM share a unit but use long and short templates.
 */
fun UnitSymbol.getFormatRes(): Int = when (this) {
    UnitSymbol.FEET -> R.string.units_feet_x
    UnitSymbol.METERS -> R.string.units_meters_x
    UnitSymbol.KNOTS -> R.string.units_knots_x
    UnitSymbol.KILOMETERS_PER_HOUR -> R.string.units_kilometers_per_hour_x
    UnitSymbol.MILES_PER_HOUR -> R.string.units_miles_per_hour_x
    UnitSymbol.FEET_PER_MINUTE -> R.string.units_feet_per_minute_x
    UnitSymbol.FPM -> R.string.units_feet_per_minute_short_x
    UnitSymbol.METERS_PER_SECOND -> R.string.units_meters_per_second_x
    UnitSymbol.CELSIUS -> R.string.units_celsius_x
    UnitSymbol.FAHRENHEIT -> R.string.units_fahrenheit_x
    UnitSymbol.KILOMETERS -> R.string.units_kilometers_x
    UnitSymbol.NAUTICAL_MILES -> R.string.units_nautical_miles_x
    UnitSymbol.MILES -> R.string.units_miles_x
    UnitSymbol.DEGREES -> R.string.units_degrees_x
}

@Composable
fun altitudeText(
    altitude: Int?,
    isGround: Boolean?,
): String? = if (isGround == true) {
    stringResource(R.string.units_altitude_ground_label)
} else {
    altitude?.let { text(LocalUnitFormatter.current.altitude(it)) }
}

@Composable
fun speedText(speedKts: Number?): String? = if (speedKts == null) null
else text(LocalUnitFormatter.current.speed(speedKts.toDouble()))


@Composable
fun distanceText(distanceMeter: Number?): String? =
    if (distanceMeter == null) null
    else text(LocalUnitFormatter.current.distance(distanceMeter.toDouble()))

/**
 * Repeats the composable text steps for callers outside composition that hold a Resources
 * instance; the two must apply the same order.
 */
fun text(
    quantity: Quantity,
    resources: Resources,
): String {
    var input = quantity.number
    if (quantity.thousands) {
        input = resources.getString(
            R.string.units_thousands_x,
            input
        )
    }

    input = resources.getString(
        quantity.unit.getFormatRes(),
        input
    )

    if (quantity.lessThan) {
        input = resources.getString(
            R.string.units_less_than_x,
            input
        )
    }

    return input
}
