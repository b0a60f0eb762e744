package eu.velrerio.apl.map.core

import eu.velrerio.apl.common.coroutine.DispatcherProvider
import eu.velrerio.apl.server.ServerClock
import java.time.LocalDate
import java.time.ZoneId
import java.util.concurrent.CancellationException
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicLong
import javax.inject.Inject
import kotlin.math.max
import kotlin.time.Duration.Companion.milliseconds
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.channelFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.distinctUntilChangedBy
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.update

/**
 * Produces the frames the map shows: live traffic from the provider, or a recorded day being
 * scrubbed and played back. The UI does not do the cursor arithmetic itself, it sends commands
 * to the [Replay] and observes the resulting [frames].
 *
 * Drives the map for replaying one aircraft's history. At most one Replay is live, exposed through
 * replay, and frames turns its state into map frames.
 */
class MapFrames @Inject constructor(
    private val provider: MapAircraftProvider,
    private val serverClock: ServerClock,
    private val dispatcherProvider: DispatcherProvider,
) {

    data class State(
        val day: LocalDate,
        /** Position within the day's recording. */
        val cursor: Long,
        /** Whether the clock ticks. */
        val playing: Boolean,
        val speed: Int,
        /**
         * Bumped with every command, so an otherwise unchanged state still restarts playback.
         * Bumped when a day is shown.
         */
        val revision: Long = 0,
    )

    /** The outcome of [open]. */
    sealed interface Opening {

        /** [replay] is now the one being shown. */
        data class Opened(val replay: Replay) : Opening
        data object Empty : Opening
        data object Busy : Opening

        /** A newer [MapFrames.open] or [MapFrames.close] happened while this one was loading. */
        data object Superseded : Opening
    }

    class Replay(
        val hex: String,
        val timeline: HistoryTimeline,
        initial: State,
    ) {
        /** Replay part of the last frame built; [drawnCursor] derives the painted cursor from it. */
        @Volatile
        var sent: MapAircraftProvider.Replay? = null

        val state = MutableStateFlow(initial)

        internal fun command(function: (State) -> State) {
            // Revision grows by one on every command. The playback loop's compareAndSet depends on
            // this to notice commands.
            state.update { current -> function(current).copy(revision = current.revision + 1L) }
        }
    }

    /**
     * Bumped under lock by every open and close. An open keeps the number it got and can only
     * publish if that number is still current.
     */
    var openings = 0L

    @Volatile
    var resume = false

    private val _replay = MutableStateFlow<Replay?>(null)
    val replay: StateFlow<Replay?> = _replay

    /** Bumped whenever the source of the frames changes. */
    private val producers = AtomicLong()

    private val lock = Any()

    val frames: Flow<MapAircraftProvider.Frame> = channelFlow {
        // A new live value cancels the previous source before the next one starts.
        _replay.collectLatest { replay ->
            val producer = producers.incrementAndGet()
            val source = when (replay) {
                null -> provider.frames.map { it.copy(producer = producer) }
                else -> replayFrames(replay, producer)
            }
            source.collect { send(it) }
        }
    }

    private fun replayFrames(replay: Replay, producer: Long): Flow<MapAircraftProvider.Frame> = channelFlow {
        // Tells the handed-out playbacks whether this replay is still being produced.
        val running = AtomicBoolean(true)
        // Closing happens when collectLatest cancels this source, so playbacks already handed out
        // see running turn false.
        invokeOnClose { running.set(false) }

        replay.state.distinctUntilChangedBy { it.revision }.collectLatest { state ->
            val day = replay.timeline.day(state.day)
            if (!state.playing) {
                send(frame(replay, day, state.cursor, producer, null))
                return@collectLatest
            }

            var current = state.copy(cursor = replay.timeline.playFrom(day, state.cursor))
            // A command that landed in between restarts this block with its own state.
            if (!replay.state.compareAndSet(state, current)) return@collectLatest

            var lastTick = serverClock.elapsed()
            // Long.MIN_VALUE means no hold, so the max below always picks lastTick.
            var holdUntil = Long.MIN_VALUE
            send(
                frame(
                    replay,
                    day,
                    current.cursor,
                    producer,
                    MapAircraftProvider.Playback(
                        replay.timeline,
                        replay.hex,
                        current.speed,
                        lastTick,
                        Long.MIN_VALUE,
                        running,
                    ),
                )
            )

            while (true) {
                delay(REPLAY_TICK)
                val now = serverClock.elapsed()
                // During a hold, lastTick stays put, and the max below skips the held span once it
                // ends.
                if (now < holdUntil) continue

                val step = replay.timeline.advance(
                    day,
                    current.cursor,
                    (now - max(lastTick, holdUntil)) * current.speed,
                )
                lastTick = now
                if (step.holdMs > 0L) holdUntil = now + step.holdMs

                val next = if (step.playing) {
                    current.copy(cursor = step.cursor)
                } else {
                    // Stopping on its own also bumps revision, the same as a command would.
                    current.copy(cursor = step.cursor, playing = false, revision = current.revision + 1L)
                }
                // Any command bumps revision, so this fails after a command even if the other
                // fields match; breaking lets collectLatest restart with the command's state.
                if (!replay.state.compareAndSet(current, next)) break
                current = next

                val playback = MapAircraftProvider.Playback(
                    replay.timeline,
                    replay.hex,
                    next.speed,
                    lastTick,
                    holdUntil,
                    running,
                )
                // Playback info is only attached while the clock still runs.
                send(frame(replay, day, next.cursor, producer, if (step.playing) playback else null))
                if (!step.playing) break
            }
        }
    }

    /** A frame showing only the replayed aircraft at [cursor]; its replay part is kept as [Replay.sent]. */
    private fun frame(
        replay: Replay,
        day: HistoryTimeline.Day,
        cursor: Long,
        producer: Long,
        playback: MapAircraftProvider.Playback?,
    ) = MapAircraftProvider.Frame(
        traffic = replay.timeline.traffic(day, cursor),
        trafficVersion = cursor,
        selectedHex = replay.hex,
        producer = producer,
        replay = MapAircraftProvider.Replay(
            day = day,
            cursor = cursor,
            playing = replay.state.value.playing,
            speed = replay.state.value.speed,
            playback = playback,
        ),
    ).also { replay.sent = it.replay }

    /**
     * The painted cursor runs ahead of state.cursor only while playing, and only when the last
     * sent frame had playback for this same cursor and day. In every other case it is state.cursor
     * itself.
     */
    fun drawnCursor(replay: Replay, state: State): Long {
        val sent = replay.sent
            ?.takeIf { state.playing }
            ?.takeIf { it.playback != null && it.cursor == state.cursor && it.day.date == state.day }
        return sent?.cursorAt(serverClock.elapsed()) ?: state.cursor
    }

    suspend fun open(hex: String, zone: ZoneId): Opening {
        // Taken under the same lock as close, so the numbering orders opens and closes
        // consistently.
        val opening = synchronized(lock) { ++openings }

        val track = try {
            provider.loadHistory(hex)
                ?: return Opening.Busy
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            // A failure of an open that has since been superseded is swallowed. Only the current
            // open rethrows.
            return synchronized(lock) { if (openings != opening) Opening.Superseded else throw e }
        }
        val timeline = HistoryTimeline(track, zone)
        // Starts at the later of the last stretch start and the last sighting. It is null only
        // when the track has neither, which gives Empty.
        val start =
            (timeline.stretches.lastOrNull()?.start to timeline.sightings.lastOrNull()?.observedAt)
                .let { (a, b) -> if (a == null) b else if (b == null) a else maxOf(a, b) }

        val replay = if (start == null) null else Replay(
            hex = hex.uppercase(),
            timeline = timeline,
            initial = State(
                day = timeline.localDate(start),
                cursor = start,
                playing = false,
                speed = SPEEDS[1],
                revision = 0,
            )
        )
        // Checked and published under the lock, so a close during loading cannot be overwritten by
        // this older open.
        return synchronized(lock) {
            when {
                openings != opening -> Opening.Superseded
                replay == null -> Opening.Empty
                else -> {
                    _replay.value = replay
                    Opening.Opened(replay)
                }
            }
        }
    }

    fun close() {
        synchronized(lock) {
            ++openings
            _replay.value = null
        }
    }

    /** Moves the cursor to the earliest stretch or sighting of [date] and stops playback. */
    fun showDay(replay: Replay, date: LocalDate) {
        val timeline = replay.timeline
        // Dates outside the timeline are ignored.
        if (date !in timeline.days) return
        val day = timeline.day(date)
        val start = listOfNotNull(day.stretches.firstOrNull()?.start, day.sightings.firstOrNull()?.observedAt)
            .minOrNull()
            ?: maxOf(day.start, timeline.track.from)
        replay.state.update {
            it.copy(day = date, cursor = start, playing = false, revision = it.revision + 1)
        }
    }

    companion object {
        /**
         * Open starts at SPEEDS[1], which is 300.
         */
        val SPEEDS = listOf(60, 300, 1800)
        private val REPLAY_TICK = 100.milliseconds
    }
}
