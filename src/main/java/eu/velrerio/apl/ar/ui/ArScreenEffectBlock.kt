package eu.velrerio.apl.ar.ui

import eu.velrerio.apl.search.ui.SearchViewModel
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/**
 * Several launched blocks merged into one class; [classId] selects the body. The continuation
 * argument of the compiled form is not kept: each launch runs its own call of [invoke].
 */
class ArScreenEffectBlock(
    private val first: Any?,
    private val second: Any?,
    continuation: Continuation<*>?,
    private val classId: Int,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        when (classId) {
            // A photo's page, opened from the search results.
            else -> (first as SearchViewModel).webpageTool.open(second as String)
        }
    }
}
