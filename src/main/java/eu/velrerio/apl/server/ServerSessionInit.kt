package eu.velrerio.apl.server

import eu.velrerio.apl.common.debug.logging.Logging.Priority.ERROR
import eu.velrerio.apl.common.debug.logging.asLog
import eu.velrerio.apl.common.debug.logging.log
import eu.velrerio.apl.common.debug.logging.logTag
import eu.velrerio.apl.server.access.AccessRepo
import eu.velrerio.apl.server.session.SessionManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import java.time.Duration

/** Sets up the server session once the app has started. */
class ServerSessionInit(
    private val appScope: CoroutineScope,
    internal val sessionManager: SessionManager,
    internal val accessRepo: AccessRepo,
    internal val serverClock: ServerClock,
) {

    private var isInit = false

    fun setup() {
        if (isInit) return
        isInit = true
        appScope.launch { establishSession() }
    }

    companion object {
        internal val TAG = logTag("Server", "SessionInit")

        /** A stored access younger than this is used as it is; an older one is fetched again. */
        internal val MAX_ACCESS_AGE: Duration = Duration.ofHours(6)
    }
}

/** Establishes the server session at app start: reuses fresh access, otherwise refreshes it. */
internal suspend fun ServerSessionInit.establishSession() {
    // Waits for the stored access to load first; reading state earlier could see null and trigger
    // a needless refresh.
    accessRepo.loadJob.join()
    // A null state counts as not fresh and leads to a refresh. The age bound is inclusive, and a
    // fetchedAt later than now gives a negative age, which also counts as fresh.
    val freshEnough = accessRepo.state.value?.let {
        Duration.between(it.fetchedAt, serverClock.now()) <= ServerSessionInit.MAX_ACCESS_AGE
    } ?: false
    // Failures are logged and not rethrown, so app start continues without a session.
    try {
        if (freshEnough) {
            sessionManager.ensureSession()
        } else {
            accessRepo.refresh(request = "app-start", repair = false)
        }
    } catch (e: Exception) {
        log(ServerSessionInit.TAG, ERROR) { "Could not establish a server session: ${e.asLog()}" }
    }
}
