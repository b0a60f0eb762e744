/*
 * Throttles camera-idle reports: an idle event reports at once when nothing was reported yet or
 * the interval has passed, and otherwise schedules one trailing report for the remaining time.
 */
package eu.velrerio.apl.map.ui

import android.os.SystemClock
import androidx.compose.runtime.MutableState
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.maplibre.android.maps.MapLibreMap

class CameraIdleReportListener(
    private val reportState: MutableState<HostedState>,
    private val jobRef: Ref.ObjectRef<Job?>,
    private val lastReportRef: Ref.ObjectRef<Long?>,
    private val secondJobRef: Ref.ObjectRef<Job?>,
    private val thirdRef: Ref.ObjectRef<ViewRect?>,
    private val scope: CoroutineScope,
    private val map: MapLibreMap,
) : MapLibreMap.OnCameraIdleListener {
    override fun onCameraIdle() {
        jobRef.element?.cancel()
        // Time left until the last report plus REPORT_INTERVAL; with no earlier report it is 0, so
        // the first idle reports immediately. E.g. interval 1000 ms, last report at 5000, now 5300
        // gives 700.
        val remaining =
            lastReportRef.element?.let { it + REPORT_INTERVAL.inWholeMilliseconds - SystemClock.elapsedRealtime() }
                ?: 0L
        if (remaining <= 0) {
            report(secondJobRef, lastReportRef, map, thirdRef, reportState)
        } else if (secondJobRef.element?.isActive != true) {
            secondJobRef.element =
                scope.launch {
                    reportAfterDelay(remaining, secondJobRef, lastReportRef, map, thirdRef, reportState)
                }
        }
    }
}

// reportAfterDelay, moved unchanged from NativeMapViewCoroutines.kt (whose other bodies are
// Compose's and stay out), to its one caller.
private suspend fun reportAfterDelay(
    wait: Long,
    trailing: Ref.ObjectRef<*>,
    reportedAt: Ref.ObjectRef<*>,
    map: MapLibreMap,
    reported: Ref.ObjectRef<*>,
    currentOnCameraIdle: MutableState<*>,
) {
    // If the job is cancelled while waiting, delay throws and no report is made.
    delay(wait)
    report(trailing, reportedAt, map, reported, currentOnCameraIdle)
}
