/*
 * Draws the body of a multi-watch list item from a watch status. It first builds a headline, which
 * is the uppercased squawk for squawk watches, the label for location watches and "?" for anything
 * else. It then adds a type row with radius and altitude, a note, and a last-check row. The row
 * with radius and altitude and the last-check row appear only for location watches.
 */
package eu.velrerio.apl.watch.ui

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.stringResource
import eu.velrerio.apl.R
import eu.velrerio.apl.watch.core.types.LocationWatch
import eu.velrerio.apl.watch.core.types.SquawkWatch
import eu.velrerio.apl.watch.core.types.Watch
import java.time.Instant
import java.util.Locale

/** Body of a multi-watch list item: header, location details, note and the last-check row. */
class WatchListScreenKtMultiWatchItemLambda0(
    private val status: Watch.Status,
    private val item: WatchListViewModel.WatchItem.Multi,
    private val now: Instant,
    private val isToggling: Boolean,
    private val accentColor: Color,
    private val isRunning: Boolean,
) : @Composable () -> Unit {

    @Composable
    override operator fun invoke() {
        // The icon is computed for every status, but only squawk headlines use it.
        val icon = RadiusStops.getIcon(RadiusStops.getType(status))
        // Only squawk watches show the type icon in the headline.
        val headlineIcon: ImageVector? = if (status is SquawkWatch.Status) icon else null
        // Locale.ROOT keeps the uppercasing independent of the device language, so "ab12" always
        // becomes "AB12".
        val headline: String = when (status) {
            is SquawkWatch.Status -> stringResource(
                R.string.watch_list_item_squawk_title,
                status.squawk.uppercase(Locale.ROOT),
            )
            is LocationWatch.Status -> status.watch.specific.label
            else -> "?"
        }
        WatchHeader(
            headline,
            item,
            now,
            isToggling,
            accentColor,
            headlineIcon,
        )
        if (status is LocationWatch.Status) {
            val type = RadiusStops.getType(status)
            val watch = status.watch
            val radius = stringResource(
                R.string.watch_list_item_location_radius_x,
                RadiusStops.radiusText(watch.getRadiusInMeters()),
            )
            val base = watch.base
            // listOfNotNull below drops this entry when it is null, leaving only the radius text
            // in the row.
            val altitude = altitudeBandText(base.minAltitudeFt, base.maxAltitudeFt)
            WatchTypeRow(
                type,
                listOfNotNull(radius, altitude),
                isToggling,
                accentColor,
            )
        }
        // isBlank also hides notes made only of whitespace, not just empty ones.
        if (!status.note.isBlank()) {
            WatchNote(status.note)
        }
        // This row needs both a location watch and a running one; a stopped location watch or any
        // squawk watch shows nothing here.
        if (status is LocationWatch.Status && isRunning) {
            NoneAtLastCheckRow(accentColor)
        }
    }
}
