/*
 * Builds a SearchViewModel by hand from the stub wiring's parts, without the app's component, and
 * runs one hex search through it against the stub server. Fields are created in declaration order,
 * so each may use those above it; stub.stop() runs after each test.
 */
package eu.velrerio.apl.search.ui

import android.location.LocationManager
import eu.velrerio.apl.airport.core.AirportRepo
import eu.velrerio.apl.common.SystemMonotonicClock
import eu.velrerio.apl.common.WebpageTool
import eu.velrerio.apl.common.coroutine.DefaultDispatcherProvider
import eu.velrerio.apl.common.location.LocationGateway
import eu.velrerio.apl.common.location.LocationManager2
import eu.velrerio.apl.search.core.SearchRepo
import eu.velrerio.apl.search.core.SearchSettings
import eu.velrerio.apl.server.StubWiring
import eu.velrerio.apl.server.api.serverJson
import eu.velrerio.apl.watch.core.WatchRepo
import eu.velrerio.apl.watch.core.db.WatchDatabase
import eu.velrerio.apl.watch.core.server.WatchListSyncScheduler
import eu.velrerio.apl.watch.core.server.WatchServerMode
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** A search from the search screen's view model, against the stub server, wired as SwitchingProvider wires it. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class SearchViewModelTest {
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
     * The repo's server mode and its sync scheduler both read the same access repo, and the
     * scheduler shares the stub's scope and clock.
     */
    private val watchRepo = WatchRepo(
        stub.scope, watchDb, aircraftRepo, WatchServerMode(access, watchDb),
        WatchListSyncScheduler(stub.scope, workManager, stub.clock, access),
    )
    /**
     * The !! makes a missing platform LocationManager fail at construction instead of later.
     */
    private val location = LocationManager2(
        stub.scope, context,
        LocationGateway(context, context.getSystemService(LocationManager::class.java)!!), dispatchers,
    )
    private val vm = SearchViewModel(
        dispatcherProvider = dispatchers,
        searchRepo = SearchRepo(aircraftRepo, access, operationStore, stub.clock, serverJson()),
        webpageTool = WebpageTool(context),
        locationManager = location,
        searchSettings = SearchSettings(context, stub.json),
        watchRepo = watchRepo,
        accessRepo = access,
        serverClock = stub.clock,
        searchRequests = SearchRequests(0),
        airportRepo = AirportRepo(stub.endpoint, stub.sessions, stub.compatibility, SystemMonotonicClock()),
    )

    @After
    fun stop() = stub.stop()

    @Test
    fun searchForAHexShowsThatAircraft() = runBlocking<Unit> {
        // Only hexes are given; text, squawks and callsigns are null.
        vm.searchFor(SearchTarget(text = null, hexes = listOf("3c6586"), squawks = null, callsigns = null))

        // Waits up to 30 seconds for the first state that is non-null, no longer searching and has
        // a result revision above 0, skipping the empty and in-progress states; the predicate
        // already excludes null, so the !! cannot throw.
        val state = withTimeout(30_000) { vm.state.first { it != null && !it.isSearching && it.resultRevision > 0 } }!!
        val found = state.items.filterIsInstance<SearchViewModel.SearchItem.AircraftResult>()
        assertEquals(listOf("3c6586"), found.map { it.aircraft.hex })
        // Exactly one summary item is expected, and it counts the one aircraft found.
        assertEquals(1, state.items.filterIsInstance<SearchViewModel.SearchItem.Summary>().single().aircraftCount)
    }
}
