/*
 * Holds a set of small callbacks in one class; each instance keeps two captured values and a
 * branch number that decides what invoke does with them. invoke casts the captured values and its
 * own argument to the types its branch needs. Most branches run one database step on a
 * SQLiteConnection: they insert entities through a DAO's adapter, run a chart query or update a
 * label. Others start or stop UI and lifecycle work, fill a lazy list or build a two-element
 * serial descriptor. A branch number that does not match the types passed in fails with
 * ClassCastException on the first cast.
 */
package eu.velrerio.apl.map.ui

import android.app.Activity
import android.os.Build
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.internal.ComposableLambdaImpl
import androidx.compose.foundation.lazy.LazyListInterval
import androidx.compose.foundation.lazy.LazyListIntervalContent
import androidx.lifecycle.LifecycleOwner
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteStatement
import androidx.work.impl.`Processor$$ExternalSyntheticLambda2`
import androidx.compose.runtime.`Latch$await$2$2`
import eu.velrerio.apl.ar.ui.ArScreenHostOnDispose1
import eu.velrerio.apl.common.debug.logging.Logging
import eu.velrerio.apl.feeder.core.stats.MlatStatsDao_Impl
import eu.velrerio.apl.feeder.core.stats.MlatStatsEntity
import eu.velrerio.apl.feeder.ui.actions.FeederActionViewModel
import eu.velrerio.apl.feeder.ui.actions.FeederActionViewModelOpenTar1090
import eu.velrerio.apl.feeder.ui.add.AddFeederViewModel
import eu.velrerio.apl.feeder.ui.add.DetectedFeeder
import eu.velrerio.apl.main.core.db.CachedAircraftDao_Impl
import eu.velrerio.apl.main.core.db.CachedAircraftEntity
import eu.velrerio.apl.map.core.MapOverlay
import eu.velrerio.apl.watch.core.db.history.WatchCheckDao.WatchCheckChartRow
import eu.velrerio.apl.watch.core.db.history.WatchCheckDao_Impl
import eu.velrerio.apl.watch.core.db.history.WatchCheckEntity
import eu.velrerio.apl.watch.core.db.types.AircraftWatchEntity
import eu.velrerio.apl.watch.core.db.types.FlightWatchEntity
import eu.velrerio.apl.watch.core.db.types.LocationWatchEntity
import eu.velrerio.apl.watch.core.db.types.SquawkWatchEntity
import eu.velrerio.apl.watch.core.db.types.WatchDao_Impl
import java.time.Instant
import kotlinx.coroutines.android.HandlerContext
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.ClassSerialDescriptorBuilder
import kotlin.time.`InstantKt$$ExternalSyntheticLambda0`
import okio.AsyncTimeout

/**
 * classId picks the branch in invoke; the meaning of arg0 and arg1 depends on that branch and is
 * fixed when the instance is built.
 */
class MapScreenLambda23(
    private val classId: Int,
    private val arg0: Any?,
    private val arg1: Any?,
) : Function1<Any?, Any?> {

    /**
     * Builds branch 9 and keeps only watchId and since; the dao argument is not stored.
     */
    constructor(watchId: String, dao: WatchCheckDao_Impl, since: Instant) : this(9, watchId, since)

    /**
     * Stores the two states in swapped order, arg0 as the false state and arg1 as the true state,
     * which is the order branch 3 reads them in.
     */
    constructor(onTrueState: MutableState<Boolean?>, onFalseState: MutableState<Boolean?>) : this(3, onFalseState, onTrueState)

    /**
     * The result is Unit for side-effect branches; the insert-and-return-id branches give back the
     * id, branch 9 gives the row list, and branches 0 and 6 give the objects they build.
     */
    override fun invoke(input: Any?): Any? {
        val unit = Unit
        return when (classId) {
            0 -> {
                val activity = arg0 as Activity
                val state = arg1 as MutableState<Boolean?>
                MapScreenHostOnDispose43(activity, state)
            }
            1 -> {
                val impl = arg0 as MlatStatsDao_Impl
                val entity = arg1 as MlatStatsEntity
                val connection = input as SQLiteConnection
                // Returns the new row id produced by insertAndReturnId as the callback's result.
                impl.__insertAdapterOfMlatStatsEntity.insertAndReturnId(connection, entity)
            }
            2 -> {
                val launcher = arg0 as ManagedActivityResultLauncher<String, Boolean>
                val model = arg1 as FeederActionViewModel
                // POST_NOTIFICATIONS is a runtime permission only from API 33; on older devices
                // the request is skipped and the launch below still runs.
                if (Build.VERSION.SDK_INT >= 33) {
                    launcher.launch("android.permission.POST_NOTIFICATIONS")
                }
                // Runs right after the permission request starts, without waiting for the user's
                // answer.
                model.launch(FeederActionViewModelOpenTar1090(model, null, 4))
                unit
            }
            3 -> {
                val onTrueState = arg1 as MutableState<Boolean?>
                val onFalseState = arg0 as MutableState<Boolean?>
                // Only one state is set, and only to true; for example input true sets onTrueState
                // and leaves onFalseState as it was, and neither is cleared here.
                if (input as Boolean) {
                    onTrueState.value = true
                } else {
                    onFalseState.value = true
                }
                unit
            }
            // Id 4 (the add form's pick of a detected feeder) is in MapScreenLambda23Parts.kt.
            5 -> {
                val impl = arg0 as CachedAircraftDao_Impl
                val list = arg1 as ArrayList<CachedAircraftEntity>
                val connection = input as SQLiteConnection
                // The whole list is written in one call on the connection the caller passes in.
                impl.__insertAdapterOfCachedAircraftEntity.insert(connection, list)
                unit
            }
            6 -> {
                val owner = arg0 as LifecycleOwner
                val state = arg1 as MutableState<*>
                val observer = MapScreenLambda2(0, state)
                // The observer is registered before the returned object is built, so it already
                // receives lifecycle events when the caller gets that object, which holds both
                // owner and observer.
                owner.lifecycle.addObserver(observer)
                ArScreenHostOnDispose1(14, owner, observer)
            }
            7 -> {
                val list = arg0 as List<*>
                val function = arg1 as Function1<Any?, Any?>
                val content = input as LazyListIntervalContent
                val itemKey = `InstantKt$$ExternalSyntheticLambda0`(15)
                val size = list.size
                val key = `Latch$await$2$2`(8, itemKey, list)
                val contentType = MapSidebarItems3(0, list)
                val itemBody = MapSidebarItems4(list, function)
                val itemContent = ComposableLambdaImpl(802480018, itemBody, true)
                // Appends one interval that covers list.size items; for an empty list the interval
                // has size zero and shows nothing.
                content.intervals.addInterval(size, LazyListInterval(key, contentType, itemContent))
                unit
            }
            8 -> {
                val function = arg0 as Function1<Any?, Any?>
                val overlay = arg1 as MapOverlay
                // Passes the captured overlay to the captured function and ignores input.
                function.invoke(overlay)
                unit
            }
            9 -> {
                val watchId = arg0 as String
                val since = arg1 as Instant
                val connection = input as SQLiteConnection
                // Rows come back in ascending checked_at order, so the list is already sorted by
                // time for the chart.
                val statement: SQLiteStatement = connection.prepare("SELECT watch_id, checked_at, aircraft_count FROM watch_checks WHERE watch_id = ? AND checked_at >= ? ORDER BY checked_at")
                val list: ArrayList<WatchCheckChartRow>
                try {
                    statement.bindText(1, watchId)
                    val sinceValue = AsyncTimeout.Companion.toValue(since)
                    // A NULL bound here makes checked_at >= ? never true in SQL, so the query
                    // returns no rows.
                    if (sinceValue == null) {
                        statement.bindNull(2)
                    } else {
                        statement.bindLong(2, sinceValue)
                    }
                    list = ArrayList()
                    while (statement.step()) {
                        val text = statement.getText(0)
                        // A row with a NULL checked_at stops the query with this exception; the
                        // finally block still closes the statement.
                        val checkedAt = AsyncTimeout.Companion.fromValue(if (statement.isNull(1)) null else statement.getLong(1))
                            ?: throw IllegalStateException("Expected NON-NULL 'java.time.Instant', but it was NULL.")
                        // toInt keeps only the low 32 bits, so counts outside the Int range wrap.
                        val aircraftCount = statement.getLong(2).toInt()
                        list.add(WatchCheckChartRow(text, checkedAt, aircraftCount))
                    }
                } finally {
                    // Closing in finally releases the statement even when a bind or a row read
                    // throws.
                    statement.close()
                }
                list
            }
            10 -> {
                val impl = arg0 as WatchCheckDao_Impl
                val list = arg1 as ArrayList<WatchCheckEntity>
                val connection = input as SQLiteConnection
                impl.__insertAdapterOfWatchCheckEntity.insert(connection, list)
                unit
            }
            11 -> {
                val impl = arg0 as WatchCheckDao_Impl
                val entity = arg1 as WatchCheckEntity
                val connection = input as SQLiteConnection
                impl.__insertAdapterOfWatchCheckEntity.insertAndReturnId(connection, entity)
            }
            12 -> {
                val label = arg0 as String
                val id = arg1 as String
                val connection = input as SQLiteConnection
                val statement = connection.prepare("UPDATE watch_location SET label = ? WHERE id = ?")
                try {
                    statement.bindText(1, label)
                    statement.bindText(2, id)
                    // A single step runs the UPDATE; when no row has this id, nothing changes and
                    // no error is raised.
                    statement.step()
                } finally {
                    statement.close()
                }
                unit
            }
            13 -> {
                val impl = arg0 as WatchDao_Impl
                val entity = arg1 as SquawkWatchEntity
                val connection = input as SQLiteConnection
                impl.__insertAdapterOfSquawkWatchEntity.insertAndReturnId(connection, entity)
            }
            14 -> {
                val impl = arg0 as WatchDao_Impl
                val entity = arg1 as AircraftWatchEntity
                val connection = input as SQLiteConnection
                impl.__insertAdapterOfAircraftWatchEntity.insertAndReturnId(connection, entity)
            }
            15 -> {
                val impl = arg0 as WatchDao_Impl
                val entity = arg1 as LocationWatchEntity
                val connection = input as SQLiteConnection
                impl.__insertAdapterOfLocationWatchEntity.insertAndReturnId(connection, entity)
            }
            16 -> {
                val impl = arg0 as WatchDao_Impl
                val entity = arg1 as FlightWatchEntity
                val connection = input as SQLiteConnection
                impl.__insertAdapterOfFlightWatchEntity.insertAndReturnId(connection, entity)
            }
            17 -> {
                val handlerContext = arg0 as HandlerContext
                val runnable = arg1 as `Processor$$ExternalSyntheticLambda2`
                // Drops any pending posts of this runnable from the handler's queue; if none are
                // queued, nothing happens.
                handlerContext.handler.removeCallbacks(runnable)
                unit
            }
            else -> {
                // Every classId without its own branch lands here; the elements are added in
                // order, key at index 0 and value at index 1.
                val keySerializer = arg0 as KSerializer<*>
                val valueSerializer = arg1 as KSerializer<*>
                val builder = input as ClassSerialDescriptorBuilder
                builder.element("key", keySerializer.descriptor)
                builder.element("value", valueSerializer.descriptor)
                unit
            }
        }
    }
}
