package eu.velrerio.apl.map.core

/**
 * The visible map area in degrees, with the camera zoom. A viewport across the antimeridian has
 * [east] below [west]; [lonSpan] still gives its real width.
 */
data class MapViewport(
    val south: Double,
    val north: Double,
    val west: Double,
    val east: Double,
    val zoom: Double,
) {
    /** Width in degrees of longitude, 0..360. */
    val lonSpan: Double
        get() = if (east >= west) east - west else east - west + 360.0

    /** Whether [other] lies wholly inside this area. */
    fun contains(other: MapViewport): Boolean {
        if (other.south < south || other.north > north) return false
        if (lonSpan >= 360.0) return true
        // Longitudes are measured eastwards from this area's west edge, so a wrapped area is
        // compared like any other.
        val start = eastOf(west, other.west)
        return start + other.lonSpan <= lonSpan
    }

    /**
     * The area grown by half its height and width on every side, so small camera moves stay
     * inside it. Latitudes stop at the poles and a width past 360 covers the whole globe.
     */
    fun padded(): MapViewport {
        val latPad = (north - south) / 2.0
        val lonPad = lonSpan / 2.0
        val width = lonSpan + 2.0 * lonPad
        val (paddedWest, paddedEast) = if (width >= 360.0) {
            -180.0 to 180.0
        } else {
            wrap(west - lonPad) to wrap(east + lonPad)
        }
        return MapViewport(
            (south - latPad).coerceAtLeast(-90.0),
            (north + latPad).coerceAtMost(90.0),
            paddedWest,
            paddedEast,
            zoom,
        )
    }

    private companion object {
        /** Degrees from [from] eastwards to [to], 0..360. */
        fun eastOf(from: Double, to: Double): Double = ((to - from) % 360.0 + 360.0) % 360.0

        /** Brings a longitude into -180..180. */
        fun wrap(lon: Double): Double {
            var d = lon
            while (d > 180.0) d -= 360.0
            while (d < -180.0) d += 360.0
            return d
        }
    }
}
