/*
 * Updates one location watch's area, altitude band and label in a single Room transaction. An
 * optional revision check can abort the update, and the watch's observation is reset when the
 * stored area or band differs from the new one. The band is checked before the transaction opens,
 * and an unknown id makes the whole call do nothing without an error.
 */
package eu.velrerio.apl.watch.core.db

import androidx.room.withTransaction
import eu.velrerio.apl.common.debug.logging.log
import eu.velrerio.apl.watch.core.LocationWatchChangedException
import eu.velrerio.apl.watch.core.db.WatchDatabase.Companion.requireAltitudeBand
import kotlinx.coroutines.coroutineScope

internal suspend fun WatchDatabase.updateLocation(
    id: String,
    latitude: Double,
    longitude: Double,
    radiusInMeters: Float,
    minAltitudeFt: Int?,
    maxAltitudeFt: Int?,
    expectedRevision: Long?,
    label: String,
) = coroutineScope {
    log(WatchDatabase.TAG) {
        "updateLocation($id, $latitude, $longitude, $radiusInMeters, $minAltitudeFt..$maxAltitudeFt, $label, $expectedRevision)"
    }
    requireAltitudeBand(minAltitudeFt, maxAltitudeFt)

    database.withTransaction {
        // An unknown id leaves the transaction without any write, and the caller gets the same
        // Unit result as after a real update.
        val watch = watchDao.getWatchEntity(id) ?: return@withTransaction
        // A null expectedRevision skips the check. Otherwise any mismatch, such as expected 3
        // against a stored 4, throws inside the transaction, so the update below never runs.
        if (expectedRevision != null && watch.definitionRevision != expectedRevision) {
            // The watch changed after editing began — abort rather than clobber.
            throw LocationWatchChangedException(
                "Location watch $id changed since editing began",
            )
        }

        // The old values are read before the write, and equality is exact, so a stored min of null
        // against a new 1000 counts as changed. The label is not compared, so a rename alone keeps
        // the observation.
        val areaOrBandChanged =
            watch.latitude != latitude || watch.longitude != longitude ||
                watch.radius != radiusInMeters ||
                watch.minAltitudeFt != minAltitudeFt || watch.maxAltitudeFt != maxAltitudeFt

        watchDao.updateLocation(
            id,
            latitude,
            longitude,
            radiusInMeters,
            minAltitudeFt,
            maxAltitudeFt,
            label,
        )

        if (areaOrBandChanged) {
            // A new area or altitude band invalidates what was observed so far.
            log(WatchDatabase.TAG) { "updateLocation($id): area or altitude band changed, starting over" }
            // The reset runs in the same transaction as the update, so the two commit together or
            // not at all.
            watchDao.resetObservation(id)
        }
    }
}
