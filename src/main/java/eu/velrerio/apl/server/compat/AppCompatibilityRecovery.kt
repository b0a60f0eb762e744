package eu.velrerio.apl.server.compat

import eu.velrerio.apl.common.coroutine.AppScope
import eu.velrerio.apl.common.debug.logging.Logging.Priority.WARN
import eu.velrerio.apl.common.debug.logging.asLog
import eu.velrerio.apl.common.debug.logging.log
import eu.velrerio.apl.common.debug.logging.logTag
import eu.velrerio.apl.server.access.AccessRepo
import eu.velrerio.apl.watch.core.server.WatchListSyncScheduler
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import javax.inject.Inject
import javax.inject.Singleton

/**
 * Watches [AppCompatibility.state] and, once the app leaves a blocked state, refreshes the
 * server access via [AccessRepo] and schedules a watch-list sync.
 *
 * The `CancellationException` rethrow inside [recoverAccess] keeps cancellation of the
 * refresh coroutine from being logged as a failure.
 */
@Singleton
class AppCompatibilityRecovery @Inject constructor(
    @param:AppScope private val appScope: CoroutineScope,
    private val compatibility: AppCompatibility,
    private val accessRepo: AccessRepo,
    private val watchListSyncScheduler: WatchListSyncScheduler,
) {

    // Guards against starting the state collector more than once.
    private var isInit: Boolean = false

    fun setup() {
        if (isInit) return
        isInit = true
        appScope.launch {
            var lastResult: CompatState? = null
            // Null emissions are skipped before lastResult is touched, so they never count as a
            // previous state.
            compatibility.state.collect { result ->
                if (result == null) return@collect
                val previous = lastResult
                // This is recorded before the blocked check, so a blocked result becomes the
                // previous value for the next emission.
                lastResult = result
                // Fire once per blocked->unblocked transition only.
                val blocked = result == CompatState.UpdateRequired ||
                    result == CompatState.Unknown
                if (blocked) return@collect
                // A null previous means this is the first non-null result, so an unblocked result
                // seen first, such as OK at startup, still triggers recovery.
                val wasGateBlocked = previous == null ||
                    previous == CompatState.UpdateRequired ||
                    previous == CompatState.Unknown
                if (wasGateBlocked) {
                    recoverAccess()
                }
                // Both success states kick a deferred watch-list push.
                watchListSyncScheduler.requestSync("update-unblocked")
            }
        }
    }

    private fun recoverAccess(): Unit {
        // This runs in its own coroutine so the collector keeps receiving states while the refresh
        // is in flight.
        appScope.launch {
            try {
                accessRepo.refresh(
                    request = "update-unblocked",
                    repair = false,
                )
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                log(TAG, WARN) { "Access refresh failed: ${e.asLog()}" }
            }
        }
    }

    companion object {
        private val TAG = logTag("Server", "Compat", "Recovery")
    }
}
