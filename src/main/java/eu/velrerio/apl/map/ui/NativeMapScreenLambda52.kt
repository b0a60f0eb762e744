/*
 * Runs one of three actions on the view model, chosen by classId, and each action first sets the
 * shared Boolean state to false. Action 0 calls goUpgrade. Action 1 opens a web map URL through
 * webpageTool. Any other classId launches runViewModelTask with 6 on the view model.
 */
package eu.velrerio.apl.map.ui

import androidx.compose.runtime.MutableState
import eu.velrerio.apl.map.core.MapOptions

class NativeMapScreenLambda52(
    private val viewModel: NativeMapViewModel,
    private val state: MutableState<Boolean>,
    private val classId: Int,
) : () -> Any? {
    override fun invoke(): Any? {
        val viewModel2 = viewModel
        val state2 = state
        when (classId) {
            0 -> {
                state2.value = false
                viewModel2.goUpgrade()
            }
            1 -> {
                state2.value = false
                // Open the web map filtered to the current aircraft, at the last known camera position
                val currentHex = viewModel2.currentHex
                val hexes = if (currentHex != null) setOf(currentHex) else emptySet()
                val filter = MapOptions.Filter(hexes)
                // Prefers the camera from the last idle event and falls back to the initial camera
                // when none has been reported.
                val camera = viewModel2.cameraIdle.value?.second ?: viewModel2._initialCamera.value
                val options = MapOptions(filter = filter, camera = camera)
                viewModel2.webpageTool.open(options.createUrl())
            }
            else -> {
                state2.value = false
                viewModel2.launch { runViewModelTask(viewModel2, 6) }
            }
        }
        return Unit
    }
}
