/*
 * Serializable airline record whose designator and name may both be missing from input and then
 * decode as null.
 */
package eu.velrerio.apl.server.api

import kotlinx.serialization.Serializable

@Serializable
data class AircraftAirline(
    val designator: String? = null,
    val name: String? = null,
)
