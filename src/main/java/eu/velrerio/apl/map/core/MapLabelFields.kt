/*
 * Holds on/off flags for the four label fields; isEnabled maps each MapLabelField entry to its
 * flag, and hasAny checks all entries.
 */
package eu.velrerio.apl.map.core

data class MapLabelFields(
    val callsign: Boolean,
    val type: Boolean,
    val altitude: Boolean,
    val speed: Boolean,
) {
    val hasAny: Boolean
        get() = MapLabelField.entries.any { field -> isEnabled(field) }

    fun isEnabled(field: MapLabelField): Boolean = when (field) {
        MapLabelField.CALLSIGN -> callsign
        MapLabelField.TYPE -> type
        MapLabelField.ALTITUDE -> altitude
        MapLabelField.SPEED -> speed
    }
}
