package eu.velrerio.apl.common.planespotters.coil

/** The photo of one aircraft; [large] asks for the large thumbnail at its original size. */
data class AircraftThumbnailQuery(
    val hex: String,
    val registration: String?,
    val large: Boolean = false,
)
