package eu.velrerio.apl.airport.ui

import eu.velrerio.apl.airport.core.Airport
import eu.velrerio.apl.airport.core.AirportTarget

/**
 * The airport info sheet's state.
 *
 * [target] is what the sheet was opened for. [display] is the label-card content built from it via
 * [from]. [lookingUp] flags an in-flight lookup. [resolved] is the full [Airport] once looked up.
 */
data class AirportDetailsState(
    val target: AirportTarget,
    val display: AirportDetailsDisplay,
    val lookingUp: Boolean,
    val resolved: Airport?,
) {
    /**
     * The airport to drive everything keyed on the airport: the resolved [Airport] once known, else the
     * [target].
     */
    val best: AirportTarget get() = resolved?.let { AirportTarget.Full(it) } ?: target
}
