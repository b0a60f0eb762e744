/*
 * Wraps one call to AirportDetailsSheetKt.AirportFacts with a fixed display and modifier, so the
 * call can run later as a two-argument function that takes the composer first.
 */
package eu.velrerio.apl.airport.ui

import androidx.compose.runtime.Composer
import androidx.compose.runtime.Updater
import androidx.compose.ui.Modifier

class AirportDetailsSheetKtExternalSyntheticLambda13(
    private val display: AirportDetailsDisplay,
    private val modifier: Modifier,
    changedFlags: Int,
    private val classId: Int,
) : Function2<Any?, Any?, Any?> {
    /**
     * Both classId branches make the same call with updateChangedFlags(57). Neither the second
     * argument nor the changedFlags constructor parameter is read.
     */
    override fun invoke(p1: Any?, p2: Any?): Any? {
        val composer = p1 as Composer
        when (classId) {
            0 -> AirportDetailsSheetKt.AirportFacts(
                this.display,
                this.modifier,
                composer,
                Updater.updateChangedFlags(57)
            )
            else -> AirportDetailsSheetKt.AirportFacts(
                this.display,
                this.modifier,
                composer,
                Updater.updateChangedFlags(57)
            )
        }
        return Unit
    }
}
