package eu.velrerio.apl.map.core

/**
 * Broad aircraft kinds for the map's kind filter, from the emitter category. [wire] is the name
 * stored in settings and sent in queries.
 */
enum class AircraftKind(val wire: String) {
    LIGHT("light"),
    SMALL("small"),
    LARGE("large"),
    HEAVY("heavy"),
    HIGH_PERFORMANCE("high_performance"),
    ROTORCRAFT("rotorcraft"),
    GLIDER("glider"),
    LIGHTER_THAN_AIR("lighter_than_air"),
    ULTRALIGHT("ultralight"),
    DRONE("drone"),
    GROUND("ground"),
    UNKNOWN("unknown"),
}

/** The wire names of these kinds, sorted, as queries send them and settings store them. */
fun Collection<AircraftKind>.toWire(): List<String> = map { it.wire }.sorted()
