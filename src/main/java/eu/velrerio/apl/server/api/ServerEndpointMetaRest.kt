// handleKeyCommand works on foundation's internal text field node and key commands.
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_RECEIVER_TYPE", "EXPOSED_PARAMETER_TYPE")

package eu.velrerio.apl.server.api

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationSpec
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.foundation.text.KeyCommand
import androidx.compose.foundation.text.input.internal.TextFieldDecoratorModifierNode
import eu.velrerio.apl.common.debug.logging.Logging
import eu.velrerio.apl.feeder.core.server.FeederProblemCategory
import eu.velrerio.apl.feeder.ui.actions.FeederActionViewModel
import eu.velrerio.apl.search.ui.SearchViewModel
import eu.velrerio.apl.watch.ui.details.WatchDetailsEvents.RemovalConfirmation
import eu.velrerio.apl.watch.ui.details.WatchDetailsViewModel
import kotlinx.coroutines.flow.first

suspend fun animateScale(value: Animatable<Float, AnimationVector1D>, natal: Boolean, animationSpec: AnimationSpec<Float>) {
    // True animates to full size and false to 0.8. The call suspends until the animation is
    // finished.
    val targetValue = if (natal) 1f else 0.8f
    value.animateTo(targetValue, animationSpec)
}

suspend fun FeederActionViewModel.setProblemCategory(category: FeederProblemCategory, same: Boolean) {
    // The check avoids building the message when no receiver listens.
    if (Logging.hasReceivers) {
        Logging.logInternal(Logging.Priority.DEBUG, tag, "setProblemCategory($category, $same)")
    }
    feederRepo.setProblemCategory(feederId, category, same)
}

suspend fun SearchViewModel.onLocationPermission(growing: Boolean, dots: Int?) {
    onLocationPermissionResult(growing, dots)
}

suspend fun WatchDetailsViewModel.removeAlert(doAction: Boolean) {
    if (Logging.hasReceivers) {
        Logging.logInternal(Logging.Priority.DEBUG, tag, "removeAlert()")
    }
    when {
        // When doAction is true, this waits for the first state value and deletes by its status
        // id. Otherwise it only sends a RemovalConfirmation event for watchId, so nothing is
        // deleted yet.
        doAction -> watchRepo.delete(state.first().status.id)
        else -> events.send(RemovalConfirmation(watchId))
    }
}

suspend fun TextFieldDecoratorModifierNode.handleKeyCommand(
    command: KeyCommand,
    newCursor: Boolean,
) = with(textFieldSelectionState) {
    // Only copy, paste and cut act on the selection state. Every other command, and newCursor,
    // have no effect here.
    when (command) {
        KeyCommand.COPY -> copy(false)
        KeyCommand.PASTE -> paste()
        KeyCommand.CUT -> cut()
        else -> Unit
    }
}
