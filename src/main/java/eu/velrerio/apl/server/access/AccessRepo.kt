package eu.velrerio.apl.server.access

import android.os.SystemClock
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import eu.velrerio.apl.common.datastore.createValue
import eu.velrerio.apl.common.debug.logging.Logging.Priority.INFO
import eu.velrerio.apl.common.debug.logging.Logging.Priority.WARN
import eu.velrerio.apl.common.debug.logging.asLog
import eu.velrerio.apl.common.debug.logging.log
import eu.velrerio.apl.common.debug.logging.logTag
import eu.velrerio.apl.common.network.NetworkStateProvider
import eu.velrerio.apl.server.ServerClock
import eu.velrerio.apl.server.api.ServerApiException
import eu.velrerio.apl.server.api.ServerEndpoint
import eu.velrerio.apl.server.api.UsageUpdate
import eu.velrerio.apl.server.api.retryAfter
import eu.velrerio.apl.server.session.SessionManager
import eu.velrerio.apl.server.session.SessionRevokedException
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.serialization.json.Json
import java.io.IOException
import java.time.Duration
import java.util.concurrent.atomic.AtomicLong

/**
 * What this installation may use, fetched from the server (`v1/access`) and kept across restarts.
 * It is fetched again when a session becomes active, when the network returns after a failed
 * fetch, when the usage period rolls over or the usage scope changes, and on request.
 */
class AccessRepo(
    private val appScope: CoroutineScope,
    dataStore: DataStore<Preferences>,
    json: Json,
    private val endpoint: ServerEndpoint,
    val sessionManager: SessionManager,
    private val serverClock: ServerClock,
    val networkStateProvider: NetworkStateProvider,
) {

    internal val persisted = dataStore.createValue<AccessState?>("access.state", null, json)

    internal val _state = MutableStateFlow<AccessState?>(null)
    val state: StateFlow<AccessState?> = _state.asStateFlow()

    /** The known access, once there is one. */
    val access: Flow<AccessState> = state.filterNotNull()

    internal val refreshLock = Mutex()

    /** Numbers the fetches of [refresh]; an answer is taken only while no later fetch's was. */
    private val fetchCount = AtomicLong()
    private var latestTaken = 0L
    internal var retryJob: Job? = null

    /** A fetch failed for want of a connection; the next available network fetches again. */
    @Volatile
    internal var retryWanted = false

    private var retryAttempt = 0
    private var lastTrigger: AccessRepoTrigger? = null
    private var rolloverJob: Job? = null

    /** Restores the stored access; readers of [state] wait for it. */
    val loadJob: Job = appScope.launch { AccessRepoWatcher(this@AccessRepo, LOAD).run() }

    init {
        appScope.launch {
            loadJob.join()
            state.value?.let(::scheduleRollover)
        }
        appScope.launch { AccessRepoWatcher(this@AccessRepo, SESSION).run() }
        appScope.launch { AccessRepoWatcher(this@AccessRepo, NETWORK).run() }
    }

    /**
     * Fetches the access now. [request] names the reason for the log; [repair] first renews the
     * session's tokens.
     */
    suspend fun refresh(request: String, repair: Boolean) {
        val fetch = fetchCount.incrementAndGet()
        refreshLock.withLock {
            retryJob?.cancel()
            retryJob = null
            retryWanted = false
            lastTrigger = AccessRepoTrigger(request, SystemClock.elapsedRealtime())
        }
        log(TAG) { "refresh(${lastTrigger}, repair=$repair)" }
        try {
            if (repair) sessionManager.refreshNow()
            val response = sessionManager.authed { token ->
                endpoint.call { endpoint.api.access(ServerEndpoint.bearer(token)) }
            }
            serverClock.noteServerTime(response.serverTime)
            val fetched = AccessState.of(response, serverClock.now())
            // An answer to an earlier fetch that lands after a later one's is dropped.
            val newest = synchronized(fetchCount) {
                if (fetch > latestTaken) {
                    latestTaken = fetch
                    _state.value = fetched
                }
                latestTaken == fetch
            }
            if (!newest) return
            persisted.value(fetched)
            retryAttempt = 0
            scheduleRollover(fetched)
        } catch (e: CancellationException) {
            throw e
        } catch (e: SessionRevokedException) {
            log(TAG, WARN) { "refresh($request): installation revoked" }
        } catch (e: IOException) {
            log(TAG, WARN) { "refresh($request) failed: ${e.asLog()}" }
            retryWanted = true
            scheduleRetry(request, null)
        } catch (e: ServerApiException) {
            log(TAG, WARN) { "refresh($request): ${e.code} (HTTP ${e.status})" }
            if (e.isRetryableSameRequest) scheduleRetry(request, e.retryAfter.takeIf { !it.isZero })
        }
    }

    /** Like [refresh], unless the last fetch began less than [THROTTLE] ago. */
    suspend fun refreshThrottled(reason: String) {
        val last = refreshLock.withLock { lastTrigger }
        if (last != null && SystemClock.elapsedRealtime() - last.elapsed < THROTTLE.toMillis()) {
            log(TAG) { "refreshThrottled($reason): skipped, last $last" }
            return
        }
        refresh(reason, false)
    }

    /** Takes the usage a data answer reported into the known access. */
    suspend fun applyUsage(update: UsageUpdate) {
        loadJob.join()
        val current = _state.value ?: return
        if (update.scope != current.usageScope) {
            appScope.launch { AccessRepoWatcher(this@AccessRepo, SCOPE_CHANGE).run() }
            return
        }
        if (update.resetsAt != current.usage.resetsAt) {
            appScope.launch { AccessRepoWatcher(this@AccessRepo, ROLLOVER).run() }
            return
        }
        val usage = when (update.bucket) {
            "viewing" -> current.usage.copy(viewing = update.allowance)
            "search" -> current.usage.copy(search = update.allowance)
            "watch" -> current.usage.copy(watch = update.allowance)
            else -> return
        }
        val updated = current.copy(usage = usage)
        // A state fetched meanwhile is newer than this usage and stays.
        if (!_state.compareAndSet(current, updated)) return
        persisted.value(updated)
    }

    private suspend fun scheduleRetry(reason: String, after: Duration?) {
        val wait = after?.toMillis()
            ?: (RETRY_BASE.toMillis() shl retryAttempt.coerceAtMost(5)).coerceAtMost(RETRY_MAX.toMillis())
        retryAttempt++
        log(TAG, INFO) { "Retrying access in ${wait}ms ($reason)" }
        refreshLock.withLock {
            retryJob?.cancel()
            retryJob = appScope.launch { AccessRepoScheduleRetry(wait, this@AccessRepo, reason).run(this) }
        }
    }

    /** Fetches again once the usage period of [state] has ended. */
    private fun scheduleRollover(state: AccessState) {
        rolloverJob?.cancel()
        rolloverJob = appScope.launch {
            val wait = state.usage.resetsAt - serverClock.now().toEpochMilli()
            if (wait > 0) delay(wait)
            AccessRepoWatcher(this@AccessRepo, ROLLOVER).run()
        }
    }

    companion object {
        private val TAG = logTag("Server", "Access")

        private val THROTTLE: Duration = Duration.ofMinutes(1)
        private val RETRY_BASE: Duration = Duration.ofSeconds(30)
        private val RETRY_MAX: Duration = Duration.ofMinutes(15)

        // AccessRepoWatcher ids
        private const val SESSION = 0
        private const val NETWORK = 1
        private const val ROLLOVER = 2
        private const val SCOPE_CHANGE = 3
        private const val LOAD = 4
    }
}
