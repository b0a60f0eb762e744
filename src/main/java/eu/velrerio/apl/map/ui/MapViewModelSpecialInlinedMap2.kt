/*
 * Wraps a StateFlow so that each collection sends its values through a
 * MapViewModelSpecialInlinedMap22 wrapper. The owner number given to that wrapper depends on
 * classId: 0 maps to 0, 1 to 5, 2 to 7, and anything else to 9.
 */
package eu.velrerio.apl.map.ui

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.StateFlow

class MapViewModelSpecialInlinedMap2(
    private val source: StateFlow<Any?>,
    private val classId: Int,
) : Flow<Any?> {
    /**
     * A StateFlow never completes, so this call suspends until the collecting coroutine is
     * cancelled or the wrapper throws.
     */
    override suspend fun collect(collector: FlowCollector<Any?>) {
        when (classId) {
            0 -> source.collect(
                MapViewModelSpecialInlinedMap22(
                    collector = collector,
                    owner = 0
                )
            )
            1 -> source.collect(
                MapViewModelSpecialInlinedMap22(
                    collector = collector,
                    owner = 5
                )
            )
            2 -> source.collect(
                MapViewModelSpecialInlinedMap22(
                    collector = collector,
                    owner = 7
                )
            )
            else -> source.collect(
                MapViewModelSpecialInlinedMap22(
                    collector = collector,
                    owner = 9
                )
            )
        }
    }
}
