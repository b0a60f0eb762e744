package eu.velrerio.apl.map.core

import eu.velrerio.apl.main.core.aircraft.IcaoCountries
import java.util.Locale

/**
 * The sidebar list of the map: [rows] of the aircraft on screen that pass the [controls], out of
 * [total] on screen, with the map's own [mapFilters] and whether the shown set is [capped].
 */
data class MapSidebarData(
    val total: Int,
    val rows: List<SidebarAircraft>,
    val mapFilters: MapAircraftProvider.Filter,
    val capped: Boolean,
    val controls: Controls,
) {
    /** One row: what the list shows of an aircraft. */
    data class SidebarAircraft(
        val hex: String,
        val callsign: String?,
        val icaoType: String?,
        val country: String?,
        val altitudeFt: Int?,
        val onGround: Boolean,
        val speedKnots: Int?,
        val military: Boolean,
        val shape: AircraftShapes.Ref?,
        val watched: Boolean,
        val distanceMeters: Double?,
    )

    /** The list's search text, watched-only switch and sort; a null [sort] keeps the map's order. */
    data class Controls(
        val query: String = "",
        val watchedOnly: Boolean = false,
        val sort: SortField? = null,
        val ascending: Boolean = true,
    )

    enum class SortField { CALLSIGN, TYPE, ALTITUDE, SPEED, DISTANCE }

    companion object {
        /** Whether [aircraft] belongs in the list: with watched-only on, only watched aircraft do. */
        fun isListed(aircraft: MapPlane, controls: Controls, watches: MapWatches): Boolean =
            !controls.watchedOnly || watches.matches(aircraft)

        /** Whether [aircraft] matches the trimmed search text [query]; an empty query matches all. */
        fun matchesQuery(aircraft: MapPlane, query: String): Boolean {
            if (query.isEmpty()) return true
            return listOfNotNull(aircraft.hex, aircraft.callsign?.trim(), aircraft.registration, aircraft.aircraftType, aircraft.squawk)
                .any { it.contains(query, ignoreCase = true) }
        }

        /**
         * The row of [aircraft]: its shape in [shapes], whether [watches] match it, and its distance
         * from [center] (the camera's centre; null until the camera has settled), and the code of
         * the country whose ICAO address block holds its hex.
         */
        @Suppress("UNUSED_PARAMETER")
        fun toItem(
            aircraft: MapPlane,
            shapes: AircraftShapes?,
            watches: MapWatches,
            center: Pair<Double, Double>?,
            controls: Controls,
        ): SidebarAircraft = SidebarAircraft(
            hex = aircraft.hex,
            callsign = aircraft.callsign?.trim()?.takeIf { it.isNotEmpty() },
            icaoType = aircraft.aircraftType,
            country = countryCode(aircraft.hex),
            altitudeFt = aircraft.altitudeFt,
            onGround = aircraft.onGround,
            speedKnots = aircraft.groundSpeedKnots,
            military = aircraft.military,
            shape = shapes?.refFor(aircraft.aircraftType, aircraft.category),
            watched = watches.matches(aircraft),
            distanceMeters = center?.let { (lat, lon) ->
                Geo.haversineDistanceM(lat, lon, aircraft.latitude, aircraft.longitude)
            },
        )

        /** The code of the state whose address block holds [hex] (base 16); null outside every block. */
        private fun countryCode(hex: String): String? {
            val address = hex.toIntOrNull(16) ?: return null
            val index = IcaoCountries.STARTS.indices
                .firstOrNull { address >= IcaoCountries.STARTS[it] && address <= IcaoCountries.ENDS[it] }
            return index?.let { IcaoCountries.CODES[it] }
        }

        /**
         * The row order for [sort]: by callsign (or hex), type, altitude (grounded lowest), speed or
         * distance. Rows without the value come last in either direction; a null [sort] keeps the
         * order given.
         */
        fun comparator(sort: SortField?, ascending: Boolean): Comparator<SidebarAircraft> {
            val key: (SidebarAircraft) -> Comparable<*>? = when (sort) {
                null -> return Comparator { _, _ -> 0 }
                SortField.CALLSIGN -> { a -> (a.callsign ?: a.hex).uppercase(Locale.ROOT) }
                SortField.TYPE -> { a -> a.icaoType?.uppercase(Locale.ROOT) }
                SortField.ALTITUDE -> { a -> if (a.onGround) Int.MIN_VALUE else a.altitudeFt }
                SortField.SPEED -> { a -> a.speedKnots }
                SortField.DISTANCE -> { a -> a.distanceMeters }
            }
            val values = Comparator<Comparable<*>> { x, y -> compareValues(x, y) }
            return Comparator { a, b ->
                val x = key(a)
                val y = key(b)
                when {
                    x == null && y == null -> 0
                    x == null -> 1
                    y == null -> -1
                    ascending -> values.compare(x, y)
                    else -> values.compare(y, x)
                }
            }
        }
    }
}
