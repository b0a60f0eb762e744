package eu.velrerio.apl.main.core.aircraft

import androidx.annotation.StringRes
import eu.velrerio.apl.R

/** How an aircraft's data was received, from the source names the data carries (for example "adsb_icao"). */
enum class AircraftSourceType(@StringRes val labelRes: Int) {
    ADSB(R.string.aircraft_source_adsb),
    ADSR(R.string.aircraft_source_adsr),
    TISB(R.string.aircraft_source_tisb),
    ADSC(R.string.aircraft_source_adsc),
    MLAT(R.string.aircraft_source_mlat),
    MODE_S(R.string.aircraft_source_mode_s),
    OTHER(R.string.aircraft_source_other),
    ;

    companion object {
        /** The type of [source]; an unknown or missing source is [OTHER]. */
        fun of(source: String?): AircraftSourceType = when {
            source == null -> OTHER
            source.startsWith("adsb_") -> ADSB
            source.startsWith("adsr_") -> ADSR
            source.startsWith("tisb_") -> TISB
            source == "adsc" -> ADSC
            source == "mlat" -> MLAT
            source == "mode_s" -> MODE_S
            else -> OTHER
        }
    }
}

/** How this aircraft's data was received. */
val Aircraft.sourceType: AircraftSourceType
    get() = AircraftSourceType.of(source)
