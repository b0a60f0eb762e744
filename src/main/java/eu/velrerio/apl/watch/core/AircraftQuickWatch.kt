package eu.velrerio.apl.watch.core

import android.os.SystemClock
import eu.velrerio.apl.watch.core.types.AircraftWatch
import kotlinx.coroutines.flow.first

class AircraftQuickWatch(private val watchRepo: WatchRepo) {

    /**
     * Monotonic time since boot, counting deep sleep, so wall-clock changes never skew
     * elapsed-time comparisons.
     */
    private val clock: () -> Long = SystemClock::elapsedRealtime

    /** The hex and clock time of the last toggle. */
    private var last: Pair<String, Long>? = null

    /** Notes this toggle; true if it repeats the last one on the same aircraft. */
    @Synchronized
    private fun repeated(hex: String): Boolean {
        val now = clock()
        val previous = last
        last = hex to now
        return previous != null && previous.first.equals(hex, ignoreCase = true) &&
            now - previous.second < REPEAT_WINDOW_MS
    }

    /**
     * Opens the watch on [hex] if there is one, else adds one. A toggle of the same aircraft
     * within [REPEAT_WINDOW_MS] of the last one does nothing, so a double tap adds one watch.
     */
    suspend fun toggle(hex: String): Result {
        if (repeated(hex)) return Result.Repeated
        val existing = watchRepo.watches.first()
            .filterIsInstance<AircraftWatch>()
            .firstOrNull { it.specific.hexCode.equals(hex, ignoreCase = true) }
        if (existing != null) return Result.Open(existing.id)
        return try {
            Result.Added(watchRepo.createAircraft(hex, ""))
        } catch (e: WatchLimitReachedException) {
            Result.LimitReached(e)
        }
    }

    sealed interface Result {
        data class Added(
            val watch: AircraftWatch,
        ) : Result

        data class LimitReached(
            val error: WatchLimitReachedException,
        ) : Result

        data class Open(
            val watchId: String,
        ) : Result

        data object Repeated : Result
    }

    companion object {
        private const val REPEAT_WINDOW_MS = 1_000L
    }
}
