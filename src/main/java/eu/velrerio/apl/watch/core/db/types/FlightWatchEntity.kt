/*
 * Stores the flight-specific part of a watch: a row in watch_flight keyed by the same id as its
 * watch_base row, which the database deletes along with that row.
 */
package eu.velrerio.apl.watch.core.db.types

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.ForeignKey
import androidx.room.PrimaryKey
import java.time.Instant

@Entity(
    tableName = "watch_flight",
    foreignKeys = [ForeignKey(entity = BaseWatchEntity::class, parentColumns = ["id"], childColumns = ["id"], onDelete = ForeignKey.CASCADE)],
)
/**
 * Besides the callsign, the row holds the last aircraft id and a terminal reason and time; the
 * secondary constructor leaves all three null.
 */
data class FlightWatchEntity(
    @PrimaryKey @ColumnInfo(name = "id") val id: String,
    @ColumnInfo(name = "callsign") val callsign: String,
    @ColumnInfo(name = "last_aircraft_id") val lastAircraftId: String?,
    @ColumnInfo(name = "terminal_reason") val terminalReason: String?,
    @ColumnInfo(name = "terminal_at") val terminalAt: Instant?,
) : WatchType {
    /** The row of a new flight watch [watchId]; nothing seen yet. */
    constructor(watchId: String, callsign: String) : this(watchId, callsign, null, null, null)
}
