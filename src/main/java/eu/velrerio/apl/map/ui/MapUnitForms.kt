package eu.velrerio.apl.map.ui

import android.content.res.Resources
import eu.velrerio.apl.common.units.Quantity
import eu.velrerio.apl.common.units.UnitFormatter
import eu.velrerio.apl.common.units.text

// The unit helpers in the forms the map's label functions call them.

/** This quantity's text, as [text] (quantity, resources) makes it. */
internal fun Quantity.text(resources: Resources): String = text(this, resources)

/** [UnitFormatter.speed] of a whole number of knots. */
internal fun UnitFormatter.speed(kts: Int): Quantity = speed(kts.toDouble())
