/*
 * Holds a modifier and a selector and, when invoked, calls one of five composables with that
 * modifier, ignoring the incoming version.
 */
package eu.velrerio.apl.ar.ui

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.Modifier

import eu.velrerio.apl.airport.ui.ScheduledServiceBadge
import eu.velrerio.apl.common.compose.LoadingBox
import eu.velrerio.apl.map.ui.HistoryProBadge
import eu.velrerio.apl.watch.ui.details.ResetWarning

class ArScreenKtExternalSyntheticLambda28(
    private val modifier: Modifier,
    private val changed: Int,
    private val classId: Int,
) : (Composer, Int) -> Unit {

    /**
     * Selector 0, and any value above 3 or below 0, passes updateChangedFlags(7), while selectors
     * 1 to 3 pass updateChangedFlags(1).
     */
    override fun invoke(composer: Composer, version: Int) {
        return when (classId) {
            0 -> ArCameraPreview(
                modifier,
                composer,
                updateChangedFlags(7),
            )
            1 -> ScheduledServiceBadge(
                modifier,
                composer,
                updateChangedFlags(1),
            )
            // LoadingBox is reached only with selector 2.
            2 -> LoadingBox(
                modifier,
                composer,
                updateChangedFlags(1),
            )
            3 -> HistoryProBadge(
                modifier,
                composer,
                updateChangedFlags(1),
            )
            else -> ResetWarning(
                modifier,
                composer,
                updateChangedFlags(7),
            )
        }
    }
}
