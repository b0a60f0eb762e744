/*
 * Viewing query given by a latitude, a longitude and a radiusNm distance.
 */
package eu.velrerio.apl.main.core

data class AircraftRepoViewingQueryAr(
    val latitude: Double,
    val longitude: Double,
    val radiusNm: Double,
) : AircraftRepoViewingQuery
