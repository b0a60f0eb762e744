package eu.velrerio.apl.map.core

import eu.velrerio.apl.main.core.aircraft.Aircraft
import kotlinx.serialization.Serializable

/**
 * What the map is asked to show when opened or re-targeted: the aircraft of [filter], the
 * airport [airport], a [camera] position, whether to [follow] the selection, and a replay moment
 * ([replayAt]) or window ([replayWindow]) of its history.
 */
@Serializable
data class MapOptions(
    val filter: Filter? = null,
    val camera: Camera? = null,
    val airport: String? = null,
    val follow: Boolean = false,
    val replayAt: Long? = null,
    val replayWindow: ReplayWindow? = null,
) {
    /** The aircraft to select, by hex. */
    @Serializable
    data class Filter(val hexes: Set<String>)

    /** A camera position: centre and zoom. */
    @Serializable
    data class Camera(val lat: Double, val lon: Double, val zoom: Double)

    /** A history span to replay, epoch milliseconds from [from] (inclusive) to [until] (exclusive). */
    @Serializable
    data class ReplayWindow(val from: Long, val until: Long)

    companion object {
        /** Selects [hexes]; a single aircraft is followed. */
        fun focus(hexes: List<String>): MapOptions =
            MapOptions(filter = Filter(hexes.toSet()), follow = hexes.toSet().size == 1)

        /** Selects the given aircraft, as [focus] does with their hexes. */
        fun focusAircraft(aircraft: Set<Aircraft>): MapOptions = focus(aircraft.map { it.hex })
    }
}
