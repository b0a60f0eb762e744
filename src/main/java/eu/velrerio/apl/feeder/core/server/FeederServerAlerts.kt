/*
 * Turns stored server state and feeder settings into posted or cancelled server alerts, and
 * records what was notified so later runs act only on changes. reconcile() checks the server mode
 * and logs any failure other than cancellation, then calls deliver(). deliver() runs under a
 * mutex. It asks FeederAlertPlanner for a plan, runs its actions, clears the snoozes the plan
 * names and stores the new notified map. setup() re-runs reconcile() on activity resume once
 * notification permission changes. snooze() stamps a snooze time on the matching configs.
 */
package eu.velrerio.apl.feeder.core.server

import eu.velrerio.apl.common.coroutine.AppScope
import eu.velrerio.apl.common.debug.logging.Logging.Priority.INFO
import eu.velrerio.apl.common.debug.logging.Logging.Priority.WARN
import eu.velrerio.apl.common.debug.logging.asLog
import eu.velrerio.apl.common.debug.logging.log
import eu.velrerio.apl.common.debug.logging.logTag
import eu.velrerio.apl.feeder.core.config.FeederSettings
import eu.velrerio.apl.feeder.core.monitor.FeederMonitorNotifications
import eu.velrerio.apl.server.ServerClock
import android.app.Application
import java.time.Instant
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

class FeederServerAlerts @Inject constructor(
    @AppScope private val appScope: CoroutineScope,
    private val store: FeederServerStore,
    private val feederSettings: FeederSettings,
    private val notifications: FeederMonitorNotifications,
    private val serverClock: ServerClock,
    private val serverMode: FeederServerMode,
) {

    /**
     * Makes deliver() calls run one at a time, so two concurrent runs cannot read the same state
     * and both post or record the same alerts.
     */
    private val lock = Mutex()
    /**
     * Starts as null, so the first resume after setup() always triggers a reconcile whatever the
     * permission is.
     */
    private var lastEnabled: Boolean? = null
    /**
     * Keeps setup() from registering the lifecycle callbacks a second time.
     */
    private var isInit = false

    /**
     * Reconciles the alerts whenever an activity resumes after notifications were allowed or
     * blocked, so alerts held back while blocked are posted once allowed.
     */
    fun setup(application: Application) {
        if (isInit) return
        isInit = true
        application.registerActivityLifecycleCallbacks(FeederServerAlertsActivityCallbacks {
            val enabled = notifications.canNotify
            if (enabled != lastEnabled) {
                lastEnabled = enabled
                // Launched on the app scope because the lifecycle callback cannot suspend.
                appScope.launch { reconcile() }
            }
        })
    }

    suspend fun deliver() = lock.withLock {
        val state = store.current()
        // With no installation id, nothing is posted and nothing is recorded.
        state.installationId ?: return@withLock
        // first() takes a single snapshot of each setting for this run rather than following later
        // changes.
        val configs = feederSettings.feederGroup.flow.first().configs
        val notifyProblems = feederSettings.notifyProblems.flow.first()
        val plan = FeederAlertPlanner.plan(
            state = state,
            feeders = configs,
            notifyEnabled = notifyProblems,
            nowMillis = serverClock.now().toEpochMilli(),
        )
        val notified = plan.notified
        val snoozeClears = plan.snoozeClears
        val actions = plan.actions

        if (!notifications.canNotify) {
            log(TAG) { "deliver(): notifications are not allowed, recording only what ended" }
            // Without an initialized baseline there is nothing to compare against, so the planned
            // map is recorded as it is.
            val deferred = if (state.notifiedInitialized) {
                FeederAlertPlanner.withoutAdditions(state.notified, notified)
            } else {
                notified
            }
            record(state, deferred, plan.notifiedInitialized)
            return@withLock
        }

        if (actions.isNotEmpty()) log(TAG, INFO) { "deliver(): $actions" }
        actions.forEach { action ->
            when (action) {
                is FeederAlertPlanner.Action.PostOffline -> notifications.notifyServerOffline(
                    id = action.feederId,
                    label = action.label,
                    offlineSince = action.offlineSince,
                )
                is FeederAlertPlanner.Action.PostRecovered -> notifications.notifyServerRecovered(
                    id = action.feederId,
                    label = action.label,
                    offlineForMillis = action.offlineForMillis,
                )
                is FeederAlertPlanner.Action.PostProblems -> notifications.notifyServerProblems(
                    id = action.feederId,
                    label = action.label,
                    problems = action.problems,
                    update = action.update,
                )
                is FeederAlertPlanner.Action.CancelOffline -> notifications.cancelServerOffline(action.feederId)
                is FeederAlertPlanner.Action.CancelProblems -> notifications.cancelServerProblems(action.feederId)
            }
        }
        // Runs after the actions, so a feeder whose snooze is cleared here has already had this
        // run's alerts posted.
        if (snoozeClears.isNotEmpty()) {
            log(TAG) { "deliver(): clearing the snooze of $snoozeClears" }
            setSnoozedAt(snoozeClears, null)
        }
        // Recorded last. If a notification call throws, the old map stays and reconcile() logs the
        // error, so the next run plans the same actions again.
        record(state, plan.notified, plan.notifiedInitialized)
    }

    suspend fun reconcile() {
        try {
            if (!serverMode.current().isActive) {
                return
            }
            deliver()
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            log(TAG, WARN) { "reconcile() failed: ${e.asLog()}" }
        }
    }

    private suspend fun record(
        state: FeederServerState,
        notified: Map<String, FeederServerState.Notified>,
        notifiedInitialized: Boolean,
    ) {
        // Skips the store write when neither the map nor the flag changed.
        if (notified != state.notified || notifiedInitialized != state.notifiedInitialized) {
            store.update { current ->
                current.copy(notified = notified, notifiedInitialized = notifiedInitialized)
            }
        }
    }

    suspend fun snooze(feederId: String) {
        log(TAG, INFO) { "snooze($feederId)" }
        setSnoozedAt(setOf(feederId), Instant.now())
        // Drop the visible alerts for it right away.
        notifications.cancelServerOffline(feederId)
        notifications.cancelServerProblems(feederId)
    }

    private suspend fun setSnoozedAt(feederIds: Set<String>, at: Instant?) {
        // Matches configs by receiverId.toFeederMonitorId(), so the ids passed in must be in that
        // form. Passing null as the time removes the snooze.
        feederSettings.feederGroup.update { group ->
            group.copy(
                configs = group.configs.map { config ->
                    if (config.receiverId.toFeederMonitorId() in feederIds) config.copy(offlineCheckSnoozedAt = at) else config
                }.toSet()
            )
        }
    }

    companion object {
        private val TAG = logTag("Feeder", "Server", "Alerts")
    }
}
