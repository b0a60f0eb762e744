package eu.velrerio.apl.watch.ui

import android.os.Build

import androidx.activity.compose.ManagedActivityResultLauncher

import eu.velrerio.apl.common.debug.logging.Logging
import eu.velrerio.apl.upgrade.ui.`UpgradeViewModel$1$2`
import eu.velrerio.apl.watch.ui.details.TAG
import eu.velrerio.apl.watch.ui.details.WatchDetailsViewModel

import kotlinx.coroutines.CoroutineScope

/**
 * The ids of the merged class that have a place in this program, moved unchanged from
 * WatchListScreenLambda49.kt (whose other ids stay out): 8, the watch details' notification
 * switch. classId decides what primary and secondary hold and what p1 must be.
 */
class WatchListScreenLambda49(
    // Selects which of the merged lambda bodies this instance runs
    val classId: Int,
    val primary: Any?,
    val secondary: Any?
) : Function1<Any?, Any?> {

    override fun invoke(p1: Any?): Any? {
        return when (classId) {
            8 -> {
                @Suppress("UNCHECKED_CAST")
                val launcher = primary as ManagedActivityResultLauncher<String, *>
                val viewModel = secondary as WatchDetailsViewModel
                val enabled = p1 as Boolean
                // The permission is only requested when enabling, and only on API 33 or newer,
                // where POST_NOTIFICATIONS is a runtime permission.
                if (enabled && Build.VERSION.SDK_INT >= 33) {
                    // Checking for receivers first avoids the logging call when nothing would
                    // record it.
                    if (Logging.hasReceivers) {
                        Logging.logInternal(Logging.Priority.DEBUG, TAG, "Requesting notification permission")
                    }
                    launcher.launch("android.permission.POST_NOTIFICATIONS")
                }
                // This runs for both true and false and does not wait for the permission result.
                @Suppress("UNCHECKED_CAST")
                viewModel.launch(
                    block = `UpgradeViewModel$1$2`(viewModel, enabled, null, 6) as suspend CoroutineScope.() -> Unit
                )
                Unit
            }
            else -> throw IllegalStateException("classId $classId")
        }
    }
}
