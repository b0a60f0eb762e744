package eu.velrerio.apl.watch.core.history

/** The drill-down of the selected hours: the aircraft the server saw in them, as far as loaded. */
sealed interface HourAircraftState {
    /** Pages are still coming; [aircraft] are those found so far. */
    data class Loading(
        val aircraft: List<HourAircraft>,
        val provisional: Boolean,
        val coverage: HourCoverage,
    ) : HourAircraftState

    /** Every page is in. [provisional] while an hour is not final yet. */
    data class Complete(
        val aircraft: List<HourAircraft>,
        val provisional: Boolean,
        val coverage: HourCoverage,
    ) : HourAircraftState

    /** The watch changed on the server while its pages were read. */
    data object Changed : HourAircraftState

    /** The server keeps no list for the hour, for [reason]. */
    data class NotAvailable(val reason: Reason) : HourAircraftState {
        enum class Reason {
            OUT_OF_RANGE,
            NO_STORED_RESULTS,
            MAP_ZONE_UPGRADE_REQUIRED,
            DRILLDOWN_ENTITLEMENT_DENIED,
            ZONE_COVERAGE_INCOMPLETE,
        }
    }

    /** The pages could not be read. */
    data class Failed(val error: Throwable) : HourAircraftState
}
