/*
 * Declares the Room database over eleven entity tables, covering the watch definitions by type and
 * the server sync data, at schema version 2 with schema export on. Callers reach the tables
 * through two DAOs.
 */
package eu.velrerio.apl.watch.core.db

import androidx.room.Database
import androidx.room.RoomDatabase
import eu.velrerio.apl.watch.core.db.server.WatchNotificationOutboxEntity
import eu.velrerio.apl.watch.core.db.server.WatchServerDao
import eu.velrerio.apl.watch.core.db.server.WatchServerEventEntity
import eu.velrerio.apl.watch.core.db.server.WatchServerRollupEntity
import eu.velrerio.apl.watch.core.db.server.WatchServerStateEntity
import eu.velrerio.apl.watch.core.db.server.WatchServerSyncEntity
import eu.velrerio.apl.watch.core.db.server.WatchServerTombstoneEntity
import eu.velrerio.apl.watch.core.db.types.AircraftWatchEntity
import eu.velrerio.apl.watch.core.db.types.BaseWatchEntity
import eu.velrerio.apl.watch.core.db.types.FlightWatchEntity
import eu.velrerio.apl.watch.core.db.types.LocationWatchEntity
import eu.velrerio.apl.watch.core.db.types.SquawkWatchEntity
import eu.velrerio.apl.watch.core.db.types.WatchDao

/**
 * Each listed entity becomes one table. Version 2 must match the version handed to the open
 * delegate in the implementing class.
 */
@Database(
    entities = [
        BaseWatchEntity::class,
        FlightWatchEntity::class,
        SquawkWatchEntity::class,
        AircraftWatchEntity::class,
        LocationWatchEntity::class,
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
abstract class WatchRoomDb : RoomDatabase() {
    /**
     * Room supplies the bodies of both accessors in its implementing class: watches() serves the
     * watch-definition tables and server() serves the server-side tables.
     */
    abstract fun watches(): WatchDao
    abstract fun server(): WatchServerDao
}
