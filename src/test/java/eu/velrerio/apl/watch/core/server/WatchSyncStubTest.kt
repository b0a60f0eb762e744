/*
 * Runs the watch-list sync once against the stub through a StubWiring and checks both directions.
 * The new location watch gets a server id and the state "synced", and the stub's matched event for
 * 3c6586 lands in the local events table. The fields build this chain in declaration order: the
 * wiring's access, aircraft repo and WorkManager feed the scheduler, the watch repo and
 * WatchListSync. stop cancels the wiring's scope and stops the stub after each test.
 */
package eu.velrerio.apl.watch.core.server

import android.app.NotificationManager
import eu.velrerio.apl.common.coroutine.DefaultDispatcherProvider
import eu.velrerio.apl.main.core.BackgroundSync
import eu.velrerio.apl.main.core.GeneralSettings
import eu.velrerio.apl.server.StubWiring
import eu.velrerio.apl.upgrade.core.FeederUpgradeSource
import eu.velrerio.apl.upgrade.core.UpgradeRepoFoss
import eu.velrerio.apl.watch.core.WatchRepo
import eu.velrerio.apl.watch.core.alerts.WatchAlertNotifications
import eu.velrerio.apl.watch.core.db.WatchDatabase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** A watch created locally is uploaded by the watch-list sync and its events come back (against the stub server). */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class WatchSyncStubTest {
    private val stub = StubWiring()
    private val context = stub.context
    private val dispatchers = DefaultDispatcherProvider()
    private val access = stub.access
    private val aircraftDb = stub.aircraftDb
    private val operationStore = stub.operationStore
    private val aircraftRepo = stub.aircraftRepo
    private val watchDb = WatchDatabase(context)
    private val workManager = stub.workManager()
    /**
     * The scheduler runs on the wiring's scope, clock and access, the same ones the sync uses.
     */
    private val scheduler = WatchListSyncScheduler(stub.scope, workManager, stub.clock, access)
    private val repo = WatchRepo(stub.scope, watchDb, aircraftRepo, WatchServerMode(access, watchDb), scheduler)
    private val sync = WatchListSync(
        stub.sessions, stub.endpoint, access, watchDb, stub.clock,
        WatchAlertNotifications(context, context.getSystemService(NotificationManager::class.java)!!, dispatchers, aircraftRepo),
        BackgroundSync(GeneralSettings(context, stub.json), UpgradeRepoFoss(FeederUpgradeSource(access))),
    )

    @After
    fun stop() = stub.stop()

    @Test
    fun watchCreatedLocallyIsUploadedAndItsEventsComeBack() = runBlocking<Unit> {
        // Refreshing access first gives access.state the installation id that the sync run below
        // needs.
        access.refresh("test", repair = false)
        // 50 km around the first aircraft of the stub's world (3c6586 at 50.4, 8.2).
        val watch = repo.createLocation(50.4, 8.2, 50_000f, null, null, "Frankfurt", "Frankfurt")!!

        // The run is started by hand with periodic set to false.
        val result = sync.run(access.state.value!!.installationId, periodic = false)

        assertTrue(result is WatchListSync.Result.Done)
        // single fails if the watch has no server state row or has more than one.
        val state = watchDb.server.getAllStates().single { it.watchId == watch.id }
        assertNotNull(state.serverWatchId)
        assertEquals("synced", state.uploadState)
        val events = withContext(Dispatchers.IO) {
            // A raw query on the events table, run on the IO dispatcher to keep database work off
            // the test's thread.
            watchDb.getDatabase().query("SELECT kind, aircraft_ids FROM watch_server_events WHERE watch_id = ?", arrayOf(watch.id))
                .use { cursor -> buildList { while (cursor.moveToNext()) add(cursor.getString(0) to cursor.getString(1)) } }
        }
        // Exactly one event row is expected; aircraft_ids holds a comma-separated list of hexes.
        val (kind, aircraftIds) = events.single()
        assertEquals("matched", kind)
        assertTrue("3c6586" in aircraftIds.split(","))
    }
}
