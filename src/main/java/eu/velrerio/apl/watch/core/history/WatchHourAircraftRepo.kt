/*
 * Fetches one backend page of aircraft for a watch hour and retries transient failures before
 * giving up. Each pass of the loop calls the endpoint inside an authenticated session and returns
 * the page on success. A retriable failure yields a wait, which is logged and slept before the
 * next attempt; other failures propagate to the caller.
 */
package eu.velrerio.apl.watch.core.history

import eu.velrerio.apl.common.debug.logging.log
import eu.velrerio.apl.common.debug.logging.logTag
import eu.velrerio.apl.server.api.ServerApiException
import eu.velrerio.apl.server.api.getRetryAfter
import eu.velrerio.apl.server.api.ServerEndpoint
import eu.velrerio.apl.server.api.WatchHourAircraftPage
import eu.velrerio.apl.server.session.SessionManager
import eu.velrerio.apl.watch.core.server.WatchListSync
import eu.velrerio.apl.watch.core.server.WatchListSyncScheduler

import java.io.IOException
import java.time.Duration
import java.time.Instant
import java.util.concurrent.ConcurrentHashMap

import kotlinx.coroutines.delay

/**
 * Reads the backend's per-hour aircraft pages for server-backed
 * watches through [SessionManager.authedAs].
 */
class WatchHourAircraftRepo(
    private val endpoint: ServerEndpoint,
    private val sessionManager: SessionManager,
    private val watchListSync: WatchListSync,
    private val syncScheduler: WatchListSyncScheduler,
) {

    /**
     * Hour pages keyed by installation, server watch, revision and hour, so entries from different
     * revisions or installations stay apart.
     */
    internal val cache = ConcurrentHashMap<CacheKey, WatchActivityTimeline.Hour>()

    internal data class CacheKey(
        val installationId: String,
        val serverWatchId: String,
        val revision: Long,
        val hour: Instant,
    )

    class InstallationChangedException(message: String) : Exception(message)

    /**
     * Fetches one page for [hour]. Rate-limit responses (429/503) with a
     * short enough retry-after and network errors are retried, up to
     * [MAX_ATTEMPTS] attempts in total.
     */
    suspend fun fetchPage(identity: WatchServerIdentity, hour: Instant, cursor: String?): WatchHourAircraftPage {
        var attempt = 0
        while (true) {
            attempt++
            val retryAfter = try {
                // On success this return leaves the function; the try expression only yields a
                // value when a caught failure is going to be retried.
                return sessionManager.authedAs { session ->
                    endpoint.getWatchHourAircraft(session, identity.localId, identity.serverWatchId, identity.revision, hour, cursor)
                }
            } catch (e: ServerApiException) {
                // Any status other than 429 or 503 is rethrown at once, without waiting.
                if (e.status != 429 && e.status != 503) throw e
                // For example, retry-after 10s on try 1 waits 10s, while 31s is thrown at once; a
                // failure on try 3 is always rethrown.
                if (attempt >= MAX_ATTEMPTS || e.getRetryAfter() > MAX_WAIT) throw e
                e.getRetryAfter()
            } catch (e: IOException) {
                if (attempt >= MAX_ATTEMPTS) throw e
                // Network errors carry no server hint, so they wait a fixed two seconds.
                NETWORK_RETRY_WAIT
            }
            log(TAG) {
                "fetchPage(${identity.localId}, $hour, $cursor): try $attempt failed, retrying in $retryAfter"
            }
            // Suspends rather than blocking the thread, so cancelling the coroutine also stops the
            // retries.
            delay(retryAfter.toMillis())
        }
    }

    companion object {
        /** Total attempts per page, including the first one. */
        private const val MAX_ATTEMPTS = 3
        private val MAX_WAIT = Duration.ofSeconds(30)
        private val NETWORK_RETRY_WAIT = Duration.ofSeconds(2)
        internal val TAG = logTag("Watch", "Hour", "Aircraft")
    }
}
