package eu.velrerio.apl.search.ui

import android.location.Location
import eu.velrerio.apl.airport.core.AirportAggregation.Shown
import eu.velrerio.apl.main.core.aircraft.Aircraft
import eu.velrerio.apl.search.core.SearchInput
import eu.velrerio.apl.search.core.SearchRepo
import eu.velrerio.apl.search.core.SearchRepo.Charged
import eu.velrerio.apl.watch.core.types.Watch
import java.time.Instant

/**
 * UI-facing models for the search screen.
 */
class SearchViewModel {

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
    )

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
    }

    sealed interface BannerState {
        /**
         * Carries no counts, unlike Capped, which holds both shown and total.
         */
        data object CappedUnknown : BannerState
        data class Capped(val shown: Int, val total: Int) : BannerState
        data class Exhausted(val resetsAt: Instant) : BannerState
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
