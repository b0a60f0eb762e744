/*
 * Publishes the device's default network as a StateFlow that starts when the class is built and
 * runs until appScope is cancelled. A callbackFlow registers a connectivity callback for the
 * networks that the request from NetworkRequestBuilderProvider selects. Each callback re-reads the
 * active network's capabilities, distinctUntilChanged drops repeated states, and stateIn keeps the
 * latest one. Without a connectivity service the flow settles on State.Unknown, which reports both
 * connectivity and internet as available.
 */
package eu.velrerio.apl.common.network

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.stateIn

/** Gives the request that selects the networks to follow. */
class NetworkRequestBuilderProvider {
    /**
     * Only networks with the internet capability match, so changes on other networks fire no
     * callback.
     */
    fun get(): NetworkRequest.Builder = NetworkRequest.Builder()
        .addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
}

/** Follows the device's default network. */
class NetworkStateProvider(
    context: Context,
    appScope: CoroutineScope,
    requestBuilderProvider: NetworkRequestBuilderProvider,
) {

    sealed interface State {
        val isConnected: Boolean
        val isInternetAvailable: Boolean

        /** Read from the connectivity service; null capabilities mean no network. */
        data class Modern(val capabilities: NetworkCapabilities?) : State {
            override val isConnected: Boolean
                get() = capabilities != null

            /**
             * A network counts only once it is validated as well as internet-capable, so a captive
             * portal reads as connected but without internet.
             */
            override val isInternetAvailable: Boolean
                get() = capabilities != null &&
                    capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) &&
                    capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)

            /**
             * The JVM name keeps this function's signature from clashing with the property getter,
             * which is also named isInternetAvailable().
             */
            @JvmName("internetAvailableNow")
            fun isInternetAvailable(): Boolean = isInternetAvailable
        }

        /** The connectivity service could not be asked. */
        data object Unknown : State {
            /**
             * Unknown assumes the best case, so callers proceed instead of blocking when
             * connectivity cannot be checked.
             */
            override val isConnected: Boolean get() = true
            override val isInternetAvailable: Boolean get() = true
        }
    }

    /**
     * getSystemService may return null; both the flow and initialState handle that case as
     * Unknown.
     */
    private val connectivity = context.getSystemService(ConnectivityManager::class.java)

    val networkState: StateFlow<State> = callbackFlow {
        val manager = connectivity
        if (manager == null) {
            trySend(State.Unknown)
            awaitClose { }
            return@callbackFlow
        }
        // Reads the active network rather than the network passed to a callback, so any matching
        // callback refreshes the default network's state.
        fun current(): State = State.Modern(manager.activeNetwork?.let { manager.getNetworkCapabilities(it) })
        val callback = object : ConnectivityManager.NetworkCallback() {
            override fun onAvailable(network: Network) {
                trySend(current())
            }

            override fun onLost(network: Network) {
                trySend(current())
            }

            override fun onCapabilitiesChanged(network: Network, capabilities: NetworkCapabilities) {
                trySend(current())
            }
        }
        // Sends the current state before registering, so the flow has a value even if no callback
        // ever fires.
        trySend(current())
        manager.registerNetworkCallback(requestBuilderProvider.get().build(), callback)
        // The callback is unregistered only when the flow's collection ends, which with Eagerly
        // happens when appScope is cancelled.
        awaitClose { manager.unregisterNetworkCallback(callback) }
    }
        .distinctUntilChanged()
        .stateIn(appScope, SharingStarted.Eagerly, initialState(connectivity))

    /**
     * Computed synchronously, so networkState.value is correct before the callbackFlow has emitted
     * anything.
     */
    private fun initialState(manager: ConnectivityManager?): State =
        if (manager == null) State.Unknown
        else State.Modern(manager.activeNetwork?.let { manager.getNetworkCapabilities(it) })
}
