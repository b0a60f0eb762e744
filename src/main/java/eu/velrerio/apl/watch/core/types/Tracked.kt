package eu.velrerio.apl.watch.core.types

/**
 * An aircraft a watch currently tracks, by its hex code; each watch type has its own kind.
 */
interface Tracked {
    val hex: String
}
