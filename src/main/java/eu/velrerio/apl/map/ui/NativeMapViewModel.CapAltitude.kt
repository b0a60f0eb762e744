package eu.velrerio.apl.map.ui

/**
 * An altitude cap on the shown aircraft: [shownCount] aircraft above [aboveFeet] are shown;
 * [totalMatching] is the count without the cap, when known.
 */
data class CapAltitude(
    val aboveFeet: Int,
    val shownCount: Int,
    val totalMatching: Int?,
)
