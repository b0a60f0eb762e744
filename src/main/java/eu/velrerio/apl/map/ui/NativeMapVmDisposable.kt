/*
 * Undoes view-model UI state when the effect is disposed, with classId choosing which state is
 * cleared.
 */
package eu.velrerio.apl.map.ui

import androidx.compose.runtime.DisposableEffectResult

class NativeMapVmDisposable(
    private val vm: NativeMapViewModel,
    private val classId: Int,
) : DisposableEffectResult {
    override fun dispose() {
        // Id 0 clears the shown visit; any other id hides the airport flights sheet.
        when (classId) {
            0 -> {
                vm.visits.shown = null
                return
            }
            else -> {
                vm.airportSheetFlights.setVisible(false)
                return
            }
        }
    }
}
