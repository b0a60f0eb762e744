package eu.velrerio.apl.main.core.db

import android.content.Context
import androidx.room.Room
import kotlinx.coroutines.CoroutineDispatcher

/**
 * Holds the aircraft Room database, opened on first use under the file name "aircraft".
 */
class AircraftDatabase(
    val context: Context,
    val dispatcher: CoroutineDispatcher,
) {
    val database: AircraftRoomDb by lazy {
        Room.databaseBuilder(context, AircraftRoomDb::class.java, "aircraft")
            .addMigrations(
                AircraftRoomDb.MIGRATION_1_2,
                AircraftRoomDb.MIGRATION_2_3,
                AircraftRoomDb.MIGRATION_3_4,
                AircraftRoomDb.MIGRATION_4_5,
            )
            .build()
    }

    companion object {
        const val TAG = "AircraftDatabase"
    }
}
