package eu.velrerio.apl.map.ui

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import eu.velrerio.apl.R
import eu.velrerio.apl.main.core.AircraftRepo
import eu.velrerio.apl.server.status.ServerStatus
import eu.velrerio.apl.server.status.serverStatusText
import java.time.Instant
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.time.format.FormatStyle
import java.util.Locale

/** How old the selected aircraft's last position may be on a live map before it counts as outdated. */
private const val POSITIONS_OUTDATED_AFTER_MS = 60_000L

/**
 * Why the map has no current data for its selection, from [state]: the feed waiting (allowance
 * used up, offline, no access), the server's status, no connection, or, on a [live] map, a last
 * position older than [POSITIONS_OUTDATED_AFTER_MS]; null when nothing stands in the way.
 */
internal fun viewingMessage(state: NativeMapViewModel.State, nowMillis: Long, live: Boolean): ViewingMessage? {
    when (val reason = state.waiting) {
        null -> Unit
        is AircraftRepo.ViewingState.Reason.Exhausted -> return ViewingMessage.AllowanceUsedUp(reason.resetsAt)
        AircraftRepo.ViewingState.Reason.Offline -> return ViewingMessage.ConnectionProblem
        else -> return ViewingMessage.Unavailable
    }
    if (state.serverStatus != ServerStatus.Ok) return ViewingMessage.Server(state.serverStatus)
    if (state.offline) return ViewingMessage.ConnectionProblem
    val seen = state.seen
    if (live && seen is NativeMapViewModel.Seen.At && nowMillis - seen.millis > POSITIONS_OUTDATED_AFTER_MS) {
        return ViewingMessage.PositionsOutdated
    }
    return null
}

/** The sheet's status line for [viewingMessage] of [state] at [serverNowMillis]; null when there is none. */
@Composable
internal fun unavailableText(state: NativeMapViewModel.State, serverNowMillis: () -> Long, live: Boolean): String? {
    val now = serverNowMillis()
    return when (val message = viewingMessage(state, now, live)) {
        null -> null
        ViewingMessage.Unavailable -> stringResource(R.string.map_viewing_unavailable_msg)
        is ViewingMessage.Server ->
            serverStatusText(message.status, Instant.ofEpochMilli(now), ZoneId.systemDefault(), Locale.getDefault())
        ViewingMessage.PositionsOutdated -> stringResource(R.string.map_viewing_outdated_msg)
        ViewingMessage.ConnectionProblem -> stringResource(R.string.common_internet_unavailable_message)
        is ViewingMessage.AllowanceUsedUp -> stringResource(
            R.string.map_viewing_allowance_msg_x,
            DateTimeFormatter.ofLocalizedDateTime(FormatStyle.SHORT)
                .withLocale(Locale.getDefault())
                .format(message.resetsAt.atZone(ZoneId.systemDefault())),
        )
    }
}
