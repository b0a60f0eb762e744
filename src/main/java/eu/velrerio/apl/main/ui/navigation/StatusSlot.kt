/*
 * Renders the status strip under the top bar from a StatusSlotState. Two composition locals supply
 * the requested state, which defaults to Hidden, and a clock, which defaults to Instant::now.
 * StatusSlot shows Offline in place of the requested state whenever the device is not online, and
 * crossfades between states. Hidden shows nothing. Planned goes to the dismissible PlannedNotice,
 * and every other state goes to the error-styled AlertStrip. AlertStrip's text comes from
 * serverStatusText, or from the internet-unavailable string when there is no server status.
 */
package eu.velrerio.apl.main.ui.navigation

import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.togetherWith
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Close
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import eu.velrerio.apl.R
import eu.velrerio.apl.server.status.ServerStatus
import eu.velrerio.apl.server.status.serverStatusText

import java.time.Instant
import java.time.format.DateTimeFormatter
import java.time.format.FormatStyle

/** Page→chrome request to show [StatusSlotState]; `Hidden` means "no status". */
val LocalStatusSlotState = staticCompositionLocalOf<StatusSlotState> { StatusSlotState.Hidden }

/** Time source for the status slot, defaults to the system clock. */
val LocalStatusSlotActions = staticCompositionLocalOf<() -> Instant> { Instant::now }

/** Error-styled strip for offline and server alert messages. */
@Composable
fun AlertStrip(text: String) = Text(
    text = text,
    style = MaterialTheme.typography.labelLarge,
    color = MaterialTheme.colorScheme.onErrorContainer,
    textAlign = TextAlign.Center,
    modifier = Modifier
        .fillMaxWidth()
        .background(MaterialTheme.colorScheme.errorContainer)
        .padding(horizontal = 32.dp, vertical = 4.dp),
)

/**
 * Draws a secondary-container row with the notice text and a trailing close button; tapping the
 * button calls onDismiss, which StatusSlot uses to report the Planned state back through onAction.
 */
@Composable
fun PlannedNotice(text: String, onDismiss: () -> Unit) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(MaterialTheme.colorScheme.secondaryContainer)
            .padding(start = 16.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // weight(1f) gives the text all the width the button leaves free, so a long message wraps
        // instead of pushing the close icon off the row.
        Text(
            text = text,
            modifier = Modifier
                .weight(1f)
                .padding(vertical = 4.dp),
            style = MaterialTheme.typography.labelLarge,
            color = MaterialTheme.colorScheme.onSecondaryContainer,
        )
        IconButton(onClick = onDismiss) {
            Icon(
                imageVector = Icons.Outlined.Close,
                contentDescription = null,
            )
        }
    }
}

/**
 * Status strip under the top bar. While [isOnline] is false the offline message is shown instead of
 * [state]; a planned maintenance notice can be dismissed, which is reported through [onAction].
 */
@Composable
fun StatusSlot(
    state: StatusSlotState,
    isOnline: Boolean,
    now: Instant,
    onAction: (StatusSlotState) -> Unit,
    modifier: Modifier = Modifier,
) {
    // Only the first configured locale is used, both for the date and time formatters and for
    // serverStatusText.
    val locale = LocalConfiguration.current.locales[0]
    // Instants are shown in this zone, so a notice starting at 22:00 UTC appears as 00:00 on the
    // following day on a device set to UTC+2.
    val zoneId = java.time.ZoneId.systemDefault()

    // While isOnline is false, Offline replaces whatever state was requested. The states use data
    // equality, so a new until instant also counts as a change and fades the strip over.
    AnimatedContent(
        targetState = if (isOnline) state else StatusSlotState.Offline,
        modifier = modifier.fillMaxWidth(),
        transitionSpec = { fadeIn() togetherWith fadeOut() },
    ) { s ->
        if (s != StatusSlotState.Hidden) {
            // Hidden is filtered out above, so this only separates Planned from the alert states.
            when {
                // The message receives the start date in medium style and the start and end times
                // in short style; the end appears as a time only.
                s is StatusSlotState.Planned -> PlannedNotice(
                    text = stringResource(
                        R.string.server_status_planned_msg_x,
                        *arrayOf(
                            DateTimeFormatter.ofLocalizedDate(FormatStyle.MEDIUM)
                                .withLocale(locale)
                                .format(s.notice.startsAt.atZone(zoneId)),
                            DateTimeFormatter.ofLocalizedTime(FormatStyle.SHORT)
                                .withLocale(locale)
                                .format(s.notice.startsAt.atZone(zoneId)),
                            DateTimeFormatter.ofLocalizedTime(FormatStyle.SHORT)
                                .withLocale(locale)
                                .format(s.notice.endsAt.atZone(zoneId)),
                        )
                    ),
                    onDismiss = { onAction(s) },
                )

                else -> {
                    // Maps the slot state to a ServerStatus. Only Offline reaches the else branch,
                    // so only Offline leaves status null and skips serverStatusText.
                    val status = when (s) {
                        is StatusSlotState.Maintenance -> ServerStatus.Maintenance(s.until)
                        is StatusSlotState.Incident -> ServerStatus.Incident(s.until)
                        StatusSlotState.ServerProblem -> ServerStatus.ServerProblem
                        StatusSlotState.Unreachable -> ServerStatus.Unreachable
                        else -> null
                    }
                    val message = status?.let { serverStatusText(it, now, zoneId, locale) }

                    // A null message falls back to the internet-unavailable text, which is how
                    // Offline is shown.
                    AlertStrip(message
                        ?: stringResource(R.string.common_internet_unavailable_message))

                }
            }
        }
    }
}
