package eu.velrerio.apl.map.ui

import android.content.res.Resources

import eu.velrerio.apl.common.units.UnitFormatter
import eu.velrerio.apl.common.units.text

// kind 0 formats the value as an altitude, any other kind as a speed
internal class UnitTextFunction(
    private val formatter: UnitFormatter,
    private val resources: Resources,
    private val kind: Int,
) : (Int) -> Any? {
    /**
     * Any kind other than 0, negatives included, formats as speed; text resolves per call.
     */
    override fun invoke(value: Int): Any? = when (kind) {
        0 -> formatter.altitude(value).text(resources)
        else -> formatter.speed(value).text(resources)
    }
}
