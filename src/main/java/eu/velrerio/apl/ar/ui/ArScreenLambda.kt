/*
 * Runs one of many small callbacks chosen by classId on every invoke, casting the two captured
 * values and the single argument to the types that branch expects, so a mismatched classId or
 * capture fails with ClassCastException. The branches fall into three groups. Some run SQLite work
 * on a connection passed in as input: WorkManager workspec updates, DAO inserts, a cached-aircraft
 * query and a generic bound statement. Some are pure transforms that return a new FeederGroup or
 * FeederServerState. The rest are Compose and UI handlers that write MutableState or forward to
 * view models and controllers. Branches with no natural result return Unit.
 */
package eu.velrerio.apl.ar.ui

import android.app.Activity
import android.content.Context
import android.location.Location
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.SheetState
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.onLongClick
import androidx.core.os.HandlerCompat
import androidx.sqlite.SQLiteConnection
import androidx.work.Data
import androidx.work.WorkInfo
import androidx.work.impl.model.WorkTag
import androidx.work.impl.model.WorkTagDao_Impl
import coil3.decode.toByteArrayInternalV1
import coil3.util.getTotalChangedRows
import com.google.android.material.sidesheet.LeftSheetDelegate
import com.materialkolor.DynamicMaterialThemeState
import com.patrykandpatrick.vico.core.cartesian.CartesianChart
import com.patrykandpatrick.vico.core.cartesian.data.CartesianChartModel
import com.patrykandpatrick.vico.core.cartesian.data.CartesianChartRanges
import com.patrykandpatrick.vico.core.cartesian.data.MutableCartesianChartRanges
import com.patrykandpatrick.vico.core.cartesian.data.toImmutable
import com.patrykandpatrick.vico.core.common.ValueWrapper
import eu.velrerio.apl.airport.ui.flights.AirportFlightsController
import eu.velrerio.apl.common.debug.logging.Logging
import eu.velrerio.apl.common.flight.Airport
import eu.velrerio.apl.common.flight.db.FlightRouteDao_Impl
import eu.velrerio.apl.common.flight.db.FlightRouteEntity
import eu.velrerio.apl.feeder.core.config.FeederConfig
import eu.velrerio.apl.feeder.core.config.FeederGroup
import eu.velrerio.apl.feeder.core.server.FeederProblemCategory
import eu.velrerio.apl.feeder.core.server.FeederServerState
import eu.velrerio.apl.feeder.core.server.toFeederMonitorId
import eu.velrerio.apl.feeder.ui.add.AddFeederViewModel
import eu.velrerio.apl.feeder.ui.add.DetectedFeeder
import eu.velrerio.apl.main.core.db.CachedAircraftDao_Impl
import eu.velrerio.apl.main.core.db.CachedAircraftEntity
import eu.velrerio.apl.main.core.db.PendingOperationDao_Impl
import eu.velrerio.apl.main.core.db.PendingOperationEntity
import eu.velrerio.apl.map.core.HistoryTimeline
import eu.velrerio.apl.map.core.MapFrames
import eu.velrerio.apl.map.core.MapFramesLambda1
import eu.velrerio.apl.map.core.MapOptions
import eu.velrerio.apl.map.core.MapPlane
import eu.velrerio.apl.map.core.MapSidebarData
import eu.velrerio.apl.map.core.MapWatches
import eu.velrerio.apl.map.ui.`MapFullscreenKt$MapFullscreenEffect$lambda$1$0$$inlined$onDispose$1`
import eu.velrerio.apl.map.ui.MapListActions
import eu.velrerio.apl.map.ui.MapSidebarLambda26
import eu.velrerio.apl.map.ui.NativeMapController
import eu.velrerio.apl.map.ui.NativeMapViewModel
import eu.velrerio.apl.server.api.FeederMonitorEntry
import okio.ByteString
import okio.Path
import java.time.Instant
import kotlin.collections.merged
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.BufferedChannel
import kotlinx.coroutines.channels.SendChannel

/**
 * Shared single-argument callback; [classId] selects which behaviour runs,
 * [firstCapture] and [secondCapture] hold the captured values.
 */
class ArScreenLambda(
    val classId: Int,
    val firstCapture: Any?,
    val secondCapture: Any?,
) : (Any?) -> Any? {

    /**
     * Builds an instance that runs the cached-aircraft query branch (18), capturing the SQL text
     * and the list of values to bind.
     */
    @Suppress("UNUSED_PARAMETER")
    constructor(sql: String, args: ArrayList<String>, dao: CachedAircraftDao_Impl) : this(18, sql, args)

    /**
     * A classId outside 0..28 takes the else branch, which treats the captures as a replay
     * request.
     */
    @Suppress("UNCHECKED_CAST")
    override operator fun invoke(input: Any?): Any? = when (classId) {
        // Returns whatever ArScreenHost$lambda$0$0 builds from the context, view model and effect
        // scope, so the disposal result comes from that call.
        0 -> `ArScreenHost$lambda$0$0`(
            firstCapture as Context, secondCapture as ArViewModel, input as DisposableEffectScope
        )
        // Sets the state of one workspec row on the given connection and returns the number of
        // rows changed, taken from getTotalChangedRows after the step.
        1 -> {
            val state = firstCapture as WorkInfo.State
            val id = secondCapture as String
            val connection = input as SQLiteConnection
            // Placeholders are 1-based: index 1 takes the integer state code and index 2 takes the
            // work id.
            val statement = connection.prepare("UPDATE workspec SET state=? WHERE id=?")
            try {
                statement.bindLong(1, LeftSheetDelegate.stateToInt(state).toLong())
                statement.bindText(2, id)
                statement.step()
                // Read before the statement is closed so the count reflects this UPDATE; an
                // unknown id yields 0 rather than an error.
                getTotalChangedRows(connection)
            } finally {
                statement.close()
            }
        }
        // Stores the serialized output Data of one workspec row. Unlike branch 1, it returns Unit
        // and reports no row count.
        2 -> {
            val data = firstCapture as Data
            val id = secondCapture as String
            val connection = input as SQLiteConnection
            val statement = connection.prepare("UPDATE workspec SET output=? WHERE id=?")
            try {
                // The blob column gets the bytes produced by toByteArrayInternalV1 from the
                // captured Data.
                statement.bindBlob(1, toByteArrayInternalV1(data))
                statement.bindText(2, id)
                statement.step()
            } finally {
                statement.close()
            }
            Unit
        }
        // Inserts one WorkTag through the DAO's insert adapter on the caller's connection, so it
        // joins whatever transaction that connection is in.
        3 -> {
            (firstCapture as WorkTagDao_Impl).__insertAdapterOfWorkTag.insert(
                input as SQLiteConnection, secondCapture as WorkTag
            )
            Unit
        }
        // Applies the captured two-argument transform to the theme state and the incoming
        // ColorScheme and returns the scheme it produces.
        4 -> (firstCapture as (DynamicMaterialThemeState, ColorScheme) -> ColorScheme)(
            secondCapture as DynamicMaterialThemeState, input as ColorScheme
        )
        // Recomputes chart ranges into a reused mutable holder and returns an immutable snapshot
        // of them, or CartesianChartRanges.Empty when there is no model.
        5 -> {
            val ranges = firstCapture as MutableCartesianChartRanges
            val chart = secondCapture as ValueWrapper<*>
            val model = input as CartesianChartModel?
            ranges._minX = null
            ranges._maxX = null
            ranges.yRanges = LinkedHashMap()
            ranges.xStep = 1.0
            // A null model returns Empty, and the reset holder is left untouched by the chart.
            if (model != null) {
                (chart.value as CartesianChart).updateRanges(ranges, model)
                ranges.toImmutable()
            } else {
                CartesianChartRanges.Empty
            }
        }
        // Shows a "waiting until retryAt" problem on the airport flights controller, but only for
        // the load job this callback was created with.
        6 -> {
            val controller = firstCapture as AirportFlightsController
            val job = secondCapture as Job
            val retryAt = input as Long
            // The controller's lock guards both the job comparison and the state write, so a
            // concurrent job swap cannot interleave between them.
            synchronized(controller.lock) {
                // Ignore updates from a load job that has since been replaced
                if (controller.loadJob === job) {
                    controller.problem = AirportFlightsController.Problem.Waiting(retryAt)
                    controller.render()
                }
            }
            Unit
        }
        // Uses the snapshot map as a set of keys. True marks the key, and false removes the entry
        // instead of storing false, so absent keys and unchecked keys are the same.
        7 -> {
            val map = firstCapture as SnapshotStateMap<Any?, Boolean>
            val key = secondCapture
            if (input as Boolean) {
                map[key] = true
            } else {
                map.remove(key)
            }
            Unit
        }
        // Runs the current dismiss callback once the sheet is no longer visible.
        8 -> {
            val sheetState = firstCapture as SheetState
            val onDismiss = secondCapture as MutableState<() -> Unit>
            // The callback is read from MutableState at call time, so the latest lambda runs even
            // if it changed after this instance was created.
            if (!sheetState.isVisible) {
                onDismiss.value.invoke()
            }
            Unit
        }
        9 -> {
            (firstCapture as FlightRouteDao_Impl).__insertAdapterOfFlightRouteEntity.insert(
                input as SQLiteConnection, secondCapture as FlightRouteEntity
            )
            Unit
        }
        // Forwards a tagged location, which may be null, into the channel without suspending.
        10 -> {
            val channel: SendChannel<Pair<String, Location?>> = firstCapture as BufferedChannel<Pair<String, Location?>>
            // trySend does not throw or wait; if the channel cannot accept the pair, the failed
            // result is ignored and the value is dropped.
            channel.trySend(Pair(secondCapture as String, input as Location?))
            Unit
        }
        // Clears the captured state before calling the optional error callback, so the callback
        // already sees the cleared value. A null callback only clears.
        11 -> {
            val onError = firstCapture as (() -> Unit)?
            val state = secondCapture as MutableState<Any?>
            state.value = null
            onError?.invoke()
            Unit
        }
        // Returns a new FeederGroup in which only configs with the captured receiverId are passed
        // through the update function. The input group is not modified.
        12 -> {
            val receiverId = secondCapture.let { firstCapture as String }
            val update = secondCapture as (FeederConfig) -> FeederConfig
            val group = input as FeederGroup
            // A receiverId that matches nothing returns a group with the same configs. Several
            // matches are all updated.
            val configs = group.configs.map { config ->
                if (config.receiverId == receiverId) update(config) else config
            }
            // Rebuilding through toSet collapses configs that become equal after the update.
            FeederGroup(configs.toSet())
        }
        // Applies a refusal to the upload entry of every id in the set and returns a copied server
        // state.
        13 -> {
            val ids = firstCapture as Set<String>
            val refusal = secondCapture as FeederServerState.Refusal
            val state = input as FeederServerState
            val uploads = state.uploads.toMutableMap()
            for (id in ids) {
                // Ids without an upload entry start from a default Upload, so they gain an entry
                // carrying the refusal.
                val upload = uploads[id] ?: FeederServerState.Upload()
                // An INVALID refusal is only replaced by another INVALID one
                if (upload.refusal == FeederServerState.Refusal.INVALID && refusal != FeederServerState.Refusal.INVALID) {
                    continue
                }
                uploads[id] = upload.copy(refusal = refusal)
            }
            // Only the uploads map is replaced; every other field of the state is carried over by
            // copy.
            state.copy(uploads = uploads)
        }
        // Records a fresh monitor entry for one id: the stored monitor is combined with the new
        // entry, and the upload record is rebuilt.
        14 -> {
            val id = firstCapture as String
            val entry = secondCapture as FeederMonitorEntry
            val state = input as FeederServerState
            // The existing monitor is null when the id has none yet; merged receives it as is.
            val mergedEntry = merged(state.monitors[id], entry)
            val monitors = state.monitors + (id to mergedEntry)
            // The upload for this id is replaced wholesale by an Upload built from the entry's
            // offlineAfterMinutes, so a refusal stored by branch 13 for this id does not survive.
            val uploads = state.uploads + (id to FeederServerState.Upload(entry.offlineAfterMinutes))
            state.copy(monitors = monitors, uploads = uploads)
        }
        // Stamps lastPullAt with the captured instant on every config whose receiverId maps, via
        // toFeederMonitorId, to an id in the set.
        15 -> {
            val ids = firstCapture as Set<*>
            val pulledAt = secondCapture as Instant
            val group = input as FeederGroup
            val configs = group.configs.map { config ->
                if (ids.contains(config.receiverId.toFeederMonitorId())) {
                    config.copy(lastPullAt = pulledAt)
                } else {
                    config
                }
            }
            // As in branch 12, rebuilding through toSet merges configs that become equal.
            FeederGroup(configs.toSet())
        }
        16 -> {
            (firstCapture as (FeederProblemCategory, Boolean) -> Unit)(
                secondCapture as FeederProblemCategory, input as Boolean
            )
            Unit
        }
        // Applies a detected feeder to the add-feeder view model, then clears the captured state.
        17 -> {
            val viewModel = firstCapture as AddFeederViewModel
            val state = secondCapture as MutableState<Any?>
            val feeder = input as DetectedFeeder
            // The debug message string is built only when Logging has receivers, so nothing is
            // formatted otherwise.
            if (Logging.hasReceivers) {
                Logging.logInternal(Logging.Priority.DEBUG, viewModel.tag, "selectDetectedFeeder($feeder)")
            }
            viewModel.applyDetectedFeeder(feeder)
            state.value = null
            Unit
        }
        // Runs the captured SELECT with one text argument per hex and maps every returned row to a
        // CachedAircraftEntity. The statement is closed in finally even when a column lookup or
        // row mapping throws.
        18 -> {
            val sql = firstCapture as String
            val hexes = secondCapture as ArrayList<String>
            val connection = input as SQLiteConnection
            val statement = connection.prepare(sql)
            try {
                // Arguments bind in list order starting at 1, so the SQL must contain exactly as
                // many placeholders as there are hexes. An empty list binds nothing.
                var argIndex = 1
                for (hex in hexes) {
                    statement.bindText(argIndex, hex)
                    argIndex++
                }
                // Column indexes are resolved once by name before stepping; a missing column
                // throws before any row is read.
                val hexColumn = HandlerCompat.getColumnIndexOrThrow(statement, "hex")
                val sourceColumn = HandlerCompat.getColumnIndexOrThrow(statement, "source")
                val registrationColumn = HandlerCompat.getColumnIndexOrThrow(statement, "registration")
                val flightColumn = HandlerCompat.getColumnIndexOrThrow(statement, "flight")
                val operatorColumn = HandlerCompat.getColumnIndexOrThrow(statement, "operator")
                val airframeColumn = HandlerCompat.getColumnIndexOrThrow(statement, "airframe")
                val descriptionColumn = HandlerCompat.getColumnIndexOrThrow(statement, "description")
                val airlineDesignatorColumn = HandlerCompat.getColumnIndexOrThrow(statement, "airline_designator")
                val airlineNameColumn = HandlerCompat.getColumnIndexOrThrow(statement, "airline_name")
                val squawkColumn = HandlerCompat.getColumnIndexOrThrow(statement, "squawk")
                val emergencyColumn = HandlerCompat.getColumnIndexOrThrow(statement, "emergency")
                val militaryColumn = HandlerCompat.getColumnIndexOrThrow(statement, "military")
                val laddColumn = HandlerCompat.getColumnIndexOrThrow(statement, "ladd")
                val piaColumn = HandlerCompat.getColumnIndexOrThrow(statement, "pia")
                val temperatureOutsideColumn = HandlerCompat.getColumnIndexOrThrow(statement, "temperature_outside")
                val altitudeColumn = HandlerCompat.getColumnIndexOrThrow(statement, "altitude_ft")
                val onGroundColumn = HandlerCompat.getColumnIndexOrThrow(statement, "on_ground")
                val altitudeGeomColumn = HandlerCompat.getColumnIndexOrThrow(statement, "altitude_geom_ft")
                val altitudeRateColumn = HandlerCompat.getColumnIndexOrThrow(statement, "altitude_rate")
                val speedGroundColumn = HandlerCompat.getColumnIndexOrThrow(statement, "speed_ground")
                val speedAirColumn = HandlerCompat.getColumnIndexOrThrow(statement, "speed_air")
                val trackColumn = HandlerCompat.getColumnIndexOrThrow(statement, "track")
                val groundTrackColumn = HandlerCompat.getColumnIndexOrThrow(statement, "ground_track")
                val locationColumn = HandlerCompat.getColumnIndexOrThrow(statement, "location")
                val messageSeenAtColumn = HandlerCompat.getColumnIndexOrThrow(statement, "message_seen_at")
                val positionSeenAtColumn = HandlerCompat.getColumnIndexOrThrow(statement, "position_seen_at")
                val fetchedAtColumn = HandlerCompat.getColumnIndexOrThrow(statement, "fetched_at")
                val result = ArrayList<CachedAircraftEntity>()
                // step returns false after the last row, so an empty result yields an empty list.
                while (statement.step()) {
                    val hex = statement.getText(hexColumn)
                    val source = if (statement.isNull(sourceColumn)) null else statement.getText(sourceColumn)
                    val registration =
                        if (statement.isNull(registrationColumn)) null else statement.getText(registrationColumn)
                    val flight = if (statement.isNull(flightColumn)) null else statement.getText(flightColumn)
                    val operator = if (statement.isNull(operatorColumn)) null else statement.getText(operatorColumn)
                    val airframe = if (statement.isNull(airframeColumn)) null else statement.getText(airframeColumn)
                    val description =
                        if (statement.isNull(descriptionColumn)) null else statement.getText(descriptionColumn)
                    val airlineDesignator =
                        if (statement.isNull(airlineDesignatorColumn)) null else statement.getText(airlineDesignatorColumn)
                    val airlineName =
                        if (statement.isNull(airlineNameColumn)) null else statement.getText(airlineNameColumn)
                    val squawk = if (statement.isNull(squawkColumn)) null else statement.getText(squawkColumn)
                    val emergency = if (statement.isNull(emergencyColumn)) null else statement.getText(emergencyColumn)
                    // military, ladd and pia are read without a null check and are true for any
                    // non-zero value; for example, 2 gives true and 0 gives false.
                    val military = statement.getLong(militaryColumn).toInt() != 0
                    val ladd = statement.getLong(laddColumn).toInt() != 0
                    val pia = statement.getLong(piaColumn).toInt() != 0
                    val temperatureOutside = if (statement.isNull(temperatureOutsideColumn)) {
                        null
                    } else {
                        statement.getLong(temperatureOutsideColumn).toInt()
                    }
                    val altitude = if (statement.isNull(altitudeColumn)) null else statement.getLong(altitudeColumn).toInt()
                    val onGroundValue =
                        if (statement.isNull(onGroundColumn)) null else statement.getLong(onGroundColumn).toInt()
                    // on_ground has three states: NULL stays null, 0 gives false, and any other
                    // value gives true.
                    val onGround = if (onGroundValue != null) onGroundValue != 0 else null
                    val altitudeGeom =
                        if (statement.isNull(altitudeGeomColumn)) null else statement.getLong(altitudeGeomColumn).toInt()
                    val altitudeRate =
                        if (statement.isNull(altitudeRateColumn)) null else statement.getLong(altitudeRateColumn).toInt()
                    val speedGround =
                        if (statement.isNull(speedGroundColumn)) null else statement.getDouble(speedGroundColumn).toFloat()
                    val speedAir = if (statement.isNull(speedAirColumn)) null else statement.getLong(speedAirColumn).toInt()
                    val track = if (statement.isNull(trackColumn)) null else statement.getDouble(trackColumn)
                    val groundTrack =
                        if (statement.isNull(groundTrackColumn)) null else statement.getDouble(groundTrackColumn).toFloat()
                    // location, message_seen_at and position_seen_at pass null to their converters
                    // when the column is NULL.
                    val location = ByteString.toLocation(
                        if (statement.isNull(locationColumn)) null else statement.getText(locationColumn)
                    )
                    val messageSeenAt = Path.fromValue(
                        if (statement.isNull(messageSeenAtColumn)) null else statement.getLong(messageSeenAtColumn)
                    )
                    val positionSeenAt = Path.fromValue(
                        if (statement.isNull(positionSeenAtColumn)) null else statement.getLong(positionSeenAtColumn)
                    )
                    val fetchedAt = Path.fromValue(
                        if (statement.isNull(fetchedAtColumn)) null else statement.getLong(fetchedAtColumn)
                    )
                    // fetched_at is the only converted column that must be present; a null
                    // conversion aborts the whole query with IllegalStateException.
                    if (fetchedAt == null) {
                        throw IllegalStateException("Expected NON-NULL 'java.time.Instant', but it was NULL.")
                    }
                    result.add(
                        CachedAircraftEntity(
                            hex, source, registration, flight, operator, airframe, description, airlineDesignator,
                            airlineName, squawk, emergency, military, ladd, pia, temperatureOutside, altitude,
                            onGround, altitudeGeom, altitudeRate, speedGround, speedAir, track, groundTrack,
                            location, messageSeenAt, positionSeenAt, fetchedAt
                        )
                    )
                }
                result
            } finally {
                statement.close()
            }
        }
        // Inserts the whole entity list through the cached-aircraft insert adapter on the caller's
        // connection.
        19 -> {
            (firstCapture as CachedAircraftDao_Impl).__insertAdapterOfCachedAircraftEntity.insert(
                input as SQLiteConnection, secondCapture as ArrayList<CachedAircraftEntity>
            )
            Unit
        }
        // Executes a statement that returns no rows, binding each string in order from placeholder
        // 1 and stepping once.
        20 -> {
            val sql = firstCapture as String
            val args = secondCapture as List<String>
            val connection = input as SQLiteConnection
            val statement = connection.prepare(sql)
            try {
                var argIndex = 1
                for (arg in args) {
                    statement.bindText(argIndex, arg)
                    argIndex++
                }
                // Only one step is taken, so any rows a query would produce are not read.
                statement.step()
            } finally {
                statement.close()
            }
            Unit
        }
        // Inserts one PendingOperationEntity through the DAO's insert adapter on the caller's
        // connection.
        21 -> {
            (firstCapture as PendingOperationDao_Impl).__insertAdapterOfPendingOperationEntity_1.insert(
                input as SQLiteConnection, secondCapture as PendingOperationEntity
            )
            Unit
        }
        // Predicate for listing planes: every plane passes when watchedOnly is off; otherwise only
        // planes that the watches match pass.
        22 -> {
            val controls = firstCapture as MapSidebarData.Controls
            val watches = secondCapture as MapWatches
            val plane = input as MapPlane
            (!controls.watchedOnly || watches.matches(plane))
        }
        // Sets the long-click semantics action with the captured label, using a MapSidebarLambda26
        // built from the captured state as its handler.
        23 -> {
            (input as SemanticsPropertyReceiver).onLongClick(
                firstCapture as String, MapSidebarLambda26(secondCapture as MutableState<Any?>, 20)
            )
            Unit
        }
        // Builds the onDispose result of a fullscreen effect from the captured state and activity.
        24 -> `MapFullscreenKt$MapFullscreenEffect$lambda$1$0$$inlined$onDispose$1`(
            firstCapture as MutableState<Any?>, secondCapture as Activity
        )
        // Converts a 0..1 slider fraction into a timestamp within the day and seeks to it,
        // returning true to report that the event was handled.
        25 -> {
            val day = firstCapture as HistoryTimeline.Day
            val onSeek = secondCapture as MutableState<(Long) -> Unit>
            val fraction = input as Float
            val start = day.start
            // For example, with start 1000, end 2000 and fraction 0.25, this computes 1000 + 250 =
            // 1250; toLong truncates any fractional part.
            onSeek.value.invoke(start + ((day.end - start) * fraction).toLong())
            true
        }
        // Updates the local query state before notifying the actions, so the text field shows the
        // new text even if onQueryChange is slow.
        26 -> {
            val actions = firstCapture as MapListActions
            val query = secondCapture as MutableState<String>
            val text = input as String
            query.value = text
            actions.onQueryChange.invoke(text)
            Unit
        }
        // Records the incoming int only while the progress read at call time is below 1.0; once
        // progress reaches 1.0, later values are ignored.
        27 -> {
            val progress = firstCapture as () -> Float
            val state = secondCapture as MutableIntState
            val value = input as Int
            if (progress.invoke() < 1.0f) {
                state.intValue = value
            }
            Unit
        }
        // Shows the tapped airport on the view model, passing the controller's camera as it is at
        // tap time.
        28 -> {
            val viewModel = firstCapture as NativeMapViewModel
            val controller = secondCapture as NativeMapController
            viewModel.showAirport(input as Airport, controller.camera())
            Unit
        }
        else -> {
            // Picks a timestamp to seek the replay to for the requested window and switches the
            // map to that day.
            val viewModel = firstCapture as NativeMapViewModel
            val window = secondCapture as MapOptions.ReplayWindow
            val replay = input as MapFrames.Replay
            val mapFrames = viewModel.mapFrames
            val timeline = replay.timeline
            val from = window.from
            val until = window.until
            val sightings = timeline.sightings
            val edges = timeline.edges
            // Earliest moment inside the window that has data
            val edgeStart = edges.firstOrNull { it.start < until && it.end >= from }?.let { maxOf(it.start, from) }
            // The sighting must fall in [from, until), while an edge only needs to overlap the
            // window. In each list the first match in list order is used.
            val sightingAt = sightings.firstOrNull { from <= it.observedAt && it.observedAt < until }?.observedAt
            // When both exist the smaller wins. For example, with from 100, until 200, edge
            // 50..150 and sighting 120, edgeStart is max(50, 100) = 100 and the target is min(100,
            // 120) = 100.
            var target: Long? = if (edgeStart == null) {
                sightingAt
            } else if (sightingAt != null) {
                minOf(edgeStart, sightingAt)
            } else {
                edgeStart
            }
            // This step is reached only when no edge overlaps the window and no sighting lies
            // inside it.
            if (target == null) {
                // Nothing inside the window: fall back to the known timestamp closest to it
                val edgeTimes = edges.flatMap { listOf(it.start, it.end) }
                val sightingTimes = sightings.map { it.observedAt }
                // The distance is measured to the nearer window end, with until - 1 as the last
                // inside point. With from 100, until 200 and times 10, 40 and 250, the distances
                // are 90, 60 and 51, so 250 is chosen. Sorting first makes ties pick the earlier
                // time.
                target = (edgeTimes + sightingTimes).sorted().minByOrNull {
                    if (it < from) from - it else it - (until - 1L)
                }
            }
            // Clamps the target below the timeline's own until. With no edges and no sightings at
            // all, target stays null and nothing is shown or seeked.
            val seekTo = target?.coerceAtMost(timeline.until - 1L)
            if (seekTo != null) {
                val date = replay.timeline.localDate(seekTo)
                mapFrames.showDay(replay, date)
                // The day is shown first, then the seek command is sent to the replay.
                replay.command(MapFramesLambda1(replay, seekTo, 0))
            }
            Unit
        }
    }
}
