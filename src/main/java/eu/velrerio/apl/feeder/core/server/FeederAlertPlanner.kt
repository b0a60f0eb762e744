package eu.velrerio.apl.feeder.core.server

import eu.velrerio.apl.feeder.core.config.FeederConfig

/**
 * Feeder-level monitor alerts. Compares each monitor's latest health/problems against what state says it already
 * notified, and emits one alert per transition per feeder. Multiple problems ride along in one notification and
 * only their composition changing re-posts.
 *
 * Pure function of server state + the feeder configs + clock; the only side effects are returned [Action]s,
 * executed by the caller.
 */
object FeederAlertPlanner {

    /** Executed by the caller, in order. */
    sealed interface Action {
        data class PostOffline(val feederId: String, val label: String, val offlineSince: Long?) : Action
        data class PostRecovered(val feederId: String, val label: String, val offlineForMillis: Long?) : Action
        data class PostProblems(
            val feederId: String,
            val label: String,
            val problems: List<String>,
            val update: Boolean,
        ) : Action

        data class CancelProblems(val feederId: String) : Action
        data class CancelOffline(val feederId: String) : Action
    }

    /**
     * [actions] for the caller; [notified] is what state becomes; [snoozeClears] are feeders whose offline snooze
     * can be cleared.
     */
    data class Plan(
        val actions: List<Action>,
        val notified: Map<String, FeederServerState.Notified>,
        val notifiedInitialized: Boolean,
        val snoozeClears: Set<String>,
    )

    /**
     * Offline horizon in minutes, clamped to 15..2880 and 2880 when no check is configured: a
     * 10-minute timeout becomes 15, a 3-day one (4320) becomes 2880.
     */
    fun from(feeders: Set<FeederConfig>): List<DesiredFeederMonitor> =
        feeders
            // One record per monitor id.
            .effectiveByFeederMonitorId()
            .map { (id, feeder) ->
                DesiredFeederMonitor(
                    feederId = id,
                    offlineAfterMinutes = feeder.offlineCheckTimeout
                        ?.let { it.toMinutes().coerceIn(15L, 2880L).toInt() }
                        ?: 2880,
                )
            }

    fun plan(
        state: FeederServerState,
        feeders: Collection<FeederConfig>,
        notifyEnabled: Boolean,
        nowMillis: Long,
    ): Plan {
        // Nothing is planned until a cursor exists, so the silent first-pass baseline waits for
        // the first real poll.
        if (state.cursor == null) return Plan(emptyList(), state.notified, state.notifiedInitialized, emptySet())
        val byId = feeders.effectiveByFeederMonitorId()
        val actions = mutableListOf<Action>()
        val notified = mutableMapOf<String, FeederServerState.Notified>()
        val snoozeClears = mutableSetOf<String>()

        // Orphaned (feeder removed from config or its monitor gone): clear its notifications and drop its
        // remembered state.
        state.notified.keys
            .filterNot { byId.containsKey(it) && state.monitors.containsKey(it) }
            .forEach { gone ->
                actions += Action.CancelOffline(gone)
                actions += Action.CancelProblems(gone)
            }

        // Feeders without a monitor, and orphans, get no entry in the returned map, so their state
        // is dropped.
        byId.forEach { (id, feeder) ->
            val monitor = state.monitors[id] ?: return@forEach
            val healthSince = monitor.healthSince
            // State remembered for a different backend monitor on the same slot is stale: drop its visible
            // alerts and start from a fresh record instead of inheriting bookkeeping from another id.
            val existed = state.notified[id]
            // A record for another monitorId counts as absent: both alerts are cancelled and the
            // record starts empty.
            val comparable = existed?.takeIf { it.monitorId == monitor.monitorId }
            if (existed != null && comparable == null) {
                actions += Action.CancelOffline(id)
                actions += Action.CancelProblems(id)
            }
            val healthActive = monitor.status == "active"
            // Offline needs an active monitor; online is taken from health alone.
            val offline = healthActive && monitor.health == "offline"
            val online = monitor.health == "online"
            val snoozedAt = feeder.offlineCheckSnoozedAt?.toEpochMilli()
            val snoozeArmed = snoozedAt != null
            // `healthSince > snoozedAt` means the current health cycle started after the snooze. A snoozed
            // feeder that is online without eligible problems clears as well.
            val cycleialAfterSnooze = snoozedAt != null && healthSince != null && healthSince > snoozedAt
            val problemSet = eligible(feeder, notifyEnabled, monitor.problems)
            val problemsOnlyAfterSnooze = snoozeArmed && problemSet.isEmpty() && !cycleialAfterSnooze
            // Only an online feeder clears its snooze, and only through one of the two conditions
            // above.
            val snoozeCleared = online && (cycleialAfterSnooze || problemsOnlyAfterSnooze)
            if (snoozeCleared) snoozeClears += id

            // The first pass still emits cancels for orphans and replaced monitors, but posts
            // nothing.
            if (!state.notifiedInitialized) {
                // First pass: record the current state as already notified without posting anything. Offline
                // only counts while an offline check is configured.
                val armOffline = offline && feeder.offlineCheckTimeout != null
                notified[id] = FeederServerState.Notified(
                    monitorId = monitor.monitorId,
                    offline = armOffline,
                    offlineSince = healthSince.takeIf { armOffline },
                    problems = if (healthActive) problemSet.toSet() else emptySet(),
                )
                return@forEach
            }
            // Without a label, the last 4 characters of the receiver id are shown.
            val label = feeder.label ?: feeder.receiverId.takeLast(4)
            var record = comparable ?: FeederServerState.Notified(monitorId = monitor.monitorId)

            when {
                feeder.offlineCheckTimeout == null -> {
                    // No offline check configured: clear any offline alert that is still shown.
                    if (record.offline) actions += Action.CancelOffline(id)
                    record = record.copy(offline = false, offlineSince = null)
                }

                offline -> {
                    // While snoozed, record.offline stays false, so the alert posts once the
                    // snooze clears if the feeder is still offline.
                    val isTransition = !record.offline && !snoozeArmed
                    if (isTransition) {
                        actions += Action.PostOffline(id, label, healthSince)
                        record = record.copy(offline = true, offlineSince = healthSince)
                    }
                }

                online && record.offline -> {
                    when {
                        // Snoozed while offline: clear silently instead of posting a recovery.
                        snoozeArmed -> actions += Action.CancelOffline(id)
                        else -> actions += Action.PostRecovered(
                            id, label,
                            // A negative duration is reported as null.
                            record.offlineSince
                                ?.let { (healthSince ?: nowMillis) - it }
                                ?.takeIf { it >= 0 },
                        )
                    }
                    record = record.copy(offline = false, offlineSince = null)
                }

                !online -> {} // checking/pending: keep state, re-evaluate next poll
            }

            // Problems are only posted while notifications are enabled and no snooze is armed.
            val shown = record.problems
            val problemWorthPosting = notifyEnabled && !snoozeArmed
            if (healthActive) {
                // Removes duplicates and keeps the first-seen order.
                val set = problemSet.toMutableSet().toList()
                val appeared = set.filter { it !in shown }
                // Shown problems that are still live.
                val nowCount = shown.intersect(set.toSet())
                when {
                    // A new problem reposts the whole current set. If posting is not allowed, new
                    // ones stay unrecorded and post later.
                    appeared.isNotEmpty() && problemWorthPosting -> {
                        actions += Action.PostProblems(id, label, set, update = false)
                        record = record.copy(problems = set.toSet())
                    }
                    // Some shown problems are gone: update the notification with the remaining ones, or cancel it.
                    nowCount.size != shown.size -> {
                        // Cancels when nothing shown remains, or when snoozed or disabled.
                        if (nowCount.isNotEmpty() && problemWorthPosting) {
                            actions += Action.PostProblems(id, label, set.filter { it in nowCount }, update = true)
                        } else {
                            actions += Action.CancelProblems(id)
                        }
                        // Keep only the shown problems that are still live.
                        record = record.copy(problems = nowCount)
                    }
                }
            } else {
                // Monitor not active: don't iterate its stale view, but drop no longer eligible problems from
                // state.
                val pruned = eligible(feeder, notifyEnabled, shown)
                if (pruned.size != shown.size) {
                    if (pruned.isNotEmpty() && problemWorthPosting) {
                        actions += Action.PostProblems(id, label, pruned, update = true)
                    } else {
                        actions += Action.CancelProblems(id)
                    }
                    record = record.copy(problems = pruned.toSet())
                }
            }
            notified[id] = record
        }

        // Later calls compare against this state instead of baselining again.
        return Plan(actions, notified, notifiedInitialized = true, snoozeClears)
    }

    /**
     * Problem keys eligible for user alerts: none while notifications are disabled; keys with a known category
     * only when the feeder notifies about that category.
     */
    fun eligible(
        feeder: FeederConfig,
        notifyEnabled: Boolean,
        problems: Collection<String>,
    ): List<String> = problems.filter { key ->
        notifyEnabled &&
            (when (key) {
                "mlat_missing", "mlat_outliers", "mlat_no_peers", "mlat_bad_sync" -> FeederProblemCategory.MLAT
                "duplicate_uuid", "flapping" -> FeederProblemCategory.CONNECTION
                "deaf" -> FeederProblemCategory.MESSAGE_RATE
                else -> null
            }?.let { FeederConfig.notifiesAbout(feeder, it) } ?: true)
    }

    /**
     * Merges [planned] into [stored] without additions: a key whose monitor identity changed keeps the new
     * identity with a reset value.
     */
    fun withoutAdditions(
        stored: Map<String, FeederServerState.Notified>,
        planned: Map<String, FeederServerState.Notified>,
    ): Map<String, FeederServerState.Notified> = planned.mapValues { (id, record) ->
        val old = stored[id]?.takeIf { it.monitorId == record.monitorId }
        // Only keys in planned survive. For problems, stored {a, b} and planned {b, c} give {b}.
        if (old == null) {
            // No comparable old identity (new feeder, or recreated id): start from an empty record.
            FeederServerState.Notified(monitorId = record.monitorId)
        } else {
            // A field survives only when both the stored and the planned record have it.
            val offline = old.offline && record.offline
            record.copy(
                offline = offline,
                offlineSince = old.offlineSince.takeIf { offline },
                problems = old.problems.intersect(record.problems),
            )
        }
    }
}
