/*
 * Starts the tabs, then makes Robolectric's connectivity shadow report the active network as lost,
 * and waits for the offline message.
 */
package eu.velrerio.apl.main.ui

import android.net.ConnectivityManager
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The status strip over the tabs says so when the device loses its network. */
@RunWith(RobolectricTestRunner::class)
class StatusStripTest : ScreenDriver() {

    @Test
    fun lostNetworkShowsOffline() {
        startTabs()
        val connectivity = shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java))
        val network = activity.getSystemService(ConnectivityManager::class.java)!!.activeNetwork!!

        connectivity.setDefaultNetworkActive(false)
        // The default network is marked inactive before onLost runs on every registered callback,
        // so any listener the app registered hears of the network it last saw as active.
        connectivity.networkCallbacks.forEach { it.onLost(network) }

        waitForText("No internet connection.")
    }
}
