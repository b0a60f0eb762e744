package eu.velrerio.apl.map.ui

import eu.velrerio.apl.map.core.MapAircraftProvider
import eu.velrerio.apl.map.ui.NativeMapViewModel.Selected

/** Frame predicate accepting only an answer to the [generation]-open for the selection [selected]:
 * answered, same hex, no replay, and the aircraft either present or reported missing by hex. */
internal class ReplayFrameMatcher(
    private val generation: Long,
    private val selected: Selected.Aircraft,
) : suspend (MapAircraftProvider.Frame) -> Boolean {
    /**
     * The generation check rejects late frames from an earlier open of the same hex. An answered
     * frame that neither shows the aircraft nor reports this hex missing keeps the wait going.
     */
    override suspend fun invoke(frame: MapAircraftProvider.Frame): Boolean =
        frame.selectionGeneration == generation &&
            frame.selectionAnswered &&
            frame.selectedHex == selected.hex &&
            frame.replay == null &&
            (frame.selected != null || frame.selectedMissing == selected.hex)
}
