package eu.velrerio.apl.upgrade.ui

import eu.velrerio.apl.watch.ui.details.WatchDetailsViewModel
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

/** The merged suspend block under the name its callers use. */
typealias `UpgradeViewModel$1$2` = UpgradeViewModelLambda2

/**
 * A merged suspend block; [classId] selects the body. 6: turns the alerts of the watch that
 * [capture0] (a WatchDetailsViewModel) shows on or off, as [capture1] says. [completion] is unused.
 */
class UpgradeViewModelLambda2(
    private val capture0: Any?,
    private val capture1: Any?,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
    @JvmField val classId: Int,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        when (classId) {
            6 -> {
                val vm = capture0 as WatchDetailsViewModel
                val enabled = capture1 as Boolean
                vm.watchId?.let { vm.watchRepo.setNotificationEnabled(it, enabled) }
            }
            else -> throw IllegalStateException("classId $classId")
        }
    }
}
