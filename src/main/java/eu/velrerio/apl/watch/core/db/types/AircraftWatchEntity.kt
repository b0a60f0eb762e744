package eu.velrerio.apl.watch.core.db.types

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.ForeignKey
import androidx.room.PrimaryKey

@Entity(
    tableName = "watch_aircraft",
    foreignKeys = [ForeignKey(entity = BaseWatchEntity::class, parentColumns = ["id"], childColumns = ["id"], onDelete = ForeignKey.CASCADE)],
)
data class AircraftWatchEntity(
    @PrimaryKey @ColumnInfo(name = "id") val id: String,
    @ColumnInfo(name = "icao24") val icao24: String,
    @ColumnInfo(name = "registration") val registration: String?,
    @ColumnInfo(name = "last_registration") val lastRegistration: String?,
) : WatchType {
    /** The row of a new aircraft watch [watchId]; no registration seen before. */
    constructor(watchId: String, icao24: String, registration: String?) :
        this(watchId, icao24, registration, null)

    /** The watched aircraft's hex code: [icao24] under the name the watch screens read. */
    val hexCode: String
        get() = icao24
}
