/*
 * Opens a URL with an ACTION_VIEW intent started from the application context, and only logs when
 * no app can handle it.
 */
package eu.velrerio.apl.common

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import eu.velrerio.apl.common.debug.logging.Logging.Priority.WARN
import eu.velrerio.apl.common.debug.logging.log
import eu.velrerio.apl.common.debug.logging.logTag

/** Opens web pages in the app the user picked for links (a browser). */
class WebpageTool(
    private val application: Context,
) {
    fun open(url: String) {
        log(TAG) { "open($url)" }
        // NEW_TASK is required because the activity is started from a non-activity context.
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        try {
            application.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            // Only ActivityNotFoundException is caught; any other exception from startActivity
            // reaches the caller.
            log(TAG, WARN) { "No app can open $url: $e" }
        }
    }

    companion object {
        private val TAG = logTag("Common", "WebpageTool")
    }
}
