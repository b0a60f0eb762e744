/*
 * Emits each camera position passed to run into the wrapped MapOptions.Camera collector.
 */
package eu.velrerio.apl.map.ui

import eu.velrerio.apl.map.core.MapOptions
import kotlinx.coroutines.flow.FlowCollector

internal class NativeMapViewModelCameraEmit(private val owner: FlowCollector<MapOptions.Camera>) {
    suspend fun run(camera: MapOptions.Camera) = owner.emit(camera)
}
