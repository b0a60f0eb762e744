package eu.velrerio.apl.search.ui

import eu.velrerio.apl.airport.core.AirportAggregation.Shown
import eu.velrerio.apl.main.core.aircraft.Aircraft
import eu.velrerio.apl.search.core.SearchRepo.Charged
import eu.velrerio.apl.watch.core.types.Watch
import java.time.Instant

class SearchViewModel {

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
}
