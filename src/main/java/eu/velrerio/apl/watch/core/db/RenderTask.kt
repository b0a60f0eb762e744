/*
 * The three create methods share one pattern. Each builds a base watch entity from a type string
 * and the note, builds the type-specific row keyed by that entity's id, and inserts both with the
 * DAO's matching method. It then returns the pair as a domain object. The callsign field holds
 * whichever identifier the caller passed, whether callsign, ICAO24 address or squawk code. The
 * create methods open no transaction themselves and rely on the withTransaction block in the
 * create extension functions. cancelJobs and renderThumbnail use no state of the instance.
 */
package eu.velrerio.apl.watch.core.db

import eu.velrerio.apl.watch.core.db.types.AircraftWatchEntity
import eu.velrerio.apl.watch.core.db.types.BaseWatchEntity
import eu.velrerio.apl.watch.core.db.types.FlightWatchEntity
import eu.velrerio.apl.watch.core.db.types.SquawkWatchEntity
import eu.velrerio.apl.watch.core.types.AircraftWatch
import eu.velrerio.apl.watch.core.types.FlightWatch
import eu.velrerio.apl.watch.core.types.SquawkWatch
import eu.velrerio.apl.watch.ui.thumbnail.ThumbnailRenderCache

import kotlinx.coroutines.cancelAndJoin

/**
 * Bodies of the flight, aircraft and squawk watch creation transactions,
 * plus job cancellation and thumbnail lookup helpers.
 */
internal data class RenderTask(
    val database: WatchDatabase,
    val note: String,
    val callsign: String,
) {
    /**
     * The base entity takes only the type and the note, so every other base column keeps its
     * constructor default.
     */
    suspend fun createFlight(): FlightWatch {
        val dao = database.watchDao
        val watch = BaseWatchEntity(
            type = "flight",
            note = note,
        )
        val flightEntity = FlightWatchEntity(
            watchId = watch.id,
            callsign = callsign,
        )
        dao.insertFlightWatch(
            watch = watch,
            flight = flightEntity,
        )
        return FlightWatch(watch, flightEntity)
    }

    suspend fun createAircraft(): AircraftWatch {
        val dao = database.watchDao
        val watch = BaseWatchEntity(
            type = "aircraft",
            note = note,
        )
        // The third constructor argument is passed positionally as null after the named ones, so
        // it must stay in third position.
        val aircraftEntity = AircraftWatchEntity(
            watchId = watch.id,
            icao24 = callsign,
            null,
        )
        dao.insertAircraftWatch(
            watch = watch,
            aircraft = aircraftEntity,
        )
        return AircraftWatch(watch, aircraftEntity)
    }

    suspend fun createSquawk(): SquawkWatch {
        val dao = database.watchDao
        val watch = BaseWatchEntity(
            type = "squawk",
            note = note,
        )
        // The squawk code string is stored unchanged from the callsign field.
        val squawkEntity = SquawkWatchEntity(
            watchId = watch.id,
            code = callsign,
        )
        dao.insertSquawkWatch(
            watch = watch,
            squawk = squawkEntity,
        )
        return SquawkWatch(watch, squawkEntity)
    }

    /**
     * Cancels and joins each job that is set, then clears both flags.
     */
    suspend fun cancelJobs(
        featJob: kotlinx.coroutines.Job?,
        thumbLoJob: kotlinx.coroutines.Job?,
        thumbHiJob: kotlinx.coroutines.Job?,
        warnings: BooleanArray,
    ) {
        // cancelAndJoin suspends until each job has finished, so the flags below are cleared only
        // once no job is still running.
        featJob?.cancelAndJoin()
        thumbLoJob?.cancelAndJoin()
        thumbHiJob?.cancelAndJoin()
        // warnings must hold at least two elements, or this throws ArrayIndexOutOfBoundsException;
        // elements past index 1 are left unchanged.
        warnings[0] = false
        warnings[1] = false
    }

    /**
     * Reads the thumbnail from disk; on a miss it is rendered and stored.
     */
    suspend fun renderThumbnail(
        thumbnailRenderCache: ThumbnailRenderCache,
        basecacheEntry: coil3.disk.DiskCache,
        thumbKey: String,
        cacheEntry: coil3.disk.DiskCache,
        renderer: suspend () -> android.graphics.Bitmap,
    ): coil3.fetch.ImageFetchResult? {
        // The lookup reads basecacheEntry but the render stores into cacheEntry, both under the
        // same thumbKey. A non-null hit returns early from the whole function, and on a miss the
        // result is whatever renderAndStore returns, which may be null.
        thumbnailRenderCache.readFromDisk(basecacheEntry, thumbKey)?.let { return it }
        return thumbnailRenderCache.renderAndStore(cacheEntry, thumbKey, renderer)
    }
}
