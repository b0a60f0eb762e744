/*
 * Builds the multi-line text shown next to a plane on the map, adding one line for each enabled
 * field and using the injected formatters for altitude and speed.
 */
package eu.velrerio.apl.map.core

class MapLabelText(
    val fields: MapLabelFields,
    val altitudeText: (Int) -> String,
    val groundText: String,
    val speedText: (Int) -> String,
) {
    fun label(plane: MapPlane, isSelected: Boolean): String {
        // With every field off, only the selected plane gets a label, which is its callsign or
        // else its hex; every other plane gets an empty string.
        if (!fields.hasAny) {
            return if (isSelected) plane.callsign ?: plane.hex else ""
        }

        return buildList {
            if (fields.callsign) add(plane.callsign ?: plane.hex)

            if (fields.type) {
                plane.aircraftType?.takeIf { !it.isBlank() }?.let { add(it) }
            }

            val groundSpeed = plane.groundSpeedKnots
            // Parked aircraft only get altitude/speed details when selected or moving faster than 18 knots
            val details = if (!plane.onGround || (groundSpeed != null && groundSpeed > 18) || isSelected) {
                val altitude = if (fields.altitude) {
                    if (plane.onGround) groundText else plane.altitudeFt?.let { altitudeText(it) }
                } else {
                    null
                }
                val speed = if (fields.speed && groundSpeed != null) speedText(groundSpeed) else null
                // Altitude and speed share one line, separated by two spaces; when both are null
                // the joined text is empty and becomes null, so no blank line is added.
                listOfNotNull(altitude, speed).joinToString("  ").takeIf { it.isNotEmpty() }
            } else {
                null
            }
            details?.let { add(it) }
        }.joinToString("\n")
    }
}
