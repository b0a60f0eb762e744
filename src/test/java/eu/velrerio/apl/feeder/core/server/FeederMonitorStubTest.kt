/*
 * Checks the feeder monitor runner against the stub server. One FeederServerStore is shared by the
 * mode, sync, runner and alerts, so each pass's writes are visible to the others and to the
 * assertions. Each test refreshes access, sets the wanted feeders in FeederSettings, calls run,
 * then reads store.current() or the notification posted for a feeder. The stores are reset before
 * every test because they outlive it.
 */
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
import org.junit.Before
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
@Config(application = android.app.Application::class)
class FeederMonitorStubTest {
    private val stub = StubWiring()
    private val context = stub.context
    private val access = AccessRepo(stub.scope, stub.store("access"), stub.json, stub.endpoint, stub.sessions, stub.clock, stub.network)
    private val store = FeederServerStore(context, stub.json)
    private val settings = FeederSettings(context, stub.json)
    /**
     * Built from access and the shared store, and passed to both the runner and the alerts.
     */
    private val mode = FeederServerMode(access, store)
    private val notifications = FeederMonitorNotifications(context, NotificationManagerCompat.from(context))
    private val runner = FeederMonitorRunner(
        mode,
        FeederMonitorSync(stub.sessions, stub.endpoint, access, store, settings, stub.clock),
        store,
        FeederServerAlerts(stub.scope, store, settings, notifications, stub.clock, mode),
        notifications,
    )

    // Both stores are one DataStore per process, so they outlive a test (and the stub names its installations alike).
    @Before
    fun clear() = runBlocking {
        // Wiping the store and setting an empty FeederGroup means no monitors, uploads or notified
        // flags carry over from an earlier test.
        store.wipe()
        settings.feederGroup.value(FeederGroup())
    }

    @After
    fun stop() = stub.stop()

    private val garage = "2a9b8c7d-6e5f-4a3b-8c1d-0e9f8a7b6c5d"

    private fun feeder(id: String, label: String, addedAt: Instant = Instant.now()) =
        FeederConfig(receiverId = id, addedAt = addedAt, label = label, offlineCheckTimeout = Duration.ofMinutes(30))

    /**
     * The alert is looked up by the fixed tag and id.hashCode(), so an offline alert and a
     * recovery alert for one feeder share a slot, and only the latest one's title is read back.
     * This returns null when nothing is posted there.
     */
    private fun offlineAlert(id: String): String? = shadowOf(context.getSystemService(NotificationManager::class.java))
        .getNotification("feeder.server.offline", id.hashCode())
        ?.extras?.getCharSequence(Notification.EXTRA_TITLE)?.toString()

    @Test
    fun offlineFeederOnTheServerRaisesTheAlertAndRecoveryReplacesIt() = runBlocking<Unit> {
        access.refresh("test", repair = false)
        // The first pass only takes the baseline: nothing is configured yet.
        runner.run("test", force = false)
        // 'garage' has been offline for 90 minutes, longer than its 30 minute check.
        settings.feederGroup.value(FeederGroup(setOf(feeder(garage, "garage"))))
        // Second pass, now with garage configured: the alert is expected to be raised here.
        runner.run("test", force = false)
        assertEquals(30, store.current().monitors.getValue(garage).offlineAfterMinutes)
        assertEquals(context.getString(R.string.feeder_monitor_notification_offline_title, "garage"), offlineAlert(garage))

        // Flips garage to online on the stub; the next pass posts the recovered title in the same
        // slot, replacing the offline one.
        StubServer.setFeederOnline(garage, true)
        runner.run("test", force = false)
        assertEquals(context.getString(R.string.feeder_monitor_notification_recovered_title, "garage"), offlineAlert(garage))
    }

    @Test
    fun firstPassRecordsAnOfflineFeederWithoutAlerting() = runBlocking<Unit> {
        access.refresh("test", repair = false)
        settings.feederGroup.value(FeederGroup(setOf(feeder(garage, "garage"))))
        // Here garage is configured before the first pass. The offline state is recorded as
        // notified, but no notification is posted.
        runner.run("test", force = false)
        assertEquals(null, offlineAlert(garage))
        assertEquals(true, store.current().notified.getValue(garage).offline)
    }

    @Test
    fun feedersBeyondTheServersStorageLimitAreRefusedNotStored() = runBlocking<Unit> {
        access.refresh("test", repair = false)
        // The stub stores two monitors for a free installation.
        val rooftop = "8f3c2d7e-0b1a-4c5d-9e6f-1a2b3c4d5e6f"
        // The third feeder, which has the latest addedAt (second 3), is the one the stub's limit
        // of two leaves out.
        val third = "00000000-0000-4000-8000-000000000003"
        settings.feederGroup.value(FeederGroup(setOf(
            feeder(rooftop, "rooftop", Instant.ofEpochSecond(1)),
            feeder(garage, "garage", Instant.ofEpochSecond(2)),
            feeder(third, "third", Instant.ofEpochSecond(3)),
        )))
        runner.run("test", force = false)
        val state = store.current()
        assertEquals(setOf(rooftop, garage), state.monitors.keys)
        // Only the refused feeder has an upload entry, and that entry carries the STORAGE_LIMIT
        // refusal.
        assertEquals(mapOf(third to FeederServerState.Upload(refusal = FeederServerState.Refusal.STORAGE_LIMIT)), state.uploads)

        // Once garage is no longer wanted, the refused feeder gets its room.
        settings.feederGroup.value(FeederGroup(setOf(
            feeder(rooftop, "rooftop", Instant.ofEpochSecond(1)),
            feeder(third, "third", Instant.ofEpochSecond(3)),
        )))
        // The same runner, run again, uploads third once garage is dropped from the group.
        runner.run("test", force = false)
        assertEquals(setOf(rooftop, third), store.current().monitors.keys)
    }
}
