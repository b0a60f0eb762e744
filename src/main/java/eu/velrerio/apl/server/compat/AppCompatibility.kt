package eu.velrerio.apl.server.compat

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences

import eu.velrerio.apl.common.BuildConfigWrap
import eu.velrerio.apl.common.datastore.createValue
import eu.velrerio.apl.common.debug.logging.Logging.Priority.ERROR
import eu.velrerio.apl.common.debug.logging.Logging.Priority.INFO
import eu.velrerio.apl.common.debug.logging.Logging.Priority.WARN
import eu.velrerio.apl.common.debug.logging.asLog
import eu.velrerio.apl.common.debug.logging.log
import eu.velrerio.apl.common.debug.logging.logTag
import eu.velrerio.apl.server.api.MetaResponse

import java.time.Instant
import java.util.concurrent.CancellationException

import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.serialization.json.Json

/**
 * Tracks whether the server still supports the installed app build. The last verdict is stored
 * together with the build it was made for, so it survives a restart but not an app update.
 */
class AppCompatibility(
    scope: CoroutineScope,
    store: DataStore<Preferences>,
    json: Json,
) {

    private val versionCode: Long = BuildConfigWrap.VERSION_CODE

    /**
     * null means no check has been stored yet.
     */
    private val snapshot = store.createValue<CompatSnapshot?>("compat.snapshot", null, json)

    /**
     * Kept outside the snapshot, which gets replaced on every check, so that the user's "not now"
     * survives it.
     */
    private val dismissed = store.createValue<Int?>("compat.recommendation.dismissed", null, json)

    private val _state = MutableStateFlow<CompatState>(CompatState.Unknown)
    val state: StateFlow<CompatState> = _state.asStateFlow()

    private val lock = Mutex()
    private var generation = 0L
    private var checkedAt: Instant? = null

    private val loaded = CompletableDeferred<Unit>()

    init {
        // invokeOnCompletion fires whether load() returns, throws or is cancelled, so
        // awaitLoaded() never hangs on a failed read.
        scope.launch { load() }.invokeOnCompletion { loaded.complete(Unit) }
    }

    val dismissedRecommendation: Flow<Int?> = dismissed.flow.map { it }

    suspend fun awaitLoaded() {
        loaded.await()
    }

    suspend fun load() {
        val stored = try {
            snapshot.flow.first()
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            log(TAG, ERROR) { "Reading the stored compatibility failed: ${e.asLog()}" }
            // An unreadable store falls back to Ok, and checkedAt stays null.
            _state.value = CompatState.Ok
            return
        }
        // A snapshot written by another build was judged against that build's version, not this one.
        if (stored != null && stored.appVersionCode != versionCode) {
            log(TAG, INFO) { "Dropping the compatibility stored for build ${stored.appVersionCode}" }
            try {
                snapshot.value(null)
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                log(TAG, WARN) { "Clearing the stored compatibility failed: ${e.asLog()}" }
            }
            // checkedAt stays null here, so the stale snapshot's time is not taken as a check of
            // this build.
            _state.value = CompatState.Ok
            return
        }
        checkedAt = stored?.checkedAt
        _state.value = when (stored?.result) {
            null, CompatSnapshot.Result.OK -> CompatState.Ok
            CompatSnapshot.Result.RECOMMENDED -> {
                // A RECOMMENDED snapshot without a version falls back to Ok.
                stored.recommendedVersion?.let { CompatState.UpdateRecommended(it) }
                    ?: CompatState.Ok
            }
            CompatSnapshot.Result.REQUIRED -> CompatState.UpdateRequired
        }
        log(TAG) { "Loaded: ${_state.value}, checkedAt=$checkedAt" }
    }

    /** Returns the current generation; [applyMeta] ignores requirements fetched under an older one. */
    suspend fun beginCheck(): Long {
        awaitLoaded()
        // Reading under the lock pairs this value with the increment in noteRefusal.
        return lock.withLock { generation }
    }

    /** The user waved the recommendation away - remember which one quietly. */
    suspend fun dismissRecommendation(recommended: Int) {
        try {
            dismissed.value(recommended)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            log(TAG, ERROR) { "Storing the dismissed recommendation failed: ${e.asLog()}" }
        }
    }

    /**
     * Applies the server's version requirements. Returns whether they were applied: requirements
     * from a generation that has moved on since [beginCheck] are ignored.
     */
    suspend fun applyMeta(at: Long, meta: MetaResponse, now: Instant): Boolean {
        awaitLoaded()
        return lock.withLock {
            // This runs under the same lock as noteRefusal, so a refusal cannot slip in between
            // this check and the write.
            if (at != generation) {
                log(TAG, INFO) { "Ignoring requirements from generation $at, now $generation" }
                return@withLock false
            }
            val state = when {
                // The minimum is checked first. For example, with minimum 42 and recommended 45,
                // build 40 gives UpdateRequired, 43 gives UpdateRecommended(45), and 45 gives Ok.
                // Equal counts as supported.
                versionCode < meta.minSupportedAppVersion -> CompatState.UpdateRequired
                versionCode < meta.recommendedAppVersion -> CompatState.UpdateRecommended(meta.recommendedAppVersion)
                else -> CompatState.Ok
            }
            log(TAG) { "applyMeta($meta): $state" }
            _state.value = state
            checkedAt = now
            persist(state)
            true
        }
    }

    suspend fun lastCheckedAt(): Instant? {
        awaitLoaded()
        return lock.withLock { checkedAt }
    }

    /** The server refused this app version. */
    suspend fun noteRefusal() {
        // Wait for the stored state so that it cannot overwrite this one later.
        awaitLoaded()
        lock.withLock {
            // Bumping the generation makes applyMeta drop any check begun before this refusal, so
            // a late Ok cannot replace UpdateRequired.
            generation++
            val after = CompatState.UpdateRequired
            if (_state.value != after) log(TAG, WARN) { "The server requires a newer app" }
            _state.value = after
            persist(after)
        }
    }

    private suspend fun persist(state: CompatState) {
        val result = when (state) {
            CompatState.UpdateRequired -> CompatSnapshot.Result.REQUIRED
            is CompatState.UpdateRecommended -> CompatSnapshot.Result.RECOMMENDED
            else -> CompatSnapshot.Result.OK
        }
        // checkedAt must already be updated by the caller. noteRefusal leaves it as it was.
        val stored = CompatSnapshot(
            appVersionCode = versionCode,
            result = result,
            recommendedVersion = (state as? CompatState.UpdateRecommended)?.recommendedVersion,
            checkedAt = checkedAt,
        )
        // A failed write is only logged. The in-memory state stays as set, and the next load reads
        // the older snapshot.
        try {
            snapshot.value(stored)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            log(TAG, ERROR) { "Storing the compatibility failed: ${e.asLog()}" }
        }
    }

    companion object {
        private val TAG = logTag("Server", "Compat")
    }
}
