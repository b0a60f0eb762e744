package eu.velrerio.apl.feeder.core.server

import eu.velrerio.apl.common.chart.ChartPoint
import eu.velrerio.apl.common.debug.logging.Logging.Priority.WARN
import eu.velrerio.apl.common.debug.logging.log
import eu.velrerio.apl.common.debug.logging.logTag
import eu.velrerio.apl.server.ServerClock
import eu.velrerio.apl.server.api.FeederHistoryHour
import eu.velrerio.apl.server.api.FeederHistoryResponse
import eu.velrerio.apl.server.api.ServerApiException
import eu.velrerio.apl.server.api.ServerEndpoint
import eu.velrerio.apl.server.api.getRetryAfter
import eu.velrerio.apl.server.session.SessionManager
import java.time.Duration
import java.time.Instant
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * Per-key hourly feeder history covering the last [WINDOW], with client-side
 * `hour` dedup. Fetches are incremental: only hours from the oldest non-final
 * cached hour (or the hour after the newest cached one) are requested, and
 * incoming hours overwrite cached entries of the same `hour`.
 *
 * The cache is dropped while server mode is inactive and whenever the
 * installation changes. A 429 response holds back refetches for the
 * server's retry-after period.
 */
internal class FeederHistoryRepo(
    private val sessionManager: SessionManager,
    private val endpoint: ServerEndpoint,
    private val serverClock: ServerClock,
    private val serverMode: FeederServerMode,
) {

    private val lock = Mutex()
    private val cache = mutableMapOf<String, Window>()
    private var cacheInstallation: String? = null
    /**
     * One hold for all keys, so a 429 on one key also stops refetches for every other key.
     */
    private var notBeforeElapsed: Long? = null

    /**
     * The whole body, including the network call, runs under one mutex, so calls for different
     * keys run one after another.
     */
    suspend fun get(key: String, duration: Duration): List<FeederHistoryHour> = lock.withLock {
        val state = serverMode.current()
        if (!state.isActive) {
            cache.clear()
            notBeforeElapsed = null
            cacheInstallation = null
            return@withLock emptyList()
        }
        val installationId = state.server?.installationId
        // On the first call a null installationId equals the initial null, so nothing is cleared.
        if (installationId != cacheInstallation) {
            log(TAG) { "get(): installation changed from $cacheInstallation to $installationId" }
            cache.clear()
            notBeforeElapsed = null
            cacheInstallation = installationId
        }
        val nowElapsed = serverClock.elapsed()
        val reachStartMs = serverClock.now().minus(WINDOW).toEpochMilli()

        val cached = cache[key]
        val result = (cached?.hours ?: emptyList()).filter { it.hour >= reachStartMs }
        // A fresh entry is returned without a network call, still trimmed to the window because it
        // may have aged past reachStartMs.
        if (cached != null && nowElapsed - cached.fetchedAtElapsed < duration.toMillis()) return@withLock result

        // 429 protection: don't refetch during the hold.
        notBeforeElapsed?.let { holdUntil ->
            if (nowElapsed < holdUntil) {
                log(TAG) { "get($key): held back for ${holdUntil - nowElapsed} ms" }
                return@withLock result
            }
        }

        // Incremental: fetch from the oldest non-final cached hour, or from
        // the hour after the newest cached one if all are final.
        val since = if (result.isNotEmpty()) {
            // Non-final hours can still change, so the fetch starts at the first one. If every
            // cached hour is final and the newest is at 10:00, since is 11:00.
            result.firstOrNull { !it.isFinal }?.hour
                ?: (result.last().hour + HOUR.toMillis())
        } else {
            reachStartMs
        }

        val response: FeederHistoryResponse = try {
            sessionManager.authed {
                endpoint.getFeederHistory(it, key, since)
            }
        } catch (e: ServerApiException) {
            when (e.status) {
                429 -> {
                    val backoff = e.getRetryAfter()
                    log(TAG, WARN) { "get($key): throttled, holding history back for $backoff" }
                    // The hold is measured from after the failed call, not from nowElapsed, so
                    // time spent on the request doesn't shorten it.
                    notBeforeElapsed = serverClock.elapsed() + backoff.toMillis()
                    return@withLock result
                }
                // A not-monitored feeder drops its cached hours so no stale history is returned
                // for it.
                404 if (e.code == "feeder_not_monitored") -> {
                    log(TAG) { "get($key): not monitored" }
                    cache.remove(key)
                    return@withLock emptyList()
                }
                else -> throw e
            }
        }

        // Last-write-wins by hour: cached entries first, incoming overwrites.
        // Then re-apply the window bound so neither cache nor return value
        // keeps hours older than the cap.
        val merged = (cached?.hours ?: emptyList())
            .associateBy { it.hour }
            .plus(response.hours.associateBy { it.hour })
            .values
            .filter { it.hour >= reachStartMs }
            .sortedBy { it.hour }
        // The stamp is nowElapsed from before the request, so the entry's age includes the request
        // time.
        cache[key] = Window(hours = merged, fetchedAtElapsed = nowElapsed)
        merged
    }

    /**
     * Msgs/s sparkline over the last [SPARKLINE_WINDOW], skipping hours
     * without a finite average.
     */
    suspend fun messageRateSparkline(key: String, duration: Duration): List<ChartPoint> {
        val hours = get(key, duration)
        // The sparkline uses only the last 7 of the up to 30 cached days.
        val sinceMs = serverClock.now().minus(SPARKLINE_WINDOW).toEpochMilli()
        return hours
            .filter { it.hour >= sinceMs }
            .mapNotNull { hour ->
                hour.msgsPerSecondAvg
                    ?.takeIf { it.isFinite() }
                    ?.let { ChartPoint(Instant.ofEpochMilli(hour.hour), it) }
            }
    }

    private data class Window(
        val hours: List<FeederHistoryHour>,
        val fetchedAtElapsed: Long,
    )

    companion object {
        val MAX_AGE: Duration = Duration.ofMinutes(10)

        // Client reach (fetch span / merge cap): 30 days.
        private val WINDOW = Duration.ofDays(30)

        private val SPARKLINE_WINDOW = Duration.ofDays(7)
        private val HOUR = Duration.ofHours(1)

        val TAG: String = logTag("Feeder", "Server", "History")
    }
}
