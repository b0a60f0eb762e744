package eu.velrerio.apl.watch.core

import android.os.SystemClock
import eu.velrerio.apl.watch.core.types.AircraftWatch

class AircraftQuickWatch {

    /**
     * Monotonic time since boot, counting deep sleep, so wall-clock changes never skew
     * elapsed-time comparisons.
     */
    private val clock: () -> Long = SystemClock::elapsedRealtime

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
}
