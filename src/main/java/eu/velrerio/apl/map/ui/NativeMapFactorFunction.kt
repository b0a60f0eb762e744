/*
 * Turns a float into a two-element array: a scaled value times campaignDaysBeforeMax, and that
 * scaled value negated.
 */
package eu.velrerio.apl.map.ui

import kotlin.math.max

internal class NativeMapFactorFunction(
    private val maxDistance: Float,
    private val campaignDaysBeforeMax: Float,
) : (Float) -> Any? {
    /**
     * maxDistance/max(maxDistance, 0.6) is at most 1; value 3, maxDistance 0.3 gives scaled 1, so
     * [campaignDaysBeforeMax, -1].
     */
    override fun invoke(value: Float): Any = arrayOf(value * (2f / 3f) * maxDistance / max(maxDistance, 0.6f) * campaignDaysBeforeMax, -(value * (2f / 3f) * maxDistance / max(maxDistance, 0.6f)))
}
