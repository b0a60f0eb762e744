package eu.velrerio.apl.common.flight.db

import androidx.room.Database
import androidx.room.RoomDatabase
import androidx.room.TypeConverters
import eu.velrerio.apl.main.core.db.AircraftMigration
import eu.velrerio.apl.main.core.db.Converters

@Database(
    entities = [AirportEntity::class, FlightRouteEntity::class],
    version = 3,
)
@TypeConverters(Converters::class)
abstract class FlightRoomDb : RoomDatabase() {
    abstract fun routes(): FlightRouteDao

    companion object {
        /** classId 1 adds the airport coordinates. */
        val MIGRATION_1_2 = AircraftMigration(1, 2, 1)

        /** classId 2 adds the catalogue id, elevation and time zone. */
        val MIGRATION_2_3 = AircraftMigration(2, 3, 2)
    }
}
