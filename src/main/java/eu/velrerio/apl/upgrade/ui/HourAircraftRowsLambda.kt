/*
 * Stores the arguments of an HourAircraftRows call (the aircraft list, its count, the time
 * formatter and zone, and two callbacks) and draws those rows each time it is invoked with a
 * composer.
 */
package eu.velrerio.apl.upgrade.ui

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import eu.velrerio.apl.watch.ui.details.HourAircraftRows
import java.time.ZoneId
import java.time.format.DateTimeFormatter

internal class HourAircraftRowsLambda(
    private val list: List<AircraftEntity?>,
    private val count: Int,
    private val formatter: DateTimeFormatter,
    private val zoneId: ZoneId,
    private val onSelect: (HexId) -> Unit,
    private val onClick: () -> Unit,
    private val changedFlags: Int,
) : Function2<Composer, Int, Unit> {
    override fun invoke(composer: Composer, changed: Int) {
        // The stored changedFlags gain bit 1 before updateChangedFlags, so 6 becomes 7, and
        // invoke's own changed argument is unused.
        HourAircraftRows(
            list,
            count,
            formatter,
            zoneId,
            onSelect,
            onClick,
            composer,
            updateChangedFlags(changedFlags or 1),
        )
    }
}
