package eu.velrerio.apl.map.core

import eu.velrerio.apl.server.ServerClock
import java.time.LocalDate
import java.time.ZoneId
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicLong
import kotlin.math.max
import kotlin.time.Duration.Companion.milliseconds
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.channelFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.update

/**
 * Produces the frames the map shows: live traffic from the provider, or a recorded day being
 * scrubbed and played back. The UI does not do the cursor arithmetic itself, it sends commands
 * to the [Replay] and observes the resulting [frames].
 */
class MapFrames(
    private val provider: MapAircraftProvider,
    private val history: AircraftHistoryRepository,
    private val serverClock: ServerClock,
) {

    data class State(
        val day: LocalDate,
        /** Position within the day's recording. */
        val cursor: Long,
        /** Whether the clock ticks. */
        val playing: Boolean,
        val speed: Int,
        /** Bumped with every command, so an otherwise unchanged state still restarts playback. */
        val revision: Long,
    )

    /** The outcome of [open]. */
    sealed interface Opening {

        /** [replay] is now the one being shown. */
        data class Opened(val replay: Replay) : Opening

        /** Another open came in while this one was loading. */
        data object Superseded : Opening
    }

    class Replay(
        val hex: String,
        val timeline: HistoryTimeline,
        state: State,
    ) {
        @Volatile
        var sent: MapAircraftProvider.Replay? = null

        val state = MutableStateFlow(state)

        internal fun command(function: (State) -> State) {
            // Revision grows by one on every command. The playback loop's compareAndSet depends on
            // this to notice commands.
            state.update { current -> function(current).copy(revision = current.revision + 1L) }
        }
    }

    private val live = MutableStateFlow<Replay?>(null)

    private val openings = AtomicLong()

    /** Bumped whenever the source of the frames changes. */
    private val producers = AtomicLong()

    val frames: Flow<MapAircraftProvider.Frame> = channelFlow {
        // A new live value cancels the previous source before the next one starts.
        live.collectLatest { replay ->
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

        replay.state.collectLatest { state ->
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
    )

    suspend fun open(hex: String, zone: ZoneId): Opening {
        val ticket = openings.incrementAndGet()
        val timeline = history.timeline(hex, zone)
        // A later open bumped the counter while the timeline loaded, so only the newest open
        // publishes its replay.
        if (openings.get() != ticket) return Opening.Superseded

        val replay = Replay(
            hex,
            timeline,
            State(day = LocalDate.now(zone), cursor = 0L, playing = false, speed = 1, revision = 0L),
        )
        // Replaces the shown source, and live traffic stops.
        live.value = replay
        return Opening.Opened(replay)
    }

    companion object {
        private val REPLAY_TICK = 100.milliseconds
    }
}
