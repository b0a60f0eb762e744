package eu.velrerio.apl.map.core

import eu.velrerio.apl.watch.core.types.AircraftWatch
import eu.velrerio.apl.watch.core.types.FlightWatch
import eu.velrerio.apl.watch.core.types.SquawkWatch
import eu.velrerio.apl.watch.core.types.Watch
import java.util.Locale

/** The name the compiled form gives [MapWatches.Match]. */
typealias `MapWatches$Match` = MapWatches.Match

/**
 * The watches the map highlights against: aircraft by hex, flights by callsign and squawk codes.
 * Location watches match no single aircraft and are left out.
 */
data class MapWatches(
    val hexes: Set<String>,
    val callsigns: Set<String>,
    val squawks: Set<String>,
) {
    /** One watch an aircraft matches. */
    data class Match(val watch: Watch)

    /** Whether [plane] is watched by hex, callsign or squawk. */
    fun matches(plane: MapPlane): Boolean =
        plane.hex.lowercase(Locale.ROOT) in hexes ||
            plane.callsign?.trim()?.uppercase(Locale.ROOT)?.let { it in callsigns } == true ||
            plane.squawk?.trim()?.let { it in squawks } == true

    companion object {
        fun from(watches: List<Watch>): MapWatches = MapWatches(
            hexes = watches.filterIsInstance<AircraftWatch>().map { it.specific.hexCode.lowercase(Locale.ROOT) }.toSet(),
            callsigns = watches.filterIsInstance<FlightWatch>().map { it.specific.callsign.trim().uppercase(Locale.ROOT) }.toSet(),
            squawks = watches.filterIsInstance<SquawkWatch>().map { it.specific.code.trim() }.toSet(),
        )
    }
}
