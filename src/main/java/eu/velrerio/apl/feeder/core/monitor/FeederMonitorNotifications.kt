/*
 * Builds and posts the feeder alerts and takes them down again. Offline, recovered and problems
 * alerts share one builder. Each is posted under a kind tag and an int id hashed from the feeder
 * id. A recovered alert replaces the offline one because both use the offline tag and the same id.
 * The offline alert carries an ignore action whose broadcast goes straight to the ignore receiver.
 * Channels are created before every post, and a refused post is logged rather than thrown.
 * Cancelling uses the same tag and id, or the tag alone across every shown notification.
 */
package eu.velrerio.apl.feeder.core.monitor

import android.app.Notification
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.text.format.DateUtils
import androidx.core.app.NotificationChannelCompat
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import eu.velrerio.apl.R
import eu.velrerio.apl.common.debug.logging.Logging.Priority.WARN
import eu.velrerio.apl.common.debug.logging.log
import eu.velrerio.apl.common.debug.logging.logTag

/**
 * The feeder alerts from the server's monitors: one offline (or recovered) and one problems
 * notification per feeder, tagged by kind and keyed by the feeder id.
 */
class FeederMonitorNotifications(
    private val context: Context,
    private val notificationManager: NotificationManagerCompat,
) {

    /** With the platform's notification service, as the component provides it. */
    constructor(context: Context, @Suppress("UNUSED_PARAMETER") notificationManager: NotificationManager) :
        this(context, NotificationManagerCompat.from(context))

    /** Whether notifications can be shown at all. */
    val canNotify: Boolean
        get() = notificationManager.areNotificationsEnabled()

    /**
     * With offlineSince, the text says since when the feeder is offline and that time is shown as
     * the timestamp. Without it, a generic body is used and the current time is set but hidden.
     * Posting under the offline tag replaces any earlier offline or recovered alert for this
     * feeder.
     */
    fun notifyServerOffline(id: String, label: String, offlineSince: Long?) {
        val text = offlineSince
            ?.let { context.getString(R.string.feeder_monitor_notification_offline_since, formatTime(it)) }
            ?: context.getString(R.string.feeder_monitor_notification_offline_body)
        val notification = builder(CHANNEL_OFFLINE)
            .setContentTitle(context.getString(R.string.feeder_monitor_notification_offline_title, label))
            .setContentText(text)
            .setWhen(offlineSince ?: System.currentTimeMillis())
            .setShowWhen(offlineSince != null)
            .addAction(0, context.getString(R.string.feeder_monitor_notification_ignore_action), ignoreIntent(id))
            .build()
        post(TAG_OFFLINE, id, notification)
    }

    /** Replaces the feeder's offline notification. */
    fun notifyServerRecovered(id: String, label: String, offlineForMillis: Long?) {
        // The millis are divided by 1000 because formatElapsedTime takes seconds. For example,
        // 5400000 ms becomes 5400 s, which reads as 1:30:00.
        val text = offlineForMillis
            ?.let {
                context.getString(
                    R.string.feeder_monitor_notification_recovered_after,
                    DateUtils.formatElapsedTime(it / 1000L),
                )
            }
            ?: context.getString(R.string.feeder_monitor_notification_recovered_body)
        val notification = builder(CHANNEL_OFFLINE)
            .setContentTitle(context.getString(R.string.feeder_monitor_notification_recovered_title, label))
            .setContentText(text)
            .build()
        post(TAG_OFFLINE, id, notification)
    }

    /** @param update the set shrank; the notification is replaced without alerting again. */
    fun notifyServerProblems(id: String, label: String, problems: List<String>, update: Boolean) {
        // Known keys map to their strings and an unknown key is shown as the raw key. The
        // collapsed text joins the lines with commas, while the expanded big text puts one per
        // line.
        val lines = problems.map { problemText(it) }
        val notification = builder(CHANNEL_PROBLEMS)
            .setContentTitle(context.getString(R.string.feeder_monitor_notification_problems_title, label))
            .setContentText(lines.joinToString(", "))
            .setStyle(NotificationCompat.BigTextStyle().bigText(lines.joinToString("\n")))
            .setOnlyAlertOnce(update)
            .build()
        post(TAG_PROBLEMS, id, notification)
    }

    /**
     * Uses the same tag and hashed id that post used, so only this feeder's alert of this kind is
     * removed.
     */
    fun cancelServerOffline(id: String) = notificationManager.cancel(TAG_OFFLINE, notificationId(id))

    fun cancelServerProblems(id: String) = notificationManager.cancel(TAG_PROBLEMS, notificationId(id))

    /** Cancels every feeder alert that is shown, whichever feeder it belongs to. */
    fun cancelAllServer() {
        // Matches on the two tags alone, so no feeder ids are needed, and the app's other
        // notifications are left alone.
        notificationManager.activeNotifications
            .filter { it.tag == TAG_OFFLINE || it.tag == TAG_PROBLEMS }
            .forEach { notificationManager.cancel(it.tag, it.id) }
    }

    /**
     * Channels are created before every post so that the target channel always exists; re-creating
     * an existing channel does not reset the user's settings for it.
     */
    private fun post(tag: String, id: String, notification: Notification) {
        ensureChannels()
        try {
            notificationManager.notify(tag, notificationId(id), notification)
        } catch (e: SecurityException) {
            log(TAG, WARN) { "post($tag, $id): not allowed: $e" }
        }
    }

    /**
     * Every alert uses the platform warning icon, goes away when tapped and, where the app has a
     * launch activity, opens it.
     */
    private fun builder(channel: String): NotificationCompat.Builder = NotificationCompat.Builder(context, channel)
        .setSmallIcon(android.R.drawable.stat_sys_warning)
        .setCategory(NotificationCompat.CATEGORY_STATUS)
        .setAutoCancel(true)
        .setContentIntent(openAppIntent())

    private fun ensureChannels() {
        notificationManager.createNotificationChannelsCompat(
            listOf(
                NotificationChannelCompat.Builder(CHANNEL_OFFLINE, NotificationManagerCompat.IMPORTANCE_DEFAULT)
                    .setName(context.getString(R.string.feeder_monitor_notification_channel_offline))
                    .build(),
                NotificationChannelCompat.Builder(CHANNEL_PROBLEMS, NotificationManagerCompat.IMPORTANCE_DEFAULT)
                    .setName(context.getString(R.string.feeder_monitor_notification_channel_problems))
                    .build(),
            )
        )
    }

    /**
     * Null when the package has no launch intent; the alert then has no tap action.
     */
    private fun openAppIntent(): PendingIntent? = context.packageManager
        .getLaunchIntentForPackage(context.packageName)
        ?.let { PendingIntent.getActivity(context, 0, it, PendingIntent.FLAG_IMMUTABLE) }

    /** Snoozes the feeder's offline alert through the manifest's ignore receiver. */
    private fun ignoreIntent(id: String): PendingIntent {
        // The explicit component names the receiver class, so the broadcast is delivered to that
        // receiver alone.
        val intent = Intent(ACTION_IGNORE)
            .setComponent(ComponentName(context.packageName, IGNORE_RECEIVER))
            .putExtra(EXTRA_FEEDER_ID, id)
        // The hashed feeder id serves as the request code, so each feeder gets its own
        // PendingIntent. FLAG_UPDATE_CURRENT rewrites the extra when one already exists for that
        // code.
        return PendingIntent.getBroadcast(
            context,
            notificationId(id),
            intent,
            PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT,
        )
    }

    /**
     * Abbreviated date and clock time in the device's locale, used for the offline-since text.
     */
    private fun formatTime(epochMillis: Long): String = DateUtils.formatDateTime(
        context,
        epochMillis,
        DateUtils.FORMAT_SHOW_TIME or DateUtils.FORMAT_SHOW_DATE or DateUtils.FORMAT_ABBREV_ALL,
    )

    private fun problemText(key: String): String = when (key) {
        "mlat_missing" -> context.getString(R.string.feeder_monitor_problem_mlat_missing)
        "mlat_outliers" -> context.getString(R.string.feeder_monitor_problem_mlat_outliers)
        "mlat_no_peers" -> context.getString(R.string.feeder_monitor_problem_mlat_no_peers)
        "mlat_bad_sync" -> context.getString(R.string.feeder_monitor_problem_mlat_bad_sync)
        "duplicate_uuid" -> context.getString(R.string.feeder_monitor_problem_duplicate_uuid)
        "flapping" -> context.getString(R.string.feeder_monitor_problem_flapping)
        "deaf" -> context.getString(R.string.feeder_monitor_problem_deaf)
        else -> key
    }

    /**
     * Used as both the notification id and the request code, so posting, cancelling and the ignore
     * intent all arrive at the same int for a feeder.
     */
    private fun notificationId(id: String): Int = id.hashCode()

    companion object {
        private val TAG = logTag("Feeder", "Monitor", "Notifications")

        // The system stores channels by these ids; a changed id creates a new channel and leaves
        // the old one in the settings.
        private const val CHANNEL_OFFLINE = "feeder.monitor.offline"
        private const val CHANNEL_PROBLEMS = "feeder.monitor.problems"

        // Separate tags let one feeder show an offline and a problems alert at the same time under
        // the same id.
        private const val TAG_OFFLINE = "feeder.server.offline"
        private const val TAG_PROBLEMS = "feeder.server.problems"

        // Shared with the ignore receiver, which ignores any broadcast lacking this action or this
        // extra.
        const val ACTION_IGNORE = "eu.velrerio.apl.feeder.monitor.IGNORE"
        const val EXTRA_FEEDER_ID = "feederId"

        // Must equal the receiver's fully qualified class name, because the component is built
        // from this string rather than from a class reference.
        private const val IGNORE_RECEIVER = "eu.velrerio.apl.feeder.core.monitor.FeederMonitorIgnoreReceiver"
    }
}
