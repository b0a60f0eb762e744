package eu.velrerio.apl.server.api

import eu.velrerio.apl.search.ui.SearchViewModel
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/**
 * Several launched blocks merged into one class; [classId] selects the body. The continuation
 * argument of the compiled form is not kept: each launch runs its own call of [invoke].
 */
class ServerEndpointMetaBlock(
    private val first: Any?,
    private val second: Any?,
    private val third: Any?,
    continuation: Continuation<*>?,
    private val classId: Int,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        when (classId) {
            // The answer to the location permission request, for the visit that asked.
            else -> (first as SearchViewModel).onLocationPermissionResult(second as Boolean, third as Int?)
        }
    }
}
