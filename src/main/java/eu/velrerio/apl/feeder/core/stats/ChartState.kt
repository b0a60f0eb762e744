package eu.velrerio.apl.feeder.core.stats

/**
 * Sealed, so `when` can cover all three states.
 */
sealed interface ChartState {
    data object Loading : ChartState
    data object NoData : ChartState
    /**
     * Data is untyped; callers must cast it.
     */
    data class Ready(val data: Any?) : ChartState
}
