package eu.velrerio.apl.map.ui

import eu.velrerio.apl.map.core.MapAircraftProvider
import eu.velrerio.apl.map.core.MapFrames
import eu.velrerio.apl.map.core.MapFramesLongCallback
import eu.velrerio.apl.map.ui.NativeMapViewModel.Selected
import kotlinx.coroutines.flow.first

/** The first of [model]'s frames that answers the [generation]-open of [aircraft] ([ReplayFrameMatcher]). */
internal suspend fun awaitFrame(model: NativeMapViewModel, generation: Long, aircraft: Selected.Aircraft): MapAircraftProvider.Frame =
    model.frames.first(ReplayFrameMatcher(generation, aircraft))

/**
 * What a just-opened replay of [model]'s map does first: show the day of [replayAt] with the
 * cursor there, stopped ([MapFramesLongCallback]'s replay kind).
 */
internal fun mapFramesCallback(model: NativeMapViewModel, replayAt: Long): (MapFrames.Replay) -> Unit {
    val moveTo = MapFramesLongCallback(3, model, replayAt)
    return { replay -> moveTo(replay) }
}
