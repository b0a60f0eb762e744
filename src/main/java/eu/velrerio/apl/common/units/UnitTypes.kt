package eu.velrerio.apl.common.units

import androidx.annotation.StringRes
import eu.velrerio.apl.R
import eu.velrerio.apl.common.preferences.EnumPreference

/** The units aircraft values are shown in; [UnitFormatter] says which unit each value takes. */
enum class AircraftUnits(@StringRes override val labelRes: Int) : EnumPreference {
    /** Feet, knots and feet per minute. */
    FEET(R.string.units_aircraft_feet_label),

    /** Metres, kilometres per hour and metres per second. */
    METERS(R.string.units_aircraft_meters_label),

    /** Feet and feet per minute, with speeds in miles per hour. */
    FEET_TO_METERS(R.string.units_aircraft_feet_mph_label),
}

/** The unit distances are shown in, [meters] long. */
enum class DistanceUnit(val meters: Double, @StringRes override val labelRes: Int) : EnumPreference {
    KILOMETERS(1000.0, R.string.units_distance_kilometers_label),
    NAUTICAL_MILES(1852.0, R.string.units_distance_nautical_miles_label),
    MILES(1609.344, R.string.units_distance_miles_label),
}

/** A unit as shown after a number; each has its format string (see getFormatRes). */
enum class UnitSymbol {
    FEET,
    METERS,
    KNOTS,
    KILOMETERS_PER_HOUR,
    MILES_PER_HOUR,
    FEET_PER_MINUTE,
    FPM,
    METERS_PER_SECOND,
    CELSIUS,
    FAHRENHEIT,
    KILOMETERS,
    NAUTICAL_MILES,
    MILES,
    DEGREES,
}

/**
 * A formatted [number] with its [unit]; [thousands] marks a number given in thousands and
 * [lessThan] one that is an upper bound ("< 0.1 km").
 */
data class Quantity(
    val unit: UnitSymbol,
    val number: String,
    val lessThan: Boolean = false,
    val thousands: Boolean = false,
)

/** The distance unit as the settings name it. */
typealias DistanceUnitSetting = DistanceUnit
