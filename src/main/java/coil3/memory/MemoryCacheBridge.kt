package coil3.memory

/**
 * The name R8 merged the app's location gateway into; project sources that name
 * `coil3.memory.MemoryCacheService` mean [eu.velrerio.apl.common.location.LocationGateway].
 */
typealias MemoryCacheService = eu.velrerio.apl.common.location.LocationGateway
