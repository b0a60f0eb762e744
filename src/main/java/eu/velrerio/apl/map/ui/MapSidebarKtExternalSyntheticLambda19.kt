package eu.velrerio.apl.map.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer

/**
 * changed is accepted but never stored. Each call composes the row from the captured values, using
 * the flags passed to invoke.
 */
class MapSidebarKtExternalSyntheticLambda19(
    private val row: ListRow,
    private val firstFlag: Boolean,
    private val secondFlag: Boolean,
    private val silhouettes: Silhouettes,
    private val firstAction: () -> kotlin.Unit,
    private val secondAction: () -> kotlin.Unit,
    @Suppress("UNUSED_PARAMETER") changed: Int,
) : Function2<Any?, Any?, kotlin.Unit> {

    // Recomposes the row with the captured arguments
    private val content: @Composable () -> kotlin.Unit = {
        AircraftRow(row, firstFlag, secondFlag, silhouettes, firstAction, secondAction)
    }

    /**
     * p0 must be a Composer and p1 an Int, otherwise the casts fail.
     */
    override fun invoke(p0: Any?, p1: Any?) {
        // Composable lambdas are compiled to functions taking the Composer and the changed flags
        @Suppress("UNCHECKED_CAST")
        (content as Any as Function2<Composer, Int, kotlin.Unit>).invoke(p0 as Composer, p1 as Int)
    }
}
