package eu.velrerio.apl.search.ui

import android.location.Geocoder
import android.location.Location
import dagger.hilt.android.lifecycle.HiltViewModel
import eu.velrerio.apl.airport.core.`AirportAggregation$Shown` as Shown
import eu.velrerio.apl.airport.core.AirportRepo
import eu.velrerio.apl.airport.core.AirportSearch
import eu.velrerio.apl.common.WebpageTool
import eu.velrerio.apl.common.coroutine.DispatcherProvider
import eu.velrerio.apl.common.debug.logging.Logging.Priority.INFO
import eu.velrerio.apl.common.debug.logging.Logging.Priority.VERBOSE
import eu.velrerio.apl.common.debug.logging.Logging.Priority.WARN
import eu.velrerio.apl.common.debug.logging.asLog
import eu.velrerio.apl.common.debug.logging.log
import eu.velrerio.apl.common.debug.logging.logTag
import eu.velrerio.apl.common.flow.SingleEventFlow
import eu.velrerio.apl.common.location.LocationManager2
import eu.velrerio.apl.common.uix.ScreenVisits
import eu.velrerio.apl.common.uix.ViewModel4
import eu.velrerio.apl.main.core.aircraft.Aircraft
import eu.velrerio.apl.search.core.SearchInput
import eu.velrerio.apl.search.core.SearchRepo
import eu.velrerio.apl.search.core.SearchRepo.Charged
import eu.velrerio.apl.search.core.SearchSettings
import eu.velrerio.apl.search.core.buildSearchQuery
import eu.velrerio.apl.server.ServerClock
import eu.velrerio.apl.server.access.AccessRepo
import eu.velrerio.apl.server.access.AccessState
import eu.velrerio.apl.server.api.ServerApiException
import eu.velrerio.apl.server.api.retryAfter
import eu.velrerio.apl.watch.core.WatchRepo
import eu.velrerio.apl.watch.core.types.AircraftWatch
import eu.velrerio.apl.watch.core.types.Watch
import java.time.Duration
import java.time.Instant
import java.util.concurrent.CancellationException
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger
import java.util.concurrent.atomic.AtomicReference
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.flow.updateAndGet
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull

/**
 * UI-facing models for the search screen.
 */
@HiltViewModel
class SearchViewModel @Inject constructor(
    dispatcherProvider: DispatcherProvider,
    private val searchRepo: SearchRepo,
    internal val webpageTool: WebpageTool,
    locationManager: LocationManager2,
    searchSettings: SearchSettings,
    private val watchRepo: WatchRepo,
    accessRepo: AccessRepo,
    val serverClock: ServerClock,
    internal val searchRequests: SearchRequests,
    private val airportRepo: AirportRepo,
) : ViewModel4(dispatcherProvider, tag = logTag("Search", "ViewModel")) {

    internal val locationManager2 = locationManager

    internal val settings = searchSettings

    /** One-shot events for the view. */
    val events = SingleEventFlow<SearchEvents>()

    /** Set while a nearby search waits for the answer to its location permission prompt. */
    internal val nearbyAwaitsPermission = AtomicBoolean(false)

    /** The accepted input. Not necessarily the input whose results are on screen. */
    internal val currentInput = MutableStateFlow<SearchInput?>(null)

    /** What is on screen: the result or the error of the last search that *completed*. A search in
     *  flight never touches this state. */
    private val shown = MutableStateFlow<ShownResult?>(null)

    /** True from intent to result. */
    internal val searching = MutableStateFlow(false)

    /** Invalidates in-flight searches and pollers when input or results change under them. */
    internal val latestGeneration = AtomicInteger()

    /** Serialises changes to the input and the generation bump that follows them. */
    internal val inputLock = Mutex()

    /** Revision stamp for each result that gets shown. */
    private val revisions = AtomicInteger()

    /** Airports in the vicinity — a separate, secondary section under the aircraft results. Its
     *  own lifecycle and failure: it never touches the search result or its spinner. */
    internal val airports = MutableStateFlow<AirportRequest?>(null)

    /** The in-flight airport lookup — replaced whole by every new request. */
    private var airportJob: Job? = null

    /** Numbers airport lookups, so a stale one can be told apart from the current one. */
    private val airportAttempts = AtomicInteger()

    /** The terms whose airport list is expanded. */
    private val airportsExpandedFor = MutableStateFlow<List<String>?>(null)

    /** The error this VM has already surfaced, so only the first replay across a recreation
     *  triggers feedback. */
    private val claimedError = AtomicReference<Any?>(null)

    /** One-shot state the view re-reads, tied to the revision of the shown result. */
    @Volatile
    private var screen = ScreenState()

    internal val visits = ScreenVisits()

    /** The open edit, if any. */
    @Volatile
    private var draft: Draft? = null

    /** The typed [text] becomes the open edit of the accepted input's text [base]. */
    fun editDraft(base: String, text: String) {
        draft = Draft(base, text)
    }

    private var initialized = false

    /**
     * The screen field is read at each emission but is not a flow, so changing it alone emits
     * nothing.
     */
    val state = combine(
        currentInput.filterNotNull(),
        shown,
        searching,
        watchRepo.watches,
        settings.searchLocationDismissed.flow,
        locationManager2.state,
        accessRepo.state,
        airports,
        airportsExpandedFor,
    ) { values ->
        State.from(values, screen)
    }
        .onEach { log(tag, VERBOSE) { "State: $it" } }
        .asStateFlow()

    /** Emits [event] only if the screen visit and the search generation are both still current. */
    suspend fun feedback(event: SearchEvents, generation: Int, visit: Int?): Boolean {
        if (!visits.isCurrent(visit)) return false
        // An empty block still checks the generation under the lock, so feedback from a superseded
        // search is dropped.
        if (!ifCurrent(generation) {}) return false
        events.tryEmit(event)
        return true
    }

    fun hideAirports() {
        airportJob?.cancel()
        airportJob = null
        airports.value = null
    }

    /** Runs [block] only while [generation] is still the latest one; never interrupted by cancellation. */
    suspend fun ifCurrent(generation: Int, block: () -> Unit): Boolean = withContext(NonCancellable) {
        // The generation check and the block finish together even if the caller is cancelled, and
        // no input change can slip in between them.
        inputLock.withLock {
            if (latestGeneration.get() != generation) return@withLock false
            block()
            true
        }
    }

    suspend fun onLocationPermissionResult(granted: Boolean, visit: Int?) {
        // The flag is cleared as it is read, so only the first result after a prompt acts. Results
        // with no nearby search waiting are ignored.
        if (!nearbyAwaitsPermission.getAndSet(false)) return
        if (!granted) {
            if (visits.isCurrent(visit)) events.tryEmit(SearchEvents.LocationUnavailable)
            return
        }
        // Give the location provider a moment to pick up the fresh permission.
        withTimeoutOrNull(2000L) {
            // The result is ignored. The search proceeds after 2000 ms even if the location never
            // became available.
            locationManager2.state.first { it is LocationManager2.State.Available }
        }

        // Exits the whole function if the input is no longer a nearby search. Otherwise bumps the
        // generation so any older search in flight cannot overwrite this one.
        val (input, generation) = inputLock.withLock {
            val input = currentInput.value?.takeIf { it.nearby } ?: return
            hideAirports()
            input to latestGeneration.incrementAndGet()
        }
        submit(input, generation, visit)
    }

    fun requestAirports(terms: List<String>, truncated: Boolean, generation: Int) {
        airportJob?.cancel()
        val attempt = airportAttempts.incrementAndGet()
        airports.value = AirportRequest(generation, attempt, terms, truncated, AirportStatus.Loading)
        airportJob = vmScope.launch {
            val status = try {
                AirportStatus.Loaded(airportRepo.search(terms))
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                log(tag, WARN) { "requestAirports($terms) failed: ${e.asLog()}" }
                AirportStatus.Failed
            }
            // A lookup whose attempt was replaced never overwrites the newer request's status.
            airports.update { current ->
                if (current?.attempt == attempt) current.copy(status = status) else current
            }
        }
    }

    /** Drops the shown result and invalidates any search in flight. */
    fun resetResults() {
        hideAirports()
        // Bumping the generation makes every in-flight search and its feedback fail the ifCurrent
        // check.
        latestGeneration.incrementAndGet()
        shown.value = null
        searching.value = false
    }

    /** The location to search around: the geocoded place if one is set, otherwise the device location. */
    suspend fun resolveNearbyLocation(input: SearchInput, generation: Int, visit: Int?): Location? {
        val place = input.place
        if (place != null) {
            if (!Geocoder.isPresent()) {
                feedback(SearchEvents.PlaceSearchUnavailable, generation, visit)
                return null
            }
            val location = locationManager2.geocode(place)
            if (location == null) feedback(SearchEvents.PlaceNotFound(place), generation, visit)
            return location
        }

        // Waits at most 2000 ms for a definite state. Returns null on timeout.
        val state = withTimeoutOrNull(2000L) {
            locationManager2.state.first {
                it is LocationManager2.State.Available || it is LocationManager2.State.Unavailable
            }
        }
        if (state is LocationManager2.State.Available) return state.location

        log(tag) { "Device location unavailable: $state" }
        val unavailable = state as? LocationManager2.State.Unavailable
        // Only a SecurityException means the permission is missing. A timeout (null state) or any
        // other error reports the location as unavailable.
        if (unavailable == null || unavailable.error !is SecurityException) {
            feedback(SearchEvents.LocationUnavailable, generation, visit)
            return null
        }
        // The flag is armed only if the prompt was actually emitted, so a superseded search leaves
        // no pending permission wait.
        if (feedback(SearchEvents.RequestLocationPermission, generation, visit)) {
            nearbyAwaitsPermission.set(true)
        }
        return null
    }

    @Synchronized
    fun saveScreenState(revision: Int, update: (ScreenState) -> ScreenState) {
        // Updates for any revision other than the shown one are ignored. With nothing shown, only
        // revision 0 is accepted.
        if (revision != (shown.value?.revision ?: 0)) return
        // State saved for an earlier revision is discarded and a fresh one is started.
        val current = screen.takeIf { it.revision == revision }
        screen = update(current ?: ScreenState(revision = revision))
    }

    suspend fun search(input: SearchInput, location: Location?, generation: Int) {
        val query = buildSearchQuery(input)
        val result = try {
            if (location == null) {
                searchRepo.search(query)
            } else {
                searchRepo.nearby(location.latitude, location.longitude, 25.0, query)
            }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            log(tag, WARN) { "search($input) failed: ${e.asLog()}" }
            // A failure becomes a result carrying the error, so it is shown like any other
            // completed search.
            SearchRepo.SearchResult(
                query = query,
                error = e,
                charged = if (location != null) SearchRepo.Charged.VIEWING else SearchRepo.Charged.SEARCH,
            )
        }
        // Only the latest generation writes. A stale result is discarded and the spinner is left
        // to the newer search.
        ifCurrent(generation) {
            shown.value = ShownResult(result = result, origin = location, revision = revisions.incrementAndGet())
            searching.value = false
        }
    }

    suspend fun searchFor(target: SearchTarget) {
        log(tag, INFO) { "searchFor($target)" }
        // The first non-null list wins: hexes, then squawks, then callsigns, then text. Blank or
        // missing text ends the call with no search.
        val terms = target.hexes
            ?: target.squawks
            ?: target.callsigns
            ?: target.text?.takeIf { it.isNotBlank() }?.let { listOf(it) }
            ?: return

        val input = SearchInput(terms.joinToString(", "))
        // Reset, draft removal, the new input and the generation bump happen under one lock, so no
        // concurrent input update interleaves with them.
        val generation = inputLock.withLock {
            resetResults()
            draft = null
            currentInput.value = input
            latestGeneration.incrementAndGet()
        }
        submit(input, generation, visits.shown)
    }

    /** Searches the current input, replacing whatever search is in flight. */
    suspend fun searchServer() {
        log(tag, INFO) { "searchServer()" }
        val (input, generation) = inputLock.withLock {
            val input = currentInput.value ?: return
            hideAirports()
            draft = null
            input to latestGeneration.incrementAndGet()
        }
        submit(input, generation, visits.shown)
    }

    /** Runs the current input again, after a search that failed. */
    suspend fun retrySearch() = searchServer()

    /** The user dismissed the prompt to allow location for nearby searches; it stays hidden. */
    fun dismissLocation() {
        launch { settings.searchLocationDismissed.value(true) }
    }

    private fun submit(input: SearchInput, generation: Int, visit: Int?) {
        launch { submitInput(input, generation, visit) }
    }

    /** Looks up airports matching the text terms of a plain search. */
    fun startAirports(input: SearchInput, generation: Int) {
        // Nearby and category searches get no airport section.
        if (input.nearby || input.categories.isNotEmpty()) return
        val terms = buildSearchQuery(input).terms.map { it.text }
        if (terms.isEmpty()) return
        // At most 10 terms are looked up. For example, 12 terms request the first 10 with
        // truncated = true.
        val requested = terms.take(10)
        // The expanded state is kept only when the same term list is requested again.
        if (airportsExpandedFor.value != requested) airportsExpandedFor.value = null
        requestAirports(requested, terms.size > 10, generation)
    }

    /** Shows all airports found for [terms], or fewer again if they are shown. */
    fun toggleAirports(terms: List<String>) {
        airportsExpandedFor.update { if (it == terms) null else terms }
    }

    suspend fun updateInput(update: (SearchInput) -> SearchInput): SearchInput = inputLock.withLock {
        updateInputLocked(update)
    }

    /** Applies [update] to the current input and persists the result; callers hold [inputLock]. */
    suspend fun updateInputLocked(update: (SearchInput) -> SearchInput): SearchInput {
        // With no input yet, the update starts from a default SearchInput.
        val input = currentInput.updateAndGet { update(it ?: SearchInput()) }!!
        settings.lastInput.value(input)
        log(tag) { "updateInput(): $input" }
        return input
    }

    companion object {
        val LIVE_POSITION_WITHIN: Duration = Duration.ofMillis(15_000L)
    }


    /**
     * Display-ready state: the current [input], the rendered [items] and the revision of the shown result.
     */
    data class State internal constructor(
        val input: SearchInput,
        val items: List<SearchItem>,
        val isSearching: Boolean,
        val nowMillis: Long,
        val resultRevision: Int,
        val error: SearchError?,
    ) {
        companion object {
            /**
             * The screen state from the view model's combined flows, in their order: the input, the
             * shown result, whether a search runs, the watches, whether the location prompt was
             * dismissed, the location state, the access, the airport request and the terms whose
             * airport list is expanded. [screen] is not part of the state; the view re-reads it.
             */
            @Suppress("UNUSED_PARAMETER", "UNCHECKED_CAST")
            fun from(values: Array<*>, screen: ScreenState): State {
                val input = values[0] as SearchInput
                val shown = values[1] as ShownResult?
                val searching = values[2] as Boolean
                val watches = (values[3] as? Collection<*>).orEmpty().filterIsInstance<AircraftWatch>()
                val locationDismissed = values[4] as Boolean
                val location = values[5] as LocationManager2.State
                val access = values[6] as AccessState?
                val airports = values[7] as AirportRequest?
                val expandedFor = values[8] as List<String>?
                val result = shown?.result
                val items = buildList {
                    if (input.nearby && location !is LocationManager2.State.Available && !locationDismissed) {
                        add(SearchItem.LocationPrompt)
                    }
                    airports?.let {
                        add(SearchItem.Airports(AirportSection(it.terms, it.cutoff, it.status, expanded = expandedFor == it.terms)))
                    }
                    val error = result?.error
                    when {
                        result == null -> add(if (searching) SearchItem.Searching(0) else SearchItem.Hint)
                        error != null -> if (error is ServerApiException && error.code == "quota_exceeded") {
                            val resetsAt = access?.usage?.resetsAt?.let(Instant::ofEpochMilli)
                                ?: Instant.now().plus(error.retryAfter)
                            add(SearchItem.UpgradeBanner(BannerState.Exhausted(resetsAt), result.charged))
                        }
                        else -> {
                            val origin = shown.origin
                            val aircraft = result.aircraft.map { plane ->
                                SearchItem.AircraftResult(
                                    aircraft = plane,
                                    watch = watches.firstOrNull { it.specific.hexCode.equals(plane.hex, ignoreCase = true) },
                                    distanceInMeter = origin?.let { from -> plane.location?.let { from.distanceTo(it) } },
                                    cacheOnly = false,
                                )
                            }.sortedBy { it.distanceInMeter ?: Float.MAX_VALUE }
                            if (searching) add(SearchItem.Searching(aircraft.size))
                            add(SearchItem.Summary(aircraft.size, 0, result.totalMatching))
                            if (result.capped) {
                                val banner = result.totalMatching?.let { BannerState.Capped(aircraft.size, it) } ?: BannerState.CappedUnknown
                                add(SearchItem.UpgradeBanner(banner, result.charged))
                            }
                            val termState = when {
                                result.capped -> TermState.Capped(result.totalMatching)
                                !result.complete -> TermState.Incomplete
                                else -> null
                            }
                            if (termState != null) {
                                if (result.query.terms.isEmpty()) add(SearchItem.TermStatus("", TermLabel.Nearby, termState))
                                result.query.terms.forEach { add(SearchItem.TermStatus(it.id, TermLabel.Text(it.id), termState)) }
                            }
                            if (aircraft.isEmpty()) add(SearchItem.NoResults) else addAll(aircraft)
                        }
                    }
                }
                return State(
                    input = input,
                    items = items,
                    isSearching = searching,
                    nowMillis = System.currentTimeMillis(),
                    resultRevision = shown?.revision ?: 0,
                    error = result?.error?.let { SearchError(it, result.charged) },
                )
            }
        }
    }

    data class ScreenState(
        val revision: Int = 0,
        val selection: Set<String> = emptySet(),
        val gridPosition: GridPosition = GridPosition(),
    )

    data class Draft(val base: String, val text: String)

    /**
     * Both default to zero, so a fresh ScreenState starts at the first grid item with no scroll
     * offset.
     */
    data class GridPosition(val index: Int = 0, val offset: Int = 0)

    /** A rendered row in the result list. The result list is rendered from these items. */
    sealed interface SearchItem {
        data object NoResults : SearchItem
        data class Searching(val aircraftCount: Int) : SearchItem
        data object Hint : SearchItem
        data object LocationPrompt : SearchItem
        data class Airports(val section: AirportSection) : SearchItem
        /**
         * Both watch and distanceInMeter are nullable, so readers must handle either being absent.
         */
        data class AircraftResult(
            val aircraft: Aircraft,
            val watch: Watch?,
            val distanceInMeter: Float?,
            val cacheOnly: Boolean,
        ) : SearchItem

        /**
         * Overview of the current result: how many aircraft are shown and how many come from the cache only.
         */
        data class Summary internal constructor(
            val aircraftCount: Int,
            val cacheOnlyCount: Int,
            /** Total number of matches, if known. */
            val totalMatching: Int?,
        ) : SearchItem

        /**
         * Upgrade banner, shown in the given [state] for the [charged] kind of search.
         */
        data class UpgradeBanner internal constructor(
            val state: BannerState,
            val charged: SearchRepo.Charged,
        ) : SearchItem

        /**
         * Compact per-term status: the term, how it is labelled and what state its search ended in.
         */
        data class TermStatus internal constructor(
            val term: String,
            val label: TermLabel,
            val state: TermState,
        ) : SearchItem
    }

    data class SearchError(val error: Throwable, val charged: Charged)

    data class AirportRequest(
        val generation: Int,
        val attempt: Int,
        val terms: List<String>,
        val cutoff: Boolean,
        val status: AirportStatus,
    )

    data class AirportSection(
        val terms: List<String>,
        val cutoff: Boolean,
        val status: AirportStatus,
        val expanded: Boolean,
    )

    sealed interface AirportStatus {
        /**
         * Only Failed and RateLimited override this to true; Results, Loading and every other
         * status keep the default false.
         */
        val retryable: Boolean get() = false

        data class Results(val airports: Shown) : AirportStatus
        data object Loading : AirportStatus
        data object Failed : AirportStatus {
            override val retryable: Boolean get() = true
        }

        data object Revoked : AirportStatus
        data object RateLimited : AirportStatus {
            override val retryable: Boolean get() = true
        }

        data object Restricted : AirportStatus
        data object UpdateRequired : AirportStatus
        data object Unavailable : AirportStatus

        companion object {
            /** The status a finished airport [search] leads to. */
            @Suppress("FunctionName")
            fun Loaded(search: AirportSearch): AirportStatus = when (search) {
                is AirportSearch.Answered -> Results(
                    Shown(ArrayList(search.results), false, emptyList<String>(), true),
                )
                AirportSearch.Restricted -> Restricted
                AirportSearch.Unavailable -> Unavailable
                AirportSearch.RateLimited -> RateLimited
                is AirportSearch.Failed -> Failed
                AirportSearch.Revoked -> Revoked
                AirportSearch.UpdateRequired -> UpdateRequired
            }
        }
    }

    sealed interface BannerState {
        /**
         * Carries no counts, unlike Capped, which holds both shown and total.
         */
        data object CappedUnknown : BannerState
        data class Capped(val shown: Int, val total: Int) : BannerState
        data class Exhausted(val resetsAt: Instant) : BannerState
    }

    /** A category chip of the search input; selected while any of its [categories] is in the input. */
    enum class CategoryChip(val categories: Set<String>) {
        MILITARY(setOf("military")),
        LADD(setOf("ladd")),
        PIA(setOf("pia")),
    }

    /** How a search term is labelled in its status row. */
    sealed interface TermLabel {
        /**
         * Labels the term with category chips. As a data class, two labels are equal only when
         * their chip lists hold equal elements in the same order.
         */
        data class Categories(
            val chips: List<eu.velrerio.apl.common.planes.Category>,
        ) : TermLabel

        /**
         * Labels the term with plain text. Equality and hash follow the text alone.
         */
        data class Text(
            val text: String,
        ) : TermLabel

        /**
         * Carries no data, so every nearby label is the same single instance and all of them
         * compare equal.
         */
        data object Nearby : TermLabel
    }

    /** Why a term contributed nothing / few aircraft, for the status row. */
    sealed interface TermState {
        /** More matches exist than were returned; [totalMatching] is the total, if known. */
        data class Capped internal constructor(val totalMatching: Int?) : TermState

        /** A requested term was refused by the provider for this key — looks like "no results" otherwise. */
        data object Restricted : TermState

        /** Not all aircraft matching this term could be retrieved. */
        data object Incomplete : TermState

        /** The search allowance is used up; [resetsAt] is when it resets, if known. */
        data class Exhausted internal constructor(val resetsAt: Instant?) : TermState

        /** The cached data for this term has expired. */
        data object Expired : TermState

        /** The cache for this term was reused past its TTL because a refresh failed. */
        data object Stale : TermState

        /** The term is not valid. */
        data object Invalid : TermState
    }

    /** A displayed search outcome — the [result] plus the [origin] it was shown for. */
    data class ShownResult internal constructor(
        val result: SearchRepo.SearchResult,
        val origin: Location?,
        val revision: Int,
    )
}

typealias `SearchViewModel$State` = SearchViewModel.State
