/*
 * Builds a WatchListViewModel by hand from app classes wired to StubWiring's context, scope,
 * clock, session, endpoint and repositories, then checks what its state shows for a stored
 * location watch. The properties are initialised in declaration order, so the database, scheduler
 * and server mode exist before the repository, sync and monitor that take them. One WatchDatabase,
 * WatchServerMode, scheduler and repository are shared by the repository, the monitor and the view
 * model, so a watch written through the repository is the one the state flow later reports.
 * StubWiring is stopped after each test.
 */
package eu.velrerio.apl.watch.ui

import android.app.NotificationManager
import android.location.LocationManager
import eu.velrerio.apl.common.WebpageTool
import eu.velrerio.apl.common.coroutine.DefaultDispatcherProvider
import eu.velrerio.apl.common.location.LocationGateway
import eu.velrerio.apl.common.location.LocationManager2
import eu.velrerio.apl.main.core.BackgroundSync
import eu.velrerio.apl.main.core.GeneralSettings
import eu.velrerio.apl.server.StubWiring
import eu.velrerio.apl.upgrade.core.FeederUpgradeSource
import eu.velrerio.apl.upgrade.core.UpgradeRepoFoss
import eu.velrerio.apl.watch.core.WatchRepo
import eu.velrerio.apl.watch.core.WatchSettings
import eu.velrerio.apl.watch.core.alerts.WatchAlertNotifications
import eu.velrerio.apl.watch.core.alerts.WatchMonitor
import eu.velrerio.apl.watch.core.db.WatchDatabase
import eu.velrerio.apl.watch.core.history.WatchHistoryRepo
import eu.velrerio.apl.watch.core.server.WatchListSync
import eu.velrerio.apl.watch.core.server.WatchListSyncScheduler
import eu.velrerio.apl.watch.core.server.WatchServerMode
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** A watch in the database shows as an item of the watch list's state. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class WatchListViewModelTest {
    private val stub = StubWiring()
    private val context = stub.context
    private val dispatchers = DefaultDispatcherProvider()
    private val access = stub.access
    private val aircraftDb = stub.aircraftDb
    private val operationStore = stub.operationStore
    private val aircraftRepo = stub.aircraftRepo
    private val watchDb = WatchDatabase(context)
    private val workManager = stub.workManager()
    private val scheduler = WatchListSyncScheduler(stub.scope, workManager, stub.clock, access)
    private val serverMode = WatchServerMode(access, watchDb)
    private val repo = WatchRepo(stub.scope, watchDb, aircraftRepo, serverMode, scheduler)
    private val watchSettings = WatchSettings(context, stub.json)
    private val sync = WatchListSync(
        stub.sessions, stub.endpoint, access, watchDb, stub.clock,
        WatchAlertNotifications(context, context.getSystemService(NotificationManager::class.java)!!, dispatchers, aircraftRepo),
        BackgroundSync(GeneralSettings(context, stub.json), UpgradeRepoFoss(FeederUpgradeSource(access))),
    )
    private val vm = WatchListViewModel(
        dispatcherProvider = dispatchers,
        watchRepo = repo,
        watchMonitor = WatchMonitor(watchSettings, repo, watchDb, aircraftRepo, aircraftDb, stub.clock, serverMode, sync, scheduler),
        webpageTool = WebpageTool(context),
        locationManager = LocationManager2(
            stub.scope, context,
            LocationGateway(context, context.getSystemService(LocationManager::class.java)!!), dispatchers,
        ),
        aircraftRepo = aircraftRepo,
        historyRepo = WatchHistoryRepo(watchDb, stub.clock),
        watchSettings = watchSettings,
        accessRepo = access,
        upgradeRepo = UpgradeRepoFoss(FeederUpgradeSource(access)),
        serverClock = stub.clock,
        serverMode = serverMode,
    )

    @After
    fun stop() = stub.stop()

    @Test
    fun watchInDatabaseIsAnItemOfTheState() = runBlocking<Unit> {
        access.refresh("test", repair = false)
        // The !! fails the test at once if createLocation gives back no watch.
        val watch = repo.createLocation(50.4, 8.2, 50_000f, null, null, "Frankfurt", "Frankfurt")!!

        // first suspends until an emission holds at least one item; withTimeout turns a state that
        // never fills into a failure after 20 seconds instead of a hung test.
        val state = withTimeout(20_000) { vm.state.first { it.items.isNotEmpty() } }

        // single() also fails when more than one item is present, so this watch must be the only
        // entry in the state.
        val item = state.items.single()
        assertEquals(watch.id, item.status.id)
        // The test expects a location watch to appear as the Multi kind of item.
        assertTrue(item is WatchListViewModel.WatchItem.Multi)
        assertEquals("Frankfurt", item.status.label)
    }
}
