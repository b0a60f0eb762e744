/*
 * Stores a squawk watch's code in watch_squawk, one row per watch id, tied to its watch_base row
 * so that deleting the watch removes it.
 */
package eu.velrerio.apl.watch.core.db.types

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.ForeignKey
import androidx.room.PrimaryKey

@Entity(
    tableName = "watch_squawk",
    foreignKeys = [ForeignKey(entity = BaseWatchEntity::class, parentColumns = ["id"], childColumns = ["id"], onDelete = ForeignKey.CASCADE)],
)
data class SquawkWatchEntity(
    @PrimaryKey @ColumnInfo(name = "id") val id: String,
    @ColumnInfo(name = "code") val code: String,
) : WatchType {
    /**
     * Takes the same arguments as the primary constructor, with the id passed as watchId.
     */
    companion object {
        /** The row of a new squawk watch [watchId]. */
        operator fun invoke(watchId: String, code: String): SquawkWatchEntity =
            SquawkWatchEntity(id = watchId, code = code)
    }
}
