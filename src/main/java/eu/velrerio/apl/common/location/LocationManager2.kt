package eu.velrerio.apl.common.location

import android.content.Context
import android.location.Address
import android.location.Geocoder
import android.location.Location
import android.os.Build
import dagger.hilt.android.qualifiers.ApplicationContext
import eu.velrerio.apl.common.BuildWrap
import eu.velrerio.apl.common.coroutine.AppScope
import eu.velrerio.apl.common.coroutine.DispatcherProvider
import eu.velrerio.apl.common.debug.logging.Logging.Priority.DEBUG
import eu.velrerio.apl.common.debug.logging.Logging.Priority.WARN
import eu.velrerio.apl.common.debug.logging.asLog
import eu.velrerio.apl.common.debug.logging.log
import eu.velrerio.apl.common.debug.logging.logTag
import eu.velrerio.apl.common.flow.replayingShare
import eu.velrerio.apl.common.flow.setupCommonEventHandlers
import java.io.IOException
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import javax.inject.Inject
import javax.inject.Singleton
import kotlin.coroutines.resume
import kotlin.time.Duration
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.transformLatest
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withTimeoutOrNull

@Singleton
class LocationManager2 @Inject constructor(
    @AppScope private val scope: CoroutineScope,
    @ApplicationContext private val context: Context,
    private val gateway: LocationGateway,
    private val dispatchers: DispatcherProvider,
) {

    sealed interface State {
        data object Waiting : State
        data class Unavailable(val error: Throwable) : State
        data class Available(
            val location: Location,
            val isLastKnown: Boolean,
        ) : State
    }

    /**
     * Shared by every updates request, so tasks submitted to it run one at a time.
     */
    private val executor: ExecutorService = Executors.newSingleThreadExecutor()

    /**
     * transformLatest cancels the previous updates collection whenever a new request arrives.
     * catch turns any upstream exception into a final Unavailable state, after which this flow
     * emits nothing more.
     */
    val state: Flow<State> = flow { emit(gateway.createRequest()) }
        .transformLatest { request -> emitAll(gateway.locationUpdates(request, executor)) }
        .catch { emit(State.Unavailable(it)) }
        .setupCommonEventHandlers(TAG) { "state" }
        .replayingShare(scope)

    private val geocoder: Geocoder by lazy { Geocoder(context) }

    suspend fun geocode(location: Location): Result<List<Address>> {
        return suspendCancellableCoroutine { cont ->
            val listener = object : Geocoder.GeocodeListener {
                override fun onGeocode(addresses: MutableList<Address>) {
                    cont.resume(Result.success(addresses))
                }

                override fun onError(errorMessage: String?) {
                    cont.resume(Result.failure(IOException(errorMessage)))
                }
            }

            // getFromLocation can throw before any listener callback. Resuming here keeps the
            // caller from hanging and returns the error as a failure.
            try {
                geocoder.getFromLocation(location.latitude, location.longitude, 1, listener)
            } catch (e: Exception) {
                cont.resume(Result.failure(e))
            }
        }
    }

    suspend fun toName(location: Location): Address? {
        log(TAG, DEBUG) { "toName($location)" }

        // The listener-based overload only exists from API 33 (Tiramisu) on.
        val addresses = if (BuildWrap.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            // The blocking overload runs on the IO dispatcher under the same five-second bound. A
            // null result is logged below as a timeout.
            awaitBounded(
                scope,
                dispatchers.IO, // Blocking operation
                GEOCODE_TIMEOUT
            ) {
                @Suppress("DEPRECATION")
                geocoder.getFromLocation(location.latitude, location.longitude, 1)
            }
        } else {
            // On timeout this yields null and cancels the geocode coroutine, so a listener
            // callback arriving later is dropped by the cancelled continuation.
            withTimeoutOrNull(timeout = GEOCODE_TIMEOUT) {
                geocode(location)
            }
        }

        val address = when (addresses) {
            null -> {
                log(TAG, WARN) { "Timed out after $GEOCODE_TIMEOUT getting location name for $location" }
                null
            }

            else -> addresses
                .onFailure { log(TAG, WARN) { "Failed to get location name for $location: ${it.asLog()}" } }
                .getOrNull()
        }?.singleOrNull()

        log(TAG, DEBUG) { "toName($location) -> $address" }
        return address
    }

    /** The current fix, or null when none came within [timeout] (or location is not permitted). */
    suspend fun requestCurrentLocation(timeout: Duration): Location? = gateway.requestCurrentLocation(executor, timeout)

    /** The first place the geocoder finds for [name], null when none is found within [GEOCODE_TIMEOUT]. */
    suspend fun lookupLocation(name: String): Address? {
        log(TAG, DEBUG) { "lookupLocation($name)" }
        val addresses = if (BuildWrap.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            awaitBounded(scope, dispatchers.IO, GEOCODE_TIMEOUT) {
                @Suppress("DEPRECATION")
                geocoder.getFromLocationName(name, 1)
            }?.map { it.orEmpty() }
        } else {
            withTimeoutOrNull(timeout = GEOCODE_TIMEOUT) {
                suspendCancellableCoroutine { cont ->
                    val listener = object : Geocoder.GeocodeListener {
                        override fun onGeocode(addresses: MutableList<Address>) {
                            cont.resume(Result.success(addresses))
                        }

                        override fun onError(errorMessage: String?) {
                            cont.resume(Result.failure(IOException(errorMessage)))
                        }
                    }
                    try {
                        geocoder.getFromLocationName(name, 1, listener)
                    } catch (e: Exception) {
                        cont.resume(Result.failure(e))
                    }
                }
            }
        }
        val address = addresses
            ?.onFailure { log(TAG, WARN) { "Failed to look up $name: ${it.asLog()}" } }
            ?.getOrNull()
            ?.firstOrNull()
        log(TAG, DEBUG) { "lookupLocation($name) -> $address" }
        return address
    }

    companion object {
        val TAG: String = logTag("LocationManager2")
        val GEOCODE_TIMEOUT = (5).seconds
    }
}
