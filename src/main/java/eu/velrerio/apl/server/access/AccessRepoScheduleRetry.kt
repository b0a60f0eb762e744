/*
 * Waits the given delay, clears the repo's retry handle under its refresh lock, then refreshes
 * with the reason suffixed by "-retry".
 */
package eu.velrerio.apl.server.access

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.sync.withLock

class AccessRepoScheduleRetry(
    private val wait: Long,
    private val repo: AccessRepo,
    private val reason: String,
) {
    suspend fun run(scope: CoroutineScope) {
        delay(wait)
        // Clear the retry handle if it still points at this job.
        val me = scope.coroutineContext[Job]
        // The identity check leaves a newer retry job, scheduled during the delay, untouched.
        repo.refreshLock.withLock { if (repo.retryJob === me) repo.retryJob = null }
        repo.refresh("$reason-retry", false)
    }
}
