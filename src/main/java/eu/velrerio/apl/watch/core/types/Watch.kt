package eu.velrerio.apl.watch.core.types

import eu.velrerio.apl.server.api.WatchUpsertRequest
import eu.velrerio.apl.watch.core.history.WatchCheck
import eu.velrerio.apl.watch.core.server.WatchServerStatus
import java.time.Instant

/**
 * One local watch, whatever its type. (Watch.java and Watch$Status.java hold the compiled form of
 * this interface.)
 */
interface Watch {
    val definitionRevision: Long

    val localGeneration: Long

    val addedAt: Instant

    /**
     * The id is the key the list sorters use to look up per-watch history.
     */
    val id: String

    val note: String

    val isNotificationEnabled: Boolean

    /**
     * The definition the server stores for this watch, at its [definitionRevision]: the type and
     * its value, or for a location the centre, the radius in km and the altitude band.
     */
    fun toDefinition(): WatchUpsertRequest = when (this) {
        is AircraftWatch -> WatchUpsertRequest(type = "aircraft", value = specific.hexCode, revision = definitionRevision.toInt())
        is FlightWatch -> WatchUpsertRequest(type = "flight", value = specific.callsign, revision = definitionRevision.toInt())
        is SquawkWatch -> WatchUpsertRequest(type = "squawk", value = specific.code, revision = definitionRevision.toInt())
        is LocationWatch -> WatchUpsertRequest(
            type = "location",
            latitude = latitude,
            longitude = longitude,
            radiusKm = radiusInMeters / 1000.0,
            minAltitudeFt = base.minAltitudeFt,
            maxAltitudeFt = base.maxAltitudeFt,
            revision = definitionRevision.toInt(),
        )
        else -> throw IllegalStateException("Unknown watch type: $this")
    }

    /** A location watch, under the name the creators use. */
    typealias Location = LocationWatch

    /**
     * A watch together with its last hit, tracked aircraft and server status.
     */
    sealed interface Status {
        val lastHit: WatchCheck?

        /**
         * Id and note always come from watch, so both follow whatever watch it holds.
         */
        val id: String
            get() = watch.id

        val note: String
            get() = watch.note

        val watch: Watch

        val server: WatchServerStatus?

        val tracked: Set<Tracked>
    }
}
