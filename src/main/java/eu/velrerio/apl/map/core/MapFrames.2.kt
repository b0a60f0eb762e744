package eu.velrerio.apl.map.core

import eu.velrerio.apl.common.coroutine.DispatcherProvider
import eu.velrerio.apl.server.ServerClock
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.transformLatest
import kotlinx.coroutines.flow.update
import java.time.LocalDate
import java.time.ZoneId
import java.util.concurrent.CancellationException
import java.util.concurrent.atomic.AtomicLong
import javax.inject.Inject
import kotlin.time.Duration.Companion.milliseconds

/**
 * Drives the map for replaying one aircraft's history. At most one Replay is live, exposed through
 * replay, and frames turns its state into map frames.
 */
class MapFrames @Inject constructor(
    private val provider: MapAircraftProvider,
    private val serverClock: ServerClock,
    private val dispatcherProvider: DispatcherProvider,
) {

    class Replay(
        val hex: String,
        val timeline: HistoryTimeline,
        initial: State,
    ) {
        val state = MutableStateFlow(initial)

        /** Replay part of the last frame built; [drawnCursor] derives the painted cursor from it. */
        var sent: MapAircraftProvider.Replay? = null

        internal fun command(transform: (State) -> State) {
            state.update(transform)
        }
    }

    data class State(
        val day: LocalDate,
        val cursor: Long,
        val playing: Boolean,
        val speed: Int,
        /** Bumped when a day is shown. */
        val revision: Long = 0,
    )

    sealed interface Opening {
        data class Opened(val replay: Replay) : Opening
        data object Empty : Opening
        data object Busy : Opening

        /** A newer [MapFrames.open] or [MapFrames.close] happened while this one was loading. */
        data object Superseded : Opening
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
    private val producers = AtomicLong()

    private val lock = Any()

    /**
     * transformLatest stops collecting the previous replay's state as soon as replay changes. A
     * null replay yields one null frame.
     */
    @OptIn(ExperimentalCoroutinesApi::class)
    val frames: Flow<MapAircraftProvider.Frame?> = replay.transformLatest { replay ->
        if (replay == null) {
            emit(null)
            return@transformLatest
        }
        replay.state.collect { state ->
            emit(frame(replay, replay.timeline.day(state.day), state.cursor, serverClock.elapsed(), null))
        }
    }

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
        val REPLAY_TICK = 33.milliseconds

        /** A frame showing only the replayed aircraft at [cursor]; its replay part is kept as [Replay.sent]. */
        private fun frame(
            replay: Replay,
            day: HistoryTimeline.Day,
            cursor: Long,
            elapsed: Long,
            playback: MapAircraftProvider.Playback?,
        ) = MapAircraftProvider.Frame(
            trails = emptyList(),
            revision = 0,
            aircraft = emptyMap(),
            selected = replay.hex,
            plane = replay.timeline.planeAt(cursor, replay.hex),
            flown = null,
            targets = null,
            approach = emptyList(),
            displayVector = null,
            sparkle = null,
            highlight = null,
            live = emptyList(),
            athMhz = 0,
            offline = false,
            connected = null,
            serverUtc = elapsed,
            replay = MapAircraftProvider.Replay(day, cursor, playback),
        ).also { replay.sent = it.replay }
    }
}
