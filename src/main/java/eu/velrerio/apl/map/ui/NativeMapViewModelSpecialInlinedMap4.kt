/*
 * Collects a shared source flow into one of several wrapping collectors, chosen by classId, so
 * that this Flow<Any?> hands the caller's collector and a fixed integer to that wrapper; each
 * collect call collects the source again.
 */
package eu.velrerio.apl.map.ui

import eu.velrerio.apl.main.core.`AircraftRepo$special$$inlined$map$1$2`
import eu.velrerio.apl.map.core.`MapSettings$special$$inlined$map$1$2`
import eu.velrerio.apl.upgrade.ui.`UpgradeViewModel$special$$inlined$map$1$2`
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.ReadonlySharedFlow

/**
 * Both properties are set at construction, so an instance always picks the same wrapper; any
 * classId outside 0 to 5, negatives included, takes the else branch.
 */
class `NativeMapViewModel$special$$inlined$map$4`(val flow: ReadonlySharedFlow<*>, val classId: Int) : Flow<Any?> {
    override suspend fun collect(collector: FlowCollector<Any?>) {
        // The class id selects which mapping collector wraps the downstream collector.
        when (this.classId) {
            0 -> this.flow.collect(`MapSettings$special$$inlined$map$1$2`(collector, 19))
            1 -> this.flow.collect(`AircraftRepo$special$$inlined$map$1$2`(collector, 14))
            // Ids 2 through 5 and the default share one wrapper type and differ only in the
            // integer passed with the downstream collector.
            2 -> this.flow.collect(`UpgradeViewModel$special$$inlined$map$1$2`(collector, 15))
            3 -> this.flow.collect(`UpgradeViewModel$special$$inlined$map$1$2`(collector, 16))
            4 -> this.flow.collect(`UpgradeViewModel$special$$inlined$map$1$2`(collector, 17))
            5 -> this.flow.collect(`UpgradeViewModel$special$$inlined$map$1$2`(collector, 19))
            else -> this.flow.collect(`UpgradeViewModel$special$$inlined$map$1$2`(collector, 21))
        }
    }
}
