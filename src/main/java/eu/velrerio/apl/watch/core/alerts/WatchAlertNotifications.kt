package eu.velrerio.apl.watch.core.alerts

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import androidx.core.app.NotificationCompat
import eu.velrerio.apl.R
import eu.velrerio.apl.common.coroutine.DispatcherProvider
import eu.velrerio.apl.common.debug.logging.log
import eu.velrerio.apl.common.debug.logging.logTag
import eu.velrerio.apl.main.core.AircraftRepo
import eu.velrerio.apl.watch.core.types.Watch
import java.time.Instant
import kotlin.math.absoluteValue
import kotlinx.coroutines.withContext

/**
 * Posts the watch alerts the sync takes from its notification outbox: one notification per watch,
 * replaced by the watch's next alert, and one summary for a poll run that caught up on many.
 */
class WatchAlertNotifications(
    private val context: Context,
    val notificationManager: NotificationManager,
    private val dispatcherProvider: DispatcherProvider,
    private val aircraftRepo: AircraftRepo,
) {

    /**
     * Posts the alert of [watch]: [aircraftIds] are the aircraft the server named, out of
     * [totalMatching] that matched at [observedAt]; [callsign] is the first one's, when known.
     */
    suspend fun postAlert(
        watch: Watch,
        aircraftIds: List<String>,
        totalMatching: Int,
        observedAt: Instant?,
        callsign: String?,
    ) = withContext(dispatcherProvider.Default) {
        ensureChannel()
        val first = callsign?.trim()?.takeIf { it.isNotEmpty() } ?: aircraftIds.firstOrNull() ?: ""
        val total = maxOf(totalMatching, aircraftIds.size)
        val title = watch.note.takeIf { it.isNotBlank() }
            ?.let { context.getString(R.string.watch_alert_title_x, it) }
            ?: context.getString(R.string.watch_alert_title)
        val text = context.resources.getQuantityString(R.plurals.watch_alert_aircraft_msg, total, first, total)
        val notification = NotificationCompat.Builder(context, CHANNEL_ID)
            .setSmallIcon(R.drawable.ic_map_watch_badge)
            .setContentTitle(title)
            .setContentText(text)
            .setAutoCancel(true)
            .setContentIntent(launchIntent())
            .apply { if (observedAt != null) setWhen(observedAt.toEpochMilli()).setShowWhen(true) }
            .build()
        log(TAG) { "postAlert(${watch.id}): $total aircraft" }
        // One slot per watch in 100..199, the same id the map screen posts a watch's alert under.
        notificationManager.notify(100 + watch.id.hashCode().absoluteValue % 100, notification)
    }

    /** Posts the summary of a poll run: [count] alerts from [watches] watches. */
    suspend fun postSummary(count: Int, watches: Int) = withContext(dispatcherProvider.Default) {
        ensureChannel()
        val text = context.resources.getQuantityString(R.plurals.watch_alert_summary_msg, count, count, watches)
        val notification = NotificationCompat.Builder(context, CHANNEL_ID)
            .setSmallIcon(R.drawable.ic_map_watch_badge)
            .setContentTitle(context.getString(R.string.watch_alert_summary_title))
            .setContentText(text)
            .setAutoCancel(true)
            .setContentIntent(launchIntent())
            .build()
        log(TAG) { "postSummary($count, $watches)" }
        notificationManager.notify(SUMMARY_ID, notification)
    }

    private fun ensureChannel() {
        if (notificationManager.getNotificationChannel(CHANNEL_ID) != null) return
        val channel = NotificationChannel(
            CHANNEL_ID,
            context.getString(R.string.watch_alert_channel_name),
            NotificationManager.IMPORTANCE_DEFAULT,
        )
        channel.description = context.getString(R.string.watch_alert_channel_description)
        notificationManager.createNotificationChannel(channel)
    }

    /** Opens the app where it was left. */
    private fun launchIntent(): PendingIntent? =
        context.packageManager.getLaunchIntentForPackage(context.packageName)?.let {
            PendingIntent.getActivity(context, 0, it, PendingIntent.FLAG_IMMUTABLE)
        }

    companion object {
        private val TAG = logTag("Watch", "Alerts")

        const val CHANNEL_ID = "watch_alerts"

        /** Below the per-watch range 100..199. */
        private const val SUMMARY_ID = 99
    }
}
