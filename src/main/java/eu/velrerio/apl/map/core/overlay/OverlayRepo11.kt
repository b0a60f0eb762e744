package eu.velrerio.apl.map.core.overlay

import eu.velrerio.apl.common.debug.logging.log
import eu.velrerio.apl.feeder.ui.actions.FeederActionViewModel
import kotlinx.coroutines.CoroutineScope
import java.time.Duration
import kotlin.coroutines.Continuation

/**
 * A merged suspend block; [classId] selects the body. 14: the feeder's action sheet ([capture0])
 * sets its offline alert's delay to [capture1] (null switches it off), clears a snooze and syncs
 * the server. [completion] is unused.
 */
class OverlayRepo11(
    private val capture0: Any?,
    private val capture1: Any?,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
    @JvmField val classId: Int,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        when (classId) {
            14 -> {
                val vm = capture0 as FeederActionViewModel
                val timeout = capture1 as Duration?
                log(vm.tag) { "setOfflineCheckTimeout($timeout)" }
                vm.feederRepo.updateFeeder(vm.feederId) { it.copy(offlineCheckTimeout = timeout, offlineCheckSnoozedAt = null) }
                vm.feederRepo.syncServer("feeder-timeout")
            }
            else -> throw IllegalStateException("classId $classId")
        }
    }
}
