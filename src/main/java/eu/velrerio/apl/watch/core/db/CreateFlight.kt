/*
 * Creates flight, aircraft and squawk watches, each inside one Room withTransaction block on the
 * underlying database. Each function logs its arguments, then runs the matching RenderTask create
 * method, so that method's inserts commit together or roll back if it throws.
 */
package eu.velrerio.apl.watch.core.db

import androidx.room.withTransaction

import eu.velrerio.apl.common.debug.logging.log
import eu.velrerio.apl.watch.core.types.AircraftWatch
import eu.velrerio.apl.watch.core.types.FlightWatch
import eu.velrerio.apl.watch.core.types.SquawkWatch

internal suspend fun WatchDatabase.createFlight(
    callsign: String,
    note: String,
): FlightWatch {
    log(WatchDatabase.TAG) { "createFlight($callsign, $note)" }
    return database.withTransaction {
        RenderTask(this@createFlight, note, callsign).createFlight()
    }
}

internal suspend fun WatchDatabase.createAircraft(
    icao24: String,
    note: String,
): AircraftWatch {
    log(WatchDatabase.TAG) { "createAircraft($icao24, $note)" }
    return database.withTransaction {
        // The ICAO24 address is passed in RenderTask's callsign slot, and createAircraft stores it
        // as icao24.
        RenderTask(this@createAircraft, note, icao24).createAircraft()
    }
}

internal suspend fun WatchDatabase.createSquawk(
    code: String,
    note: String,
): SquawkWatch {
    log(WatchDatabase.TAG) { "createSquawk($code, $note)" }
    return database.withTransaction {
        RenderTask(this@createSquawk, note, code).createSquawk()
    }
}
