/*
 * Sends overlay states and other values into a producer's channel, with each send suspending until
 * the channel accepts it.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package eu.velrerio.apl.map.core.overlay

import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.flow.internal.NULL

// Forwards emitted values into the producer's channel
internal class OverlayRepoStateCollector(private val producer: ProducerScope<Any?>) {
    suspend fun emitState(state: OverlayState) = producer.send(state)
    suspend fun emitNullable(value: Any?) {
        // A null value is sent as the NULL marker.
        producer.send(value ?: NULL)
    }
}
