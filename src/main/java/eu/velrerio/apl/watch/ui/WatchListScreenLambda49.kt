/*
 * Runs one of several single-argument callbacks chosen by classId, using two stored values whose
 * types depend on that id. Id 0 attaches a lifecycle observer; id 1 reads watch server rollup rows
 * for one watch from an SQLite connection; ids 2 to 7 insert the stored entity through a DAO
 * insert adapter on the passed connection. Id 9 turns a map snapshot into an AreaSnapshot, id 10
 * removes a callback from a handler, and any other id adds key and value elements to a serial
 * descriptor builder. The secondary constructor builds the rollup query form.
 */
package eu.velrerio.apl.watch.ui

import android.os.Build

import androidx.activity.compose.`BackHandlerKt$BackHandler$lambda$4$0$$inlined$onDispose$1`
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.runtime.MutableState
import androidx.core.os.HandlerCompat
import androidx.lifecycle.LifecycleOwner
import androidx.sqlite.SQLiteConnection
import androidx.work.impl.`Processor$$ExternalSyntheticLambda2`

import eu.velrerio.apl.common.debug.logging.Logging
import eu.velrerio.apl.map.ui.NativeMapViewLambda8
import eu.velrerio.apl.upgrade.ui.`UpgradeViewModel$1$2`
import eu.velrerio.apl.watch.core.db.server.WatchServerDao_Impl
import eu.velrerio.apl.watch.core.db.server.WatchServerRollupEntity
import eu.velrerio.apl.watch.core.db.server.WatchServerStateEntity
import eu.velrerio.apl.watch.core.db.server.WatchServerSyncEntity
import eu.velrerio.apl.watch.core.db.types.AircraftWatchEntity
import eu.velrerio.apl.watch.core.db.types.FlightWatchEntity
import eu.velrerio.apl.watch.core.db.types.LocationWatchEntity
import eu.velrerio.apl.watch.core.db.types.SquawkWatchEntity
import eu.velrerio.apl.watch.core.db.types.WatchDao_Impl
import eu.velrerio.apl.watch.ui.details.TAG
import eu.velrerio.apl.watch.ui.details.WatchDetailsViewModel
import eu.velrerio.apl.watch.ui.thumbnail.MapLibreLocationThumbnailRenderer.AreaSnapshot

import java.time.Instant

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.android.HandlerContext
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.ClassSerialDescriptorBuilder

import okio.Path

import org.maplibre.android.geometry.LatLng
import org.maplibre.android.snapshotter.MapSnapshot

/**
 * Each branch casts primary and secondary to its own types, so pairing a classId with values of
 * other types throws ClassCastException only when invoke runs.
 */
class WatchListScreenLambda49(
    // Selects which of the merged lambda bodies this instance runs
    val classId: Int,
    val primary: Any?,
    val secondary: Any?
) : Function1<Any?, Any?> {

    /**
     * Builds the id 1 form, with the watch id as primary and the start instant as secondary.
     */
    constructor(watchId: String, dao: WatchServerDao_Impl, since: Instant) : this(1, watchId, since)

    override fun invoke(p1: Any?): Any? {
        return when (classId) {
            0 -> {
                val lifecycleOwner = primary as LifecycleOwner
                val lifecycleState = secondary as MutableState<*>
                val observer = NativeMapViewLambda8(3, lifecycleState)
                lifecycleOwner.lifecycle.addObserver(observer)
                // The observer is added to the owner's lifecycle before this object is built from
                // the owner and that same observer, which is the branch's result.
                `BackHandlerKt$BackHandler$lambda$4$0$$inlined$onDispose$1`(12, lifecycleOwner, observer)
            }
            1 -> {
                val watchId = primary as String
                val since = secondary as Instant
                val connection = p1 as SQLiteConnection
                // Returns rows in ascending hour order, limited to hours at or after since. The
                // finally block closes the statement even when binding or reading a row throws.
                val statement = connection.prepare("SELECT * FROM watch_server_rollups WHERE watch_id = ? AND hour >= ? ORDER BY hour")
                try {
                    statement.bindText(1, watchId)
                    val sinceValue = Path.Companion.toValue(since)
                    // A null converted value binds SQL NULL. Because hour >= NULL is never true in
                    // SQL, such a call returns an empty list.
                    if (sinceValue == null) {
                        statement.bindNull(2)
                    } else {
                        statement.bindLong(2, sinceValue)
                    }
                    // Each column index is looked up by name once, before stepping, so the row
                    // reads below do not depend on the column order that SELECT * returns.
                    val serverWatchIdIndex = HandlerCompat.getColumnIndexOrThrow(statement, "server_watch_id")
                    val revisionIndex = HandlerCompat.getColumnIndexOrThrow(statement, "revision")
                    val hourIndex = HandlerCompat.getColumnIndexOrThrow(statement, "hour")
                    val sourceIndex = HandlerCompat.getColumnIndexOrThrow(statement, "source")
                    val watchIdIndex = HandlerCompat.getColumnIndexOrThrow(statement, "watch_id")
                    val installationIdIndex = HandlerCompat.getColumnIndexOrThrow(statement, "installation_id")
                    val seqIndex = HandlerCompat.getColumnIndexOrThrow(statement, "seq")
                    val evaluationBasisIndex = HandlerCompat.getColumnIndexOrThrow(statement, "evaluation_basis")
                    val aircraftCountIndex = HandlerCompat.getColumnIndexOrThrow(statement, "aircraft_count")
                    val coverageIndex = HandlerCompat.getColumnIndexOrThrow(statement, "coverage")
                    val coveredMinutesIndex = HandlerCompat.getColumnIndexOrThrow(statement, "covered_minutes")
                    val isFinalIndex = HandlerCompat.getColumnIndexOrThrow(statement, "is_final")
                    val lastSeenAtIndex = HandlerCompat.getColumnIndexOrThrow(statement, "last_seen_at")
                    val lastSeenAircraftIdIndex = HandlerCompat.getColumnIndexOrThrow(statement, "last_seen_aircraft_id")
                    val lastSeenCallsignIndex = HandlerCompat.getColumnIndexOrThrow(statement, "last_seen_callsign")
                    val list = ArrayList<WatchServerRollupEntity>()
                    // Each step advances to the next row and returns false after the last one, so
                    // an empty result yields an empty list.
                    while (statement.step()) {
                        val serverWatchId = statement.getText(serverWatchIdIndex)
                        val revision = statement.getLong(revisionIndex)
                        // The hour value is required. A NULL column, or a value the converter maps
                        // to null, throws IllegalStateException and aborts the whole read.
                        val hour = Path.Companion.fromValue(
                            if (statement.isNull(hourIndex)) null else statement.getLong(hourIndex)
                        ) ?: throw IllegalStateException("Expected NON-NULL 'java.time.Instant', but it was NULL.")
                        val source = statement.getText(sourceIndex)
                        val rowWatchId = statement.getText(watchIdIndex)
                        val installationId = statement.getText(installationIdIndex)
                        val seq = statement.getLong(seqIndex)
                        val evaluationBasis = statement.getText(evaluationBasisIndex)
                        // The stored integer is narrowed with toInt, so a value outside Int range
                        // wraps instead of failing.
                        val aircraftCount = statement.getLong(aircraftCountIndex).toInt()
                        val coverage = statement.getText(coverageIndex)
                        val coveredMinutes: Int? = if (statement.isNull(coveredMinutesIndex)) {
                            null
                        } else {
                            statement.getLong(coveredMinutesIndex).toInt()
                        }
                        // Any nonzero stored value counts as true: 1 or 2 give true, and only 0
                        // gives false.
                        val isFinal = statement.getLong(isFinalIndex).toInt() != 0
                        // Unlike hour, a null last_seen_at stays null instead of throwing. The two
                        // nullable text columns below are handled the same way.
                        val lastSeenAt = Path.Companion.fromValue(
                            if (statement.isNull(lastSeenAtIndex)) null else statement.getLong(lastSeenAtIndex)
                        )
                        val lastSeenAircraftId = if (statement.isNull(lastSeenAircraftIdIndex)) null
                        else statement.getText(lastSeenAircraftIdIndex)
                        val lastSeenCallsign = if (statement.isNull(lastSeenCallsignIndex)) null
                        else statement.getText(lastSeenCallsignIndex)
                        list.add(
                            WatchServerRollupEntity(
                                serverWatchId, revision, hour, source, rowWatchId, installationId, seq,
                                evaluationBasis, aircraftCount, coverage, coveredMinutes, isFinal, lastSeenAt,
                                lastSeenAircraftId, lastSeenCallsign
                            )
                        )
                    }
                    // The filled list is the branch's result, and the finally block closes the
                    // statement after it is produced.
                    list
                } finally {
                    statement.close()
                }
            }
            2 -> {
                val dao = primary as WatchServerDao_Impl
                val entity = secondary as WatchServerSyncEntity
                val connection = p1 as SQLiteConnection
                // Branches 2 and 3 return Unit after inserting, while branches 4 to 7 return
                // whatever insertAndReturnId gives for the new row.
                dao.__insertAdapterOfWatchServerSyncEntity.insert(connection, entity)
                Unit
            }
            3 -> {
                val dao = primary as WatchServerDao_Impl
                val entity = secondary as WatchServerStateEntity
                val connection = p1 as SQLiteConnection
                dao.__insertAdapterOfWatchServerStateEntity.insert(connection, entity)
                Unit
            }
            4 -> {
                val dao = primary as WatchDao_Impl
                val entity = secondary as SquawkWatchEntity
                val connection = p1 as SQLiteConnection
                dao.__insertAdapterOfSquawkWatchEntity.insertAndReturnId(connection, entity)
            }
            5 -> {
                val dao = primary as WatchDao_Impl
                val entity = secondary as AircraftWatchEntity
                val connection = p1 as SQLiteConnection
                dao.__insertAdapterOfAircraftWatchEntity.insertAndReturnId(connection, entity)
            }
            6 -> {
                val dao = primary as WatchDao_Impl
                val entity = secondary as LocationWatchEntity
                val connection = p1 as SQLiteConnection
                dao.__insertAdapterOfLocationWatchEntity.insertAndReturnId(connection, entity)
            }
            7 -> {
                val dao = primary as WatchDao_Impl
                val entity = secondary as FlightWatchEntity
                val connection = p1 as SQLiteConnection
                dao.__insertAdapterOfFlightWatchEntity.insertAndReturnId(connection, entity)
            }
            // Id 8 (the watch details' notification switch) is in WatchListScreenLambda49Parts.kt.
            9 -> {
                val firstCorner = primary as LatLng
                val secondCorner = secondary as LatLng
                val snapshot = p1 as MapSnapshot
                // Projects both corners into the snapshot's pixel space, so the result pairs the
                // bitmap with where those two points fall on it.
                AreaSnapshot(
                    snapshot.bitmap,
                    snapshot.pixelForLatLng(firstCorner),
                    snapshot.pixelForLatLng(secondCorner)
                )
            }
            10 -> {
                val context = primary as HandlerContext
                val callback = secondary as `Processor$$ExternalSyntheticLambda2`
                // Removes only pending posts of this exact callback from the handler's queue; a
                // run that has already started is not stopped.
                context.handler.removeCallbacks(callback)
                Unit
            }
            else -> {
                val keySerializer = primary as KSerializer<*>
                val valueSerializer = secondary as KSerializer<*>
                val builder = p1 as ClassSerialDescriptorBuilder
                // Elements are indexed in the order they are added, so key gets index 0 and value
                // gets index 1 in the built descriptor.
                builder.element("key", keySerializer.descriptor)
                builder.element("value", valueSerializer.descriptor)
                Unit
            }
        }
    }
}
