package eu.velrerio.apl.airport.core

/**
 * One matched airport in a result set.
 *
 * [municipalityAmbiguous] flags a row whose municipality name alone does not identify it, so the UI
 * can add more context to tell it apart.
 */
data class AirportRow(
    val airport: Airport,
    val municipalityAmbiguous: Boolean,
)
