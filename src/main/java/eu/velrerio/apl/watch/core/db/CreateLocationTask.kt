/*
 * Creates a location watch as two linked rows. invoke builds a base row of type "location" holding
 * the note, centre coordinates, radius and the optional altitude floor and ceiling, then a
 * location row holding the label. It inserts both through one DAO call and returns them paired as
 * a LocationWatch.
 */
package eu.velrerio.apl.watch.core.db

import eu.velrerio.apl.watch.core.db.types.BaseWatchEntity
import eu.velrerio.apl.watch.core.db.types.LocationWatchEntity
import eu.velrerio.apl.watch.core.types.LocationWatch

internal class CreateLocationTask(
    private val note: String,
    private val latitude: Double,
    private val longitude: Double,
    private val radius: Float,
    private val floor: Int?,
    private val ceiling: Int?,
    private val label: String,
    private val watchDatabase: WatchDatabase,
) {
    suspend operator fun invoke(): LocationWatch {
        val watch = BaseWatchEntity(
            type = "location",
            note = note,
            latitude = latitude,
            longitude = longitude,
            radius = radius,
            altitudeFloor = floor,
            altitudeCeiling = ceiling,
        )
        // watch.id is read before any insert, so the base entity must already carry its id when
        // built; that id links the location row to the base row.
        val locationEntity = LocationWatchEntity(
            watchId = watch.id,
            label = label,
        )
        watchDatabase.watchDao.insertLocationWatch(watch, locationEntity)
        return LocationWatch(watch, locationEntity)
    }
}
