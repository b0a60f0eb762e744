package eu.velrerio.apl.map.ui

/**
 * The two boolean toggles merged into a pair.
 */
internal class ToggleFlagsPair {

    /**
     * Callers destructure by position, so the argument order is the slot order.
     */
    fun combine(first: Boolean, second: Boolean): Pair<Boolean, Boolean> {
        return first to second
    }
}
