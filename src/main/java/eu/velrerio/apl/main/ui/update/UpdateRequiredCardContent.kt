package eu.velrerio.apl.main.ui.update

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer

/**
 * The "update required" card's body, in the card's column: the message and the check-again and
 * update buttons, drawn by the card's compiled body (UpdateRequiredCardLambda, id 0).
 */
@Composable
fun ColumnScope.UpdateRequiredCardContent(
    onCheckAgain: () -> Unit,
    isChecking: Boolean,
    onUpdate: () -> Unit,
) {
    UpdateRequiredCardLambda(onCheckAgain, isChecking, onUpdate, 0).invoke(this, currentComposer, 0)
}
