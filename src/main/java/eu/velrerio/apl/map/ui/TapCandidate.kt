package eu.velrerio.apl.map.ui

/**
 * A tap hit candidate together with its distance.
 */
internal data class TapCandidate(val distance: Float, val value: Any?) {

    /**
     * The generated equals compares distance and value, and this hash uses both, so they agree.
     */
    override fun hashCode(): Int = (value?.hashCode() ?: 0) * 31 + distance.hashCode()

    override fun toString(): String = "TapCandidate(value=$value, distance=$distance)"
}
