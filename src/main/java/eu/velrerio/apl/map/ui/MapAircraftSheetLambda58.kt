/*
 * Runs one of three state updates chosen by classId on the two captured states. With classId 0 it
 * sets the second state to true only when the thumbnail query held by the first state has no
 * registration. With classId 1 it stores the result of toHsv and the tonal-spot palette. Any other
 * id sets the first state to true and the second to an edit request for the area.
 */
package eu.velrerio.apl.map.ui

import androidx.compose.runtime.MutableState
import eu.velrerio.apl.common.planespotters.coil.AircraftThumbnailQuery
import eu.velrerio.apl.common.settings.toHsv
import eu.velrerio.apl.common.theming.ThemePalette
import eu.velrerio.apl.watch.ui.details.EditRequest
import eu.velrerio.apl.watch.ui.details.EditTarget

class MapAircraftSheetLambda58(
   private val firstState: MutableState<Any?>,
   private val secondState: MutableState<Any?>,
   private val classId: Int,
) : Function0<Unit> {
   override fun invoke() {
      when (classId) {
         0 -> {
            // The cast throws if the first state holds anything other than an
            // AircraftThumbnailQuery, and a non-null registration leaves both states unchanged.
            if ((firstState.value as AircraftThumbnailQuery).registration == null) {
               secondState.value = true
            }
         }
         1 -> {
            firstState.value = toHsv(2974606)
            secondState.value = ThemePalette.TONAL_SPOT
         }
         else -> {
            firstState.value = true
            secondState.value = EditRequest(EditTarget.AREA)
         }
      }
   }
}
