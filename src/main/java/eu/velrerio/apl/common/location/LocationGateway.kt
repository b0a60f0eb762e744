package eu.velrerio.apl.common.location

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.location.Location
import android.location.LocationManager
import android.os.Build
import android.os.Looper
import androidx.core.content.ContextCompat
import androidx.core.location.LocationManagerCompat
import androidx.core.location.LocationRequestCompat
import androidx.core.os.CancellationSignal
import eu.velrerio.apl.common.BuildWrap
import eu.velrerio.apl.common.debug.logging.Logging.Priority.DEBUG
import eu.velrerio.apl.common.debug.logging.log
import eu.velrerio.apl.common.debug.logging.logTag
import kotlinx.coroutines.DisposableHandle
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import java.util.concurrent.ExecutorService
import java.util.concurrent.atomic.AtomicLong

/**
 * The platform's location service as [LocationManager2] uses it: which providers to ask, the
 * current fix, and updates. [context] is the application context and [locationManager] the platform
 * LocationManager.
 */
class LocationGateway(
    val context: Context,
    val locationManager: LocationManager,
) {
    fun hasCoarsePermission(): Boolean =
        ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) ==
            PackageManager.PERMISSION_GRANTED

    private fun hasFinePermission(): Boolean =
        ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) ==
            PackageManager.PERMISSION_GRANTED

    /** Asks [provider] once for the current fix; [onLocation] gets it, or null when there is none. */
    fun currentLocation(
        provider: String,
        executor: ExecutorService,
        onLocation: (Location?) -> Unit,
    ): DisposableHandle {
        val signal = CancellationSignal()
        LocationManagerCompat.getCurrentLocation(locationManager, provider, signal, executor) { onLocation(it) }
        return DisposableHandle { signal.cancel() }
    }

    /** Balanced updates every [UPDATE_INTERVAL_MS], at most every [MIN_UPDATE_INTERVAL_MS]. */
    fun createRequest(): LocationRequestCompat = LocationRequestCompat.Builder(UPDATE_INTERVAL_MS)
        .setQuality(LocationRequestCompat.QUALITY_BALANCED_POWER_ACCURACY)
        .setMinUpdateIntervalMillis(MIN_UPDATE_INTERVAL_MS)
        .build()

    /**
     * The last known fix first (if recent), then every newer fix of the best enabled provider.
     * Without permission the platform's SecurityException ends the flow.
     */
    fun locationUpdates(request: LocationRequestCompat, executor: ExecutorService): Flow<LocationManager2.State> = flow {
        val selection = selectLocationProviders(
            androidSdkInt = BuildWrap.VERSION.SDK_INT,
            hasFinePermission = hasFinePermission(),
            enabledProviders = locationManager.getProviders(true).toSet(),
        )
        val provider = selection.current.firstOrNull()
            ?: throw IllegalStateException("No location provider available")
        log(TAG, DEBUG) { "locationUpdates(): $provider with $request" }
        val lastEmit = AtomicLong(Long.MIN_VALUE)
        val lastKnown = selection.lastKnown.mapNotNull { locationManager.getLastKnownLocation(it) }
            .maxByOrNull { it.elapsedRealtimeNanos }
        if (lastKnown != null) {
            lastEmit.set(lastKnown.elapsedRealtimeNanos)
            emit(LocationManager2.State.Available(lastKnown, isLastKnown = true))
        }
        val updates = callbackFlow {
            val listener = LocationUpdatesListener(lastEmit, this)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                locationManager.requestLocationUpdates(provider, request.intervalMillis, request.minUpdateDistanceMeters, executor, listener)
            } else {
                locationManager.requestLocationUpdates(provider, request.intervalMillis, request.minUpdateDistanceMeters, listener, Looper.getMainLooper())
            }
            awaitClose { locationManager.removeUpdates(listener) }
        }
        emitAll(updates.map { LocationManager2.State.Available(it, isLastKnown = false) })
    }

    companion object {
        private val TAG = logTag("Location", "Gateway")
        const val UPDATE_INTERVAL_MS = 10_000L
        const val MIN_UPDATE_INTERVAL_MS = 5_000L
    }
}

/** The providers to ask for a current fix, in order, and those whose last known fix may serve. */
data class LocationProviderSelection(
    val current: List<String>,
    val lastKnown: List<String>,
)

/**
 * The fused provider where the platform has one (API 31+), else GPS (with fine permission) and
 * the network provider; the passive provider's cache also serves as last known fix.
 */
fun selectLocationProviders(
    androidSdkInt: Int,
    hasFinePermission: Boolean,
    enabledProviders: Set<String>,
): LocationProviderSelection {
    val current = if (androidSdkInt >= Build.VERSION_CODES.S && LocationManager.FUSED_PROVIDER in enabledProviders) {
        listOf(LocationManager.FUSED_PROVIDER)
    } else {
        listOfNotNull(
            LocationManager.GPS_PROVIDER.takeIf { hasFinePermission },
            LocationManager.NETWORK_PROVIDER,
        ).filter { it in enabledProviders }
    }
    val lastKnown = (current + LocationManager.PASSIVE_PROVIDER).filter { it in enabledProviders }.distinct()
    return LocationProviderSelection(current, lastKnown)
}

/**
 * Hands [location] to [producer] unless it is not newer than the last fix handed on ([lastEmit],
 * elapsed realtime nanos); [force] hands it on regardless.
 */
fun emitFix(lastEmit: AtomicLong, producer: ProducerScope<Location>, location: Location, force: Boolean) {
    val at = location.elapsedRealtimeNanos
    val previous = lastEmit.getAndAccumulate(at, ::maxOf)
    if (force || at > previous) producer.trySend(location)
}
