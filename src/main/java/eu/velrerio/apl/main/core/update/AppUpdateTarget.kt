/*
 * Opens the place this build's updates come from. For FOSS that is the latest-release page, opened
 * through WebpageTool. For the Google Play flavor it is the store app's listing for this
 * application id, with a fallback to the web listing when no app handles the store link.
 */
package eu.velrerio.apl.main.core.update

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import eu.velrerio.apl.common.BuildConfigWrap
import eu.velrerio.apl.common.`BuildConfigWrap$Flavor`
import eu.velrerio.apl.common.WebpageTool
import eu.velrerio.apl.common.debug.logging.Logging.Priority.WARN
import eu.velrerio.apl.common.debug.logging.log
import eu.velrerio.apl.common.debug.logging.logTag

/** Where this build gets its updates: the release page (FOSS) or the store listing (Google Play). */
class AppUpdateTarget(
    private val application: Context,
    private val webpageTool: WebpageTool,
) {
    fun open() {
        log(TAG) { "open() for ${BuildConfigWrap.FLAVOR}" }
        when (BuildConfigWrap.FLAVOR) {
            `BuildConfigWrap$Flavor`.FOSS -> webpageTool.open(RELEASES_URL)
            `BuildConfigWrap$Flavor`.GPLAY -> {
                // FLAG_ACTIVITY_NEW_TASK is needed because the activity is started from the
                // application context, not from an activity.
                val intent = Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=${BuildConfigWrap.APPLICATION_ID}"))
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                try {
                    application.startActivity(intent)
                } catch (e: ActivityNotFoundException) {
                    // No store app: its web listing instead.
                    log(TAG, WARN) { "No store app: $e" }
                    // This uses the same application id as the store link, so the fallback shows
                    // the same listing.
                    webpageTool.open("https://play.google.com/store/apps/details?id=${BuildConfigWrap.APPLICATION_ID}")
                }
            }
        }
    }

    companion object {
        private val TAG = logTag("Update", "Target")
        const val RELEASES_URL = "https://github.com/sample-maker/apl/releases/latest"
    }
}
