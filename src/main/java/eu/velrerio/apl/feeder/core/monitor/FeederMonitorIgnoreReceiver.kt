/*
 * Receives the broadcast from an offline alert's ignore action, checks the action and the feeder
 * id extra, and snoozes that feeder's alert in the background on the app-wide scope while the
 * broadcast is held open.
 */
package eu.velrerio.apl.feeder.core.monitor

import android.content.Context
import android.content.Intent
import dagger.hilt.android.AndroidEntryPoint
import eu.velrerio.apl.common.coroutine.AppScope
import eu.velrerio.apl.common.debug.logging.Logging.Priority.WARN
import eu.velrerio.apl.common.debug.logging.log
import eu.velrerio.apl.common.debug.logging.logTag
import eu.velrerio.apl.feeder.core.server.FeederServerAlerts
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/** The offline alert's "Ignore" action: snoozes that feeder's offline alert. */
@AndroidEntryPoint
class FeederMonitorIgnoreReceiver : Hilt_FeederMonitorIgnoreReceiver() {

    @Inject
    lateinit var alerts: FeederServerAlerts

    @Inject
    @AppScope
    lateinit var appScope: CoroutineScope

    override fun onReceive(context: Context, intent: Intent) {
        // The Hilt base class injects alerts and appScope during this call, so it has to run
        // before either field is read.
        super.onReceive(context, intent)
        val feederId = intent.getStringExtra(FeederMonitorNotifications.EXTRA_FEEDER_ID)
        if (intent.action != FeederMonitorNotifications.ACTION_IGNORE || feederId == null) {
            log(TAG, WARN) { "onReceive(): unexpected $intent" }
            return
        }
        // goAsync keeps the broadcast alive after onReceive returns; finish in the finally block
        // ends it even when snooze throws.
        val pending = goAsync()
        appScope.launch {
            try {
                alerts.snooze(feederId)
            } finally {
                pending.finish()
            }
        }
    }

    companion object {
        private val TAG = logTag("Feeder", "Monitor", "IgnoreReceiver")
    }
}
