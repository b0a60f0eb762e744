/*
 * Holds watch counts with optional limits and derives which limit is reached, if any, checking the
 * overall max first, then the active cap, then the stored cap.
 */
package eu.velrerio.apl.watch.core

data class WatchLimit(
    val count: Int,
    val max: Int?,
    val active: Cap?,
    val stored: Cap?,
) {
    /** No watches and no known limit, as shown until the first limit arrives. */
    constructor() : this(0, null, null, null)

    data class Cap(val count: Int, val max: Int)
    data class Reached(@JvmField val kind: Kind, @JvmField val max: Int, @JvmField val isShown: Boolean)
    enum class Kind { ACTIVE, STORED }

    val reached: Reached?
        get() = when {
            max != null && count >= max -> Reached(Kind.ACTIVE, max, isShown = true)
            active != null && active.count >= active.max -> Reached(Kind.ACTIVE, active.max, isShown = false)
            // A full stored cap counts as shown only when an overall max is known, so count 3, max
            // 5 and stored 10 of 10 give STORED, 10, shown.
            stored != null && stored.count >= stored.max -> Reached(Kind.STORED, stored.max, isShown = max != null)
            else -> null
        }
}
