/*
 * Runs one of fifteen branches as the body of a two-argument suspend lambda, with classId choosing
 * both the type that owner is cast to and the action done on it. invoke makes a fresh copy through
 * create and calls invokeSuspend on it directly with a successful Unit result. Each branch returns
 * a value straight away rather than a suspension marker. The branches range from trimming a disk
 * cache and rebuilding its journal to decoding bundled aircraft shape JSON and turning a replay
 * day into map feature collections.
 */
package coil3.disk

import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.text.selection.PlatformSelectionBehaviorsImpl
import androidx.compose.foundation.text.selection.TextClassifierHelperMethods
import androidx.compose.material3.EnterAlwaysSearchBarScrollBehavior
import androidx.compose.material3.TooltipStateImpl
import androidx.compose.runtime.MutableState
import androidx.work.impl.WorkerWrapper.Builder
import eu.velrerio.apl.common.debug.logging.Logging
import eu.velrerio.apl.common.debug.logging.Logging.Priority
import eu.velrerio.apl.common.uix.ViewModel4
import eu.velrerio.apl.feeder.core.monitor.FeederWorkerHelper
import eu.velrerio.apl.feeder.ui.actions.FeederActionViewModel
import eu.velrerio.apl.main.ui.MainActivity
import eu.velrerio.apl.map.core.AircraftShapes
import eu.velrerio.apl.map.core.AircraftShapesRepo
import eu.velrerio.apl.map.core.MapAircraftProvider.Replay
import eu.velrerio.apl.map.ui.NativeMapViewModel
import eu.velrerio.apl.map.ui.NativeMapViewModel1
import eu.velrerio.apl.map.ui.NativeMapViewModelInit1
import eu.velrerio.apl.map.ui.TAG
import eu.velrerio.apl.map.ui.gapFeatures
import eu.velrerio.apl.map.ui.lineOf
import eu.velrerio.apl.upgrade.ui.FeederRegisterViewModel
import eu.velrerio.apl.watch.ui.WatchListViewModel
import java.io.IOException
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlinx.coroutines.flow.internal.`ChannelFlow$collect$2`
import kotlinx.serialization.json.internal.CharArrayPoolBatchSize
import kotlinx.serialization.json.internal.ReaderJsonLexer
import kotlinx.serialization.json.internal.StreamingJsonDecoder
import kotlinx.serialization.json.internal.WriteMode
import okhttp3.ConnectionPool
import okio.BlackholeSink
import okio.RealBufferedSink
import org.maplibre.geojson.Feature
import org.maplibre.geojson.FeatureCollection
import org.maplibre.geojson.Point

/**
 * Shared suspend lambda body; [classId] selects which action runs against [owner].
 */
class LaunchCleanup(
    val owner: Any?,
    completion: Continuation<Any?>?,
    val classId: Int,
) : SuspendLambda(2, completion), Function2<Any?, Any?, Any?> {

    /**
     * The value argument is dropped: the copy carries only owner, classId and the new completion,
     * so every branch works on owner alone.
     */
    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> =
        LaunchCleanup(owner, completion as Continuation<Any?>, classId)

    override fun invoke(p1: Any?, p2: Any?): Any? {
        // The second argument must be a Continuation or the cast throws ClassCastException.
        // Because the result passed in is Result.success(Unit), the getOrThrow at the top of each
        // branch does not throw on this path.
        val outcome = (create(p1, p2 as Continuation<*>) as LaunchCleanup).invokeSuspend(Result.success(Unit))
        // Only the value-producing actions hand their result back; the others complete with Unit.
        return when (classId) {
            0, 1, 4, 8, 11 -> outcome
            else -> Unit
        }
    }

    override fun invokeSuspend(result: Result<Any?>): Any? {
        // Values 0 to 13 pick a named branch; any other value falls through to the last branch,
        // which casts owner to WatchListViewModel.
        when (classId) {
            0 -> {
                result.getOrThrow()
                val cache = owner as DiskLruCache
                // All the cache work below runs while holding cache.lock, so code synchronizing on
                // the same lock is shut out during the trim and the journal rewrite.
                synchronized(cache.lock) {
                    // An uninitialized or closed cache is left as it is, and the action simply
                    // completes with Unit.
                    if (!cache.initialized || cache.closed) return Unit
                    try {
                        cache.trimToSize()
                    } catch (e: IOException) {
                        // A failed trim only sets a flag; it is not rethrown, and the journal
                        // check below still runs.
                        cache.mostRecentTrimFailed = true
                    }
                    try {
                        // The journal is rewritten only once operationsSinceRewrite reaches 2000;
                        // for example, 1999 skips the rewrite and 2000 triggers it.
                        if (cache.operationsSinceRewrite >= 2000) cache.writeJournal()
                    } catch (e: IOException) {
                        cache.mostRecentRebuildFailed = true
                        // After a failed rewrite, journalWriter becomes a buffered sink over a
                        // blackhole sink, so later journal writes are discarded instead of going
                        // to the old writer.
                        val derived = BlackholeSink()
                        cache.journalWriter = RealBufferedSink(derived)
                    }
                    return Unit
                }
            }
            1 -> {
                result.getOrThrow()
                val impl = owner as PlatformSelectionBehaviorsImpl
                val session = TextClassifierHelperMethods.createTextClassificationSession(
                    impl.context,
                    impl.selectedTextType,
                )
                // The session is stored on impl and also returned, which is why selector 1 is
                // among the value-returning cases in invoke.
                impl.textClassificationSession = session
                return session
            }
            2 -> {
                result.getOrThrow()
                val state = owner as TooltipStateImpl
                state.dismiss()
                return Unit
            }
            3 -> {
                result.getOrThrow()
                val tag0 = (owner as Builder).foregroundProcessor as String?
                if (tag0 != null) {
                    val priority0 = Priority.VERBOSE
                    val loggers0 = Logging.internalLoggers
                    // Both the tag and the receivers check must pass; with a null tag or no
                    // receivers, no message is built or logged.
                    if (Logging.hasReceivers) Logging.logInternal(priority0, tag0, "Internal onStart")
                }
                return Unit
            }
            4 -> {
                result.getOrThrow()
                val helper = owner as FeederWorkerHelper
                // Returns deleteDatabase's Boolean, which is true only if the named database was
                // actually removed.
                return helper.context.deleteDatabase("feeder-stats")
            }
            5 -> {
                result.getOrThrow()
                val vm = owner as FeederActionViewModel
                val tag1 = vm.tag
                val id = vm.feederId
                val priority1 = Priority.DEBUG
                val loggers1 = Logging.internalLoggers
                if (Logging.hasReceivers) {
                    Logging.logInternal(priority1, tag1, "App data for $id is no longer available")
                }
                // Navigation up happens whether or not the debug message was logged.
                vm.navUp()
                return Unit
            }
            6 -> {
                result.getOrThrow()
                val tag2 = MainActivity.TAG
                val insets = owner as WindowInsets
                val priority2 = Priority.DEBUG
                val loggers2 = Logging.internalLoggers
                if (Logging.hasReceivers) Logging.logInternal(priority2, tag2, "WindowInsets primed: $insets")
                return Unit
            }
            7 -> {
                result.getOrThrow()
                val activity = owner as MainActivity
                // The splash flag is cleared before any pending intent is handled.
                activity.showSplashScreen = false
                val intent = activity.pendingIntent
                if (intent != null) {
                    // The stored intent is nulled before handleIntent runs, so a second run of
                    // this branch does not handle the same intent again.
                    activity.pendingIntent = null
                    activity.handleIntent(intent)
                }
                return Unit
            }
            8 -> {
                result.getOrThrow()
                val repo = owner as AircraftShapesRepo
                val stream = repo.context.assets.open("map/aircraft_shapes.json")
                // use closes the asset stream whether decoding returns or throws. The nested
                // finally blocks release the lexer first, then the pool, which is the reverse of
                // the order they were created in.
                val decoded = stream.use { input ->
                    val derived = repo.json
                    val loader = AircraftShapes.serializer()
                    val pool = ConnectionPool(input)
                    try {
                        val batchSize = CharArrayPoolBatchSize.take(16384)
                        val lexer = ReaderJsonLexer(pool, batchSize)
                        try {
                            val streaming = StreamingJsonDecoder(derived, WriteMode.OBJ, lexer, loader.descriptor, null)
                            val decoded2 = streaming.decodeSerializableValue(loader)
                            // expectEof turns any content after the decoded object into an error
                            // instead of ignoring it.
                            lexer.expectEof()
                            decoded2
                        } finally {
                            lexer.release()
                        }
                    } finally {
                        pool.release()
                    }
                }
                return decoded
            }
            9 -> {
                result.getOrThrow()
                val state = owner as MutableState<Any?>
                // Writing through MutableState notifies Compose readers that the value is now
                // null.
                state.value = null
                return Unit
            }
            10 -> {
                result.getOrThrow()
                val vm = owner as NativeMapViewModel
                // The flag is set before launching, so running this branch again starts none of
                // the five coroutines a second time.
                if (!vm.initialized) {
                    vm.initialized = true
                    ViewModel4.`launch$default`(vm, null, NativeMapViewModelInit1(vm, null, 0), 3)
                    ViewModel4.`launch$default`(vm, null, NativeMapViewModel1(2, vm, null), 3)
                    ViewModel4.`launch$default`(vm, null, NativeMapViewModel1(3, vm, null), 3)
                    ViewModel4.`launch$default`(vm, null, NativeMapViewModel1(4, vm, null), 3)
                    ViewModel4.`launch$default`(vm, null, NativeMapViewModel1(5, vm, null), 3)
                }
                return Unit
            }
            11 -> {
                result.getOrThrow()
                val replay = owner as Replay?
                val day = replay?.day
                val collections = TAG
                // A null replay or a null day gives a Triple whose three slots all hold the same
                // empty collection instance.
                val triple = if (day == null) {
                    val empty = FeatureCollection.fromFeatures(emptyList<Feature>())
                    Triple(empty, empty, empty)
                } else {
                    val start2 = day.start
                    // Each edge becomes a line feature whose id is its index in day.edges. Times
                    // are stored relative to day.start: with start 1000, an edge from 1300 to 1600
                    // gets start 300 and end 600.
                    val trailFeatures = day.edges.mapIndexed { id3, edge ->
                        val end = edge.end
                        val pa = edge.pointAt(edge.start)
                        val pb = edge.pointAt(end)
                        // Latitudes and longitudes go to lineOf as two separate lists, each
                        // ordered from the edge's start point to its end point.
                        val lat = listOf(pa.latitude, pb.latitude)
                        val lng = listOf(pa.longitude, pb.longitude)
                        val feature = Feature.fromGeometry(lineOf(lat, lng), null, id3.toString())
                        val band = edge.bandFeet
                        // The alt property is added only when bandFeet is non-null, so features
                        // without it have no alt key at all.
                        if (band != null) feature.addNumberProperty("alt", band.toDouble())
                        feature.addNumberProperty(
                            "start",
                            (edge.start - start2).toDouble(),
                        )
                        feature.addNumberProperty("end", (end - start2).toDouble())
                        feature
                    }
                    // Sighting ids are indices within day.sightings. They count from 0 on their
                    // own, separate from the edge ids.
                    val markFeatures = day.sightings.mapIndexed { id5, point ->
                        val feature = Feature.fromGeometry(
                            Point.fromLngLat(point.longitude, point.latitude),
                            null,
                            id5.toString(),
                        )
                        val alt = point.altitudeFeet
                        if (alt != null) feature.addNumberProperty("alt", alt.toDouble())
                        // Sightings get only a start offset, computed the same way as for edges,
                        // and no end.
                        feature.addNumberProperty("start", (point.observedAt - start2).toDouble())
                        feature
                    }
                    // The Triple is ordered trails, sightings, then the gap collection built from
                    // day.gaps against the same start.
                    Triple(
                        FeatureCollection.fromFeatures(trailFeatures),
                        FeatureCollection.fromFeatures(markFeatures),
                        gapFeatures(day.gaps, start2),
                    )
                }
                return triple
            }
            12 -> {
                result.getOrThrow()
                val behavior = owner as EnterAlwaysSearchBarScrollBehavior
                // Resets the scroll offset to zero.
                behavior.scrollOffset = 0f
                return Unit
            }
            13 -> {
                result.getOrThrow()
                val vm = owner as FeederRegisterViewModel
                val tag3 = vm.tag
                val priority3 = Priority.DEBUG
                val loggers3 = Logging.internalLoggers
                if (Logging.hasReceivers) Logging.logInternal(priority3, tag3, "openFeederSetup()")
                // The setup page is opened through webpageTool after the debug message, whether or
                // not that message was logged.
                vm.webpageTool.open("https://airplanes.live/get-started/")
                return Unit
            }
            else -> {
                result.getOrThrow()
                val vm = owner as WatchListViewModel
                // Uses the same ViewModel4 launch helper as branch 10, passing a ChannelFlow
                // collect body built from vm and 19, then returns Unit.
                ViewModel4.`launch$default`(
                    vm,
                    null,
                    `ChannelFlow$collect$2`(vm, null, 19),
                    3,
                )
                return Unit
            }
        }
    }
}
