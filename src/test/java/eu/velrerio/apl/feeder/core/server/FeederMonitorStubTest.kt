package eu.velrerio.apl.feeder.core.server

import android.app.Notification
import android.app.NotificationManager
import androidx.core.app.NotificationManagerCompat
import eu.velrerio.apl.R
import eu.velrerio.apl.feeder.core.config.FeederConfig
import eu.velrerio.apl.feeder.core.config.FeederGroup
import eu.velrerio.apl.feeder.core.config.FeederSettings
import eu.velrerio.apl.feeder.core.monitor.FeederMonitorNotifications
import eu.velrerio.apl.server.StubWiring
import eu.velrerio.apl.server.access.AccessRepo
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stubs.StubServer
import java.time.Duration
import java.time.Instant

/** The feeder monitor sync and its alerts against the stub server, wired as SwitchingProvider wires them. */
@RunWith(RobolectricTestRunner::class)
// App is not in the build yet: the server classes need only a context.
@Config(application = android.app.Application::class)
class FeederMonitorStubTest {
    private val stub = StubWiring()
    private val context = stub.context
    private val access = AccessRepo(stub.scope, stub.store("access"), stub.json, stub.endpoint, stub.sessions, stub.clock, stub.network)
    private val store = FeederServerStore(context, stub.json)
    private val settings = FeederSettings(context, stub.json)
    private val mode = FeederServerMode(access, store)
    private val notifications = FeederMonitorNotifications(context, NotificationManagerCompat.from(context))
    private val runner = FeederMonitorRunner(
        mode,
        FeederMonitorSync(stub.sessions, stub.endpoint, access, store, settings, stub.clock),
        store,
        FeederServerAlerts(stub.scope, store, settings, notifications, stub.clock, mode),
        notifications,
    )

    @After
    fun stop() = stub.stop()

    private fun feeder(id: String, label: String) =
        FeederConfig(receiverId = id, addedAt = Instant.now(), label = label, offlineCheckTimeout = Duration.ofMinutes(30))

    private fun offlineAlert(id: String): String? = shadowOf(context.getSystemService(NotificationManager::class.java))
        .getNotification("feeder.server.offline", id.hashCode())
        ?.extras?.getCharSequence(Notification.EXTRA_TITLE)?.toString()

    @Test
    fun offlineFeederOnTheServerRaisesTheAlertAndRecoveryReplacesIt() = runBlocking<Unit> {
        access.refresh("test", repair = false)
        // The first pass only takes the baseline: nothing is configured yet.
        runner.run("test", force = false)
        // 'garage' has been offline for 90 minutes, longer than its 30 minute check.
        val garage = "2a9b8c7d-6e5f-4a3b-8c1d-0e9f8a7b6c5d"
        settings.feederGroup.value(FeederGroup(setOf(feeder(garage, "garage"))))
        runner.run("test", force = false)
        assertEquals(30, store.current().monitors.getValue(garage).offlineAfterMinutes)
        assertEquals(context.getString(R.string.feeder_monitor_notification_offline_title, "garage"), offlineAlert(garage))

        StubServer.setFeederOnline(garage, true)
        runner.run("test", force = false)
        assertEquals(context.getString(R.string.feeder_monitor_notification_recovered_title, "garage"), offlineAlert(garage))
    }
}
