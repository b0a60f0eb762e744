package eu.velrerio.apl.map.core

import kotlinx.serialization.Serializable

/**
 * The aircraft silhouettes of the map, read from the asset `map/aircraft_shapes.json`.
 * [shapes] maps a shape id to its outline, SVG path data in a 64×64 box with the nose up.
 * An aircraft finds its [Ref] by ICAO type designator ([designators]), by ICAO type description
 * such as "L2J" ([descriptions]), or by ADS-B emitter category such as "A3" ([categories]).
 */
@Serializable
data class AircraftShapes(
    val shapes: Map<String, String>,
    val designators: Map<String, Ref> = emptyMap(),
    val descriptions: Map<String, Ref> = emptyMap(),
    val categories: Map<String, Ref> = emptyMap(),
) {
    /** Shape [shape] drawn at [scale] times the base size. */
    @Serializable
    data class Ref(val shape: String, val scale: Float = 1f)

    /** The shape of an aircraft of [aircraftType] and [category]; the type wins; null if neither is known. */
    fun refFor(aircraftType: String?, category: String?): Ref? =
        aircraftType?.trim()?.uppercase()?.let { designators[it] }
            ?: category?.trim()?.uppercase()?.let { categories[it] }

    companion object {
        val ULTRALIGHT = Ref("ultralight", 0.8f)
        val BUSINESS_JET = Ref("business_jet", 1f)
    }
}
