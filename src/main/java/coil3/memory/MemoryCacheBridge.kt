package coil3.memory

/**
 * The name R8 merged the app's location gateway into; project sources that name
 * `coil3.memory.MemoryCacheService` mean [eu.velrerio.apl.common.location.LocationGateway]. The map
 * view's halo loader and frame writer build two other classes merged under it (the functions below).
 */
typealias MemoryCacheService = eu.velrerio.apl.common.location.LocationGateway

/** The map view's shapes and the images drawn of them, under this merged name in the halo loader. */
fun MemoryCacheService(
    shapes: eu.velrerio.apl.map.core.AircraftShapes,
    images: Set<*>,
): eu.velrerio.apl.map.ui.DrawnShapes = eu.velrerio.apl.map.ui.DrawnShapes(shapes, images)

/** A map of [capacity] in insertion (or, with [accessOrder], access) order, under this merged name in the frame writer. */
fun MemoryCacheService(capacity: Int, accessOrder: Boolean): LinkedHashMap<Any?, Any?> =
    LinkedHashMap(capacity, 0.75f, accessOrder)
