package eu.velrerio.apl.airport.ui.flights

/**
 * Sealed, so an exhaustive when must handle every state here, and the Notice variants separately
 * inside Loaded.
 */
sealed interface AirportFlightsUiState {
    data object Loading : AirportFlightsUiState

    data class Loaded(
        val display: AirportFlightsDisplay,
        val refreshing: Boolean,
        val refreshEnabled: Boolean = true,
        val refreshAvailableAt: ClockTime? = null,
        /**
         * Directions with a background page fetch currently in flight.
         * Empty means no page fetch is running.
         */
        val pagingDirections: Set<AirportFlightDirection> = emptySet(),
        /**
         * Transient message shown on top of the content: a failed/denied fetch, or a rate-limit
         * wait countdown. Null when there is nothing to report.
         */
        val notice: Notice? = null,
        /** The section tab the user is viewing. */
        val selected: AirportFlightsDisplay.SectionKind = AirportFlightsDisplay.SectionKind.ARRIVALS,
    ) : AirportFlightsUiState

    /** Transient message shown together with loaded content. */
    sealed interface Notice {
        /**
         * Whether a retry is offered travels with the error rather than being derived from its
         * type.
         */
        data class Failed(val error: Exception, val canRetry: Boolean) : Notice

        data object ReloadOffered : Notice

        data object AllowanceExhausted : Notice

        data class Waiting(val until: ClockTime) : Notice
    }

    data object Restricted : AirportFlightsUiState

    data object Revoked : AirportFlightsUiState

    data object NotOffered : AirportFlightsUiState

    data object UpdateRequired : AirportFlightsUiState

    data object NoList : AirportFlightsUiState

    data object UnknownAirport : AirportFlightsUiState

    data object Ready : AirportFlightsUiState

    data object Resolving : AirportFlightsUiState

    /**
     * Unlike the same-named Notice variants, this and the following top-level states carry no
     * display, so they replace the content rather than sit on top of it.
     */
    data object ReloadOffered : AirportFlightsUiState

    data object AllowanceExhausted : AirportFlightsUiState

    data class Waiting(val until: ClockTime) : AirportFlightsUiState

    data class Failed(
        val error: Exception,
        val canRetry: Boolean,
    ) : AirportFlightsUiState
}
