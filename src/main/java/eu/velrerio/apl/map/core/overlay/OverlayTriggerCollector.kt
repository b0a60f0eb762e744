/*
 * Sends a FEEDER_LINK trigger for every feeder-link emission, null included, ignoring the value,
 * and suspends while the channel is full.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package eu.velrerio.apl.map.core.overlay

import kotlinx.coroutines.channels.BufferedChannel
import kotlinx.coroutines.flow.FlowCollector

internal class OverlayTriggerCollector(
    private val triggers: BufferedChannel<OverlayRepo.Trigger>,
) : FlowCollector<OverlayRepo.FeederLink?> {
    override suspend fun emit(value: OverlayRepo.FeederLink?) {
        triggers.send(OverlayRepo.Trigger.FEEDER_LINK)
    }
}
