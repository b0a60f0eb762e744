package eu.velrerio.apl.main.core

/** Live map-viewport query. */
data class AircraftRepoViewingQueryMap(
    val south: Double,
    val north: Double,
    val west: Double,
    val east: Double,
    @JvmField val selected: String?,
    val pinned: ArrayList<String>,
    @JvmField val selectionGeneration: Long,
    val militaryOnly: Boolean,
    val kinds: List<IcaoKind>,
) : AircraftRepoViewingQuery
