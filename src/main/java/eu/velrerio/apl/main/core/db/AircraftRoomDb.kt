/*
 * Declares the Room database over the aircraft cache and pending operations tables at schema
 * version 5, with one DAO per table and the hand-written steps that carry version 1 up to 5.
 */
package eu.velrerio.apl.main.core.db

import androidx.room.Database
import androidx.room.RoomDatabase
import androidx.room.TypeConverters

@Database(
    entities = [CachedAircraftEntity::class, PendingOperationEntity::class],
    version = 5,
    autoMigrations = [],
)
@TypeConverters(Converters::class)
abstract class AircraftRoomDb : RoomDatabase() {
    abstract fun aircraft(): CachedAircraftDao
    abstract fun pendingOperations(): PendingOperationDao

    @Suppress("ClassName")
    companion object {
        /**
         * All four steps must be registered for a version-1 database to reach 5; here classId runs
         * 0, 3, 4, 5.
         */
        val MIGRATION_1_2 = AircraftMigration(1, 2, 0)

        /**
         * Rewrites `aircraft_cache` into the parsed-reading column layout, copying existing rows across,
         * and adds the `pending_operations` table.
         */
        val MIGRATION_2_3 = AircraftMigration(2, 3, 3)

        val MIGRATION_3_4 = AircraftMigration(3, 4, 4)

        val MIGRATION_4_5 = AircraftMigration(4, 5, 5)
    }
}
