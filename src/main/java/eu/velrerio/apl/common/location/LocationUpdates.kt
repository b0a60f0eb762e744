/*
 * Gets a single current location by asking several providers at once and returning the first
 * non-null fix, falling back to a recent cached location. requestCurrentLocation checks coarse
 * permission and picks providers through selectLocationProviders. It then registers one
 * currentLocation request per provider, and each request's callback feeds a shared channel tagged
 * with its provider name. It waits on that channel in one or two timed phases, tracking which
 * providers have not yet answered, and uses recentLastKnown when no fix arrives. A finally block
 * disposes every registered request unless the code has reached the point where unanswered
 * requests are deliberately left running.
 */
package eu.velrerio.apl.common.location

import android.Manifest
import android.content.pm.PackageManager
import android.location.Location
import android.os.SystemClock
import androidx.core.content.ContextCompat
import eu.velrerio.apl.common.BuildWrap
import eu.velrerio.apl.common.debug.logging.Logging
import eu.velrerio.apl.common.debug.logging.Logging.Priority
import eu.velrerio.apl.common.debug.logging.asLog
import eu.velrerio.apl.common.debug.logging.logTag
import kotlinx.coroutines.DisposableHandle
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.withTimeoutOrNull
import java.util.concurrent.ExecutorService
import kotlin.time.Duration
import kotlin.time.Duration.Companion.minutes
import kotlin.time.Duration.Companion.nanoseconds
import kotlin.time.Duration.Companion.seconds

/**
 * A cached location older than this, measured on the elapsed-realtime clock, is discarded.
 */
private val MAX_CACHED_AGE = 10.minutes
/**
 * Upper bound on the first wait when a recent cached location exists.
 */
private val CACHED_WAIT = 3.seconds
private val TAG = logTag("Location", "Updates")

// Newest last known location among the given providers that is not older than MAX_CACHED_AGE.
private fun LocationGateway.recentLastKnown(candidates: List<String>): Location? {
    // Sampled once so every candidate is aged against the same instant; elapsed-realtime is
    // counted since boot, so ages are unaffected by wall-clock changes.
    val nowNanos = SystemClock.elapsedRealtimeNanos()
    // A provider that throws SecurityException or IllegalArgumentException is logged and skipped
    // rather than failing the lookup. Ages are clamped at zero and the newest remaining fix wins;
    // e.g. fixes 2 and 9 minutes old give the 2-minute one, while one 11 minutes old is dropped.
    return candidates.mapNotNull { provider ->
        try {
            locationManager.getLastKnownLocation(provider)
        } catch (e: SecurityException) {
            if (Logging.hasReceivers) {
                Logging.logInternal(Priority.WARN, TAG, "Skipping $provider for last known location: ${e.asLog()}")
            }
            null
        } catch (e: IllegalArgumentException) {
            if (Logging.hasReceivers) {
                Logging.logInternal(Priority.WARN, TAG, "Skipping $provider for last known location: ${e.asLog()}")
            }
            null
        }
    }
        .filter {
            (nowNanos - it.elapsedRealtimeNanos)
                .coerceAtLeast(0L)
                .nanoseconds <= MAX_CACHED_AGE
        }
        .maxByOrNull { it.elapsedRealtimeNanos }
}

suspend fun LocationGateway.requestCurrentLocation(
    bgExecutor: ExecutorService,
    timeout: Duration,
): Location? {
    // Without coarse permission no request is made and null is returned at once.
    if (!hasCoarsePermission()) {
        if (Logging.hasReceivers) {
            Logging.logInternal(Priority.WARN, TAG, "currentLocation(): ACCESS_COARSE_LOCATION has not been granted")
        }
        return null
    }

    // The choice depends on SDK level, fine permission and the currently enabled providers;
    // current lists providers to ask live, lastKnown those consulted for cached fixes.
    val selection = selectLocationProviders(
        androidSdkInt = BuildWrap.VERSION.SDK_INT,
        hasFinePermission = ContextCompat.checkSelfPermission(
            context,
            Manifest.permission.ACCESS_FINE_LOCATION,
        ) == PackageManager.PERMISSION_GRANTED,
        enabledProviders = locationManager.getProviders(true).toSet(),
    )

    if (Logging.hasReceivers) {
        Logging.logInternal(Priority.DEBUG, TAG, "currentLocation(): Asking ${selection.current}")
    }

    // Read before any request so that its presence decides how long the first wait lasts.
    val lastKnown = recentLastKnown(selection.lastKnown)
    // Unbounded capacity means trySend from the executor callbacks is never refused for lack of
    // room, even after this function stops receiving.
    val locationCh = Channel<Pair<String, Location?>>(capacity = Int.MAX_VALUE)
    val cancellationList = mutableListOf<Pair<String, DisposableHandle>>()
    // Providers whose callback has not fired yet; a null answer also removes its provider, so an
    // empty set means every asked provider has replied.
    val outstandingProviders = mutableSetOf<String>()
    // Once cleared, still running requests are left to finish in the background.
    var cancelRequests = true

    try {
        selection.current.forEach { provider ->
            try {
                cancellationList.add(
                    provider to currentLocation(
                        provider = provider,
                        executor = bgExecutor,
                        onLocation = { location -> locationCh.trySend(provider to location) },
                    )
                )
                // Added only after registration succeeds, so a provider that threw is never waited
                // for.
                outstandingProviders.add(provider)
            } catch (e: SecurityException) {
                if (Logging.hasReceivers) {
                    Logging.logInternal(Priority.WARN, TAG, "Skipping $provider for current location: ${e.asLog()}")
                }
            } catch (e: IllegalArgumentException) {
                if (Logging.hasReceivers) {
                    Logging.logInternal(Priority.WARN, TAG, "Skipping $provider for current location: ${e.asLog()}")
                }
            }
        }

        var missReason: String? = null
        val fallbackLocation: Location?

        if (cancellationList.isEmpty()) {
            if (Logging.hasReceivers) {
                Logging.logInternal(Priority.WARN, TAG, "currentLocation(): No provider could be asked")
            }
            // No request was registered, so a cached fix is the only possible answer.
            fallbackLocation = recentLastKnown(selection.lastKnown)
        } else {
            // Only wait briefly when a recent last known location can serve as fallback.
            val freshWindow = if (lastKnown != null) minOf(CACHED_WAIT, timeout) else timeout
            // Reported in the miss message; it becomes the full timeout if the second phase runs.
            var waited = freshWindow
            // Yields the first non-null fix, or null when the time runs out or every provider has
            // answered null. E.g. with a cached fix and a 10 s timeout this waits at most 3 s;
            // without one it waits the full 10 s.
            var firstLocation: Pair<String, Location>? = withTimeoutOrNull(freshWindow) {
                while (outstandingProviders.isNotEmpty()) {
                    val (provider, location) = locationCh.receive()
                    outstandingProviders.remove(provider)
                    if (location != null) return@withTimeoutOrNull provider to location
                }
                null
            }
            // Read again after the wait, since the cached fix may have aged past MAX_CACHED_AGE or
            // a newer one may have arrived meanwhile.
            var lastKnownLocation = if (firstLocation == null) recentLastKnown(selection.lastKnown) else null

            // A second phase runs only when no cached fix is left, some provider is still pending
            // and time remains; e.g. a 10 s timeout with a 3 s first wait leaves 7 s more.
            if (firstLocation == null && lastKnownLocation == null && outstandingProviders.isNotEmpty() && freshWindow < timeout) {
                val remainingTimeout = timeout - freshWindow
                if (Logging.hasReceivers) {
                    Logging.logInternal(
                        Priority.DEBUG,
                        TAG,
                        "currentLocation(): Last known location expired, waiting up to $remainingTimeout more on $outstandingProviders",
                    )
                }
                firstLocation = withTimeoutOrNull(remainingTimeout) {
                    while (outstandingProviders.isNotEmpty()) {
                        val (provider, location) = locationCh.receive()
                        outstandingProviders.remove(provider)
                        if (location != null) return@withTimeoutOrNull provider to location
                    }
                    null
                }
                // The cache is consulted once more after the extended wait.
                if (firstLocation == null) lastKnownLocation = recentLastKnown(selection.lastKnown)
                waited = timeout
            }

            if (firstLocation != null) {
                val (provider, location) = firstLocation
                if (Logging.hasReceivers) {
                    Logging.logInternal(
                        Priority.DEBUG,
                        TAG,
                        "currentLocation(): $provider answered with ${location.provider}: $location",
                    )
                }
                return location
            }

            // Separates the case where every provider answered null from the case where the wait
            // ran out.
            missReason = if (outstandingProviders.isEmpty()) {
                "None of ${selection.current} had a location"
            } else {
                "No location within $waited, still waiting on $outstandingProviders"
            }
            fallbackLocation = lastKnownLocation
        }

        // From here on, pending requests are not disposed in finally, so they may still complete;
        // their results go into the channel and are never read.
        cancelRequests = false

        if (outstandingProviders.isNotEmpty()) {
            if (Logging.hasReceivers) {
                Logging.logInternal(
                    Priority.DEBUG,
                    TAG,
                    "currentLocation(): Leaving $outstandingProviders to finish in the background",
                )
            }
        }

        if (fallbackLocation != null) {
            // The age is computed only for the log message.
            val age = (SystemClock.elapsedRealtimeNanos() - fallbackLocation.elapsedRealtimeNanos)
                .coerceAtLeast(0L)
                .nanoseconds
            if (Logging.hasReceivers) {
                Logging.logInternal(
                    Priority.DEBUG,
                    TAG,
                    "currentLocation(): Using last known location from ${fallbackLocation.provider}, $age old",
                )
            }
            return fallbackLocation
        }

        if (missReason != null) {
            if (Logging.hasReceivers) {
                Logging.logInternal(Priority.DEBUG, TAG, "currentLocation(): $missReason")
            }
        }
        return null
    } finally {
        // This runs after a live fix is returned, on exceptions and on coroutine cancellation
        // during a wait. A dispose that throws is logged, and the remaining handles are still
        // disposed.
        if (cancelRequests) {
            cancellationList.forEach { (provider, cancellation) ->
                try {
                    cancellation.dispose()
                } catch (e: Exception) {
                    if (Logging.hasReceivers) {
                        Logging.logInternal(
                            Priority.WARN,
                            TAG,
                            "Failed to cancel current location request for $provider: ${e.asLog()}",
                        )
                    }
                }
            }
        }
    }
}
