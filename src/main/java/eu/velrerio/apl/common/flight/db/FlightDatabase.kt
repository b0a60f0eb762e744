package eu.velrerio.apl.common.flight.db

import android.content.Context
import androidx.room.Room
import kotlinx.coroutines.CoroutineDispatcher

/**
 * Holds the flight Room database (routes and airports), opened on first use under the file name
 * "flights".
 */
class FlightDatabase(
    val context: Context,
    val dispatcher: CoroutineDispatcher,
) {
    val database: FlightRoomDb by lazy {
        Room.databaseBuilder(context, FlightRoomDb::class.java, "flights")
            .addMigrations(FlightRoomDb.MIGRATION_1_2, FlightRoomDb.MIGRATION_2_3)
            .build()
    }

    val routes: FlightRouteDao
        get() = database.routes()

    companion object {
        const val TAG = "FlightDatabase"
    }
}
