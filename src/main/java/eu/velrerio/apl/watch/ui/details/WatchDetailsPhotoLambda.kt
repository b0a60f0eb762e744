package eu.velrerio.apl.watch.ui.details

import eu.velrerio.apl.common.planespotters.PlanespottersMeta
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

/**
 * A merged suspend block (its callers name it `InterruptibleKt$runInterruptible$2`); [classId]
 * selects the body. 5: the watch details ([capture0]) open the photo [capture1]. [completion] is
 * unused.
 */
class WatchDetailsPhotoLambda(
    private val capture0: Any?,
    private val capture1: Any?,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
    @JvmField val classId: Int,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        when (classId) {
            5 -> (capture0 as WatchDetailsViewModel).openThumbnail(capture1 as PlanespottersMeta)
            else -> throw IllegalStateException("classId $classId")
        }
    }
}
