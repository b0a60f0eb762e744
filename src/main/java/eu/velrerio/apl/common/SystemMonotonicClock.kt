package eu.velrerio.apl.common

import android.os.SystemClock

/** Time since boot, deep sleep included; unaffected by changes of the wall clock. */
class SystemMonotonicClock {

    val uptimeElapsedRealtimeMillis: Long
        get() = SystemClock.elapsedRealtime()

    fun millisSinceBoot(): Long = SystemClock.elapsedRealtime()
}
