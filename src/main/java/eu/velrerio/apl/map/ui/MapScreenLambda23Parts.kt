package eu.velrerio.apl.map.ui

import androidx.compose.runtime.MutableState
import eu.velrerio.apl.common.debug.logging.Logging
import eu.velrerio.apl.feeder.ui.add.AddFeederViewModel
import eu.velrerio.apl.feeder.ui.add.DetectedFeeder

/**
 * The ids of the merged class that have a place in this program, moved unchanged from
 * MapScreenLambda23.kt (whose other ids stay out): 4, the add form's pick of a detected feeder.
 * What arg0 and arg1 hold depends on classId.
 */
class MapScreenLambda23(
    private val classId: Int,
    private val arg0: Any?,
    private val arg1: Any?,
) : Function1<Any?, Any?> {

    @Suppress("UNCHECKED_CAST")
    override fun invoke(input: Any?): Any? {
        val unit = Unit
        return when (classId) {
            4 -> {
                val model = arg0 as AddFeederViewModel
                val state = arg1 as MutableState<DetectedFeeder?>
                val feeder = input as DetectedFeeder
                val tag = model.tag
                // The message string is built only when a receiver is present.
                if (Logging.hasReceivers) {
                    val s = "selectDetectedFeeder($feeder)"
                    Logging.logInternal(Logging.Priority.DEBUG, tag, s)
                }
                model.applyDetectedFeeder(feeder)
                // The detected feeder is cleared after it is applied, so the selection is consumed
                // once.
                state.value = null
                unit
            }
            else -> throw IllegalStateException("classId $classId")
        }
    }
}
