package eu.velrerio.apl.watch.core.db

import androidx.room.Database
import androidx.room.RoomDatabase
import androidx.room.TypeConverters
import eu.velrerio.apl.watch.core.db.server.WatchServerDao
import eu.velrerio.apl.watch.core.db.types.WatchDao

/**
 * Changing any listed entity's columns needs a version bump and a migration. exportSchema writes
 * each version's schema to a file.
 */
@Database(
    entities = [
        BaseWatchRoomEntity::class,
        BaseWatchRoomEntity.FlightWatch::class,
        BaseWatchRoomEntity.SquawkWatch::class,
        BaseWatchRoomEntity.AircraftWatch::class,
        BaseWatchRoomEntity.LocationWatch::class,
        WatchServerStateEntity::class,
        WatchServerTombstoneEntity::class,
        WatchServerSyncEntity::class,
        WatchServerEventEntity::class,
        WatchNotificationOutboxEntity::class,
        WatchServerRollupEntity::class,
    ],
    version = 2,
    exportSchema = true,
)
/**
 * These converters apply to every DAO and entity in this database.
 */
@TypeConverters(
    WatchObservationState.Converter::class,
    WatchIdentity.Converter::class,
    WatchIdentity.ProtoConverter::class,
    WatchSource.Converter::class,
)
/**
 * DAOs are obtained only through these accessors.
 */
abstract class WatchRoomDb : RoomDatabase() {
    abstract fun watches(): WatchDao
    abstract fun server(): WatchServerDao
}
