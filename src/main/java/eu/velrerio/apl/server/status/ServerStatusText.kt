package eu.velrerio.apl.server.status

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import eu.velrerio.apl.R
import java.time.Instant
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.time.format.FormatStyle
import java.util.Locale

/**
 * The status strip's message for [status]; null while the server is fine. An end time on the day
 * of [now] shows as a time only, a later one with its date.
 */
@Composable
fun serverStatusText(status: ServerStatus, now: Instant, zoneId: ZoneId, locale: Locale): String? {
    fun format(until: Instant): String {
        val at = until.atZone(zoneId)
        val time = DateTimeFormatter.ofLocalizedTime(FormatStyle.SHORT).withLocale(locale).format(at)
        if (at.toLocalDate() == now.atZone(zoneId).toLocalDate()) return time
        return DateTimeFormatter.ofLocalizedDate(FormatStyle.MEDIUM).withLocale(locale).format(at) + " " + time
    }
    return when (status) {
        ServerStatus.Ok -> null
        ServerStatus.Unreachable -> stringResource(R.string.server_status_unreachable_msg)
        ServerStatus.ServerProblem -> stringResource(R.string.server_status_problem_msg)
        is ServerStatus.Maintenance -> status.until
            ?.let { stringResource(R.string.server_status_maintenance_until_msg_x, format(it)) }
            ?: stringResource(R.string.server_status_maintenance_msg)
        is ServerStatus.Incident -> status.until
            ?.let { stringResource(R.string.server_status_incident_until_msg_x, format(it)) }
            ?: stringResource(R.string.server_status_incident_msg)
    }
}
