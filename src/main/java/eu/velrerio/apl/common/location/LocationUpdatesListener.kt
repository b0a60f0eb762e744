/*
 * Forwards platform location callbacks into a coroutine producer through emitFix, sharing the
 * lastEmit counter; provider, status and flush callbacks do nothing.
 */
package eu.velrerio.apl.common.location

import android.location.Location
import android.location.LocationListener
import android.os.Bundle
import kotlinx.coroutines.channels.ProducerScope
import java.util.concurrent.atomic.AtomicLong

internal class LocationUpdatesListener(
    private val lastEmit: AtomicLong,
    private val producer: ProducerScope<Location>,
) : LocationListener {
    override fun onProviderDisabled(provider: String) {}

    override fun onProviderEnabled(provider: String) {}

    @Suppress("DEPRECATION")
    override fun onStatusChanged(provider: String?, status: Int, extras: Bundle?) {}

    override fun onFlushComplete(requestCode: Int) {}

    override fun onLocationChanged(location: Location) {
        emitFix(lastEmit, producer, location, false)
    }

    /**
     * Batched deliveries are passed on one at a time, in list order.
     */
    override fun onLocationChanged(locations: MutableList<Location>) {
        locations.forEach { onLocationChanged(it) }
    }
}
