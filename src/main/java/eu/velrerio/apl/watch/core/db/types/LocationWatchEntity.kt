/*
 * Stores a location watch's label in watch_location under its watch_base id; deleting the base row
 * deletes this one through the cascade.
 */
package eu.velrerio.apl.watch.core.db.types

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.ForeignKey
import androidx.room.PrimaryKey

@Entity(
    tableName = "watch_location",
    foreignKeys = [ForeignKey(entity = BaseWatchEntity::class, parentColumns = ["id"], childColumns = ["id"], onDelete = ForeignKey.CASCADE)],
)
data class LocationWatchEntity(
    @PrimaryKey @ColumnInfo(name = "id") val id: String,
    @ColumnInfo(name = "label") val label: String,
) : WatchType {
    /**
     * The invoke takes the same two strings as the primary constructor, with the id passed as
     * watchId.
     */
    companion object {
        /** The row of a new location watch [watchId]. */
        operator fun invoke(watchId: String, label: String): LocationWatchEntity =
            LocationWatchEntity(id = watchId, label = label)
    }
}
