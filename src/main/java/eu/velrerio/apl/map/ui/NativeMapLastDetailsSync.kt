/*
 * Runs until its coroutine is cancelled: snapshotFlow re-reads details on each snapshot change,
 * and every new value goes to a collector that writes lastDetails.
 */
package eu.velrerio.apl.map.ui

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.snapshotFlow

// Mirrors the current details into lastDetails whenever the observed snapshot changes.
internal suspend fun <T> syncLastDetails(classId: Int, details: State<T>, lastDetails: MutableState<T?>) {
    // classId only selects the constants passed to detailsSnapshot and LastDetailsCollector; any
    // id other than 0 or 1 takes the last branch.
    when (classId) {
        0 -> {
            val flow = snapshotFlow(detailsSnapshot(details, 9))
            flow.collect(LastDetailsCollector(lastDetails, 0))
        }
        1 -> {
            val flow = snapshotFlow(detailsSnapshot(details, 10))
            flow.collect(LastDetailsCollector(lastDetails, 3))
        }
        else -> {
            val flow = snapshotFlow(detailsSnapshot(details, 11))
            flow.collect(LastDetailsCollector(lastDetails, 4))
        }
    }
}
