package eu.velrerio.apl.map.core

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.contentDescription

/**
 * Shared semantics block; [classId] picks it. 1 describes the history action's loading spinner
 * with [text] when [compact], where no label is shown beside it.
 */
class MapSettingsLambda4(
    val classId: Int,
    val text: String,
    val compact: Boolean,
) : Function1<SemanticsPropertyReceiver, Unit> {
    override fun invoke(receiver: SemanticsPropertyReceiver) {
        when (classId) {
            1 -> if (compact) receiver.contentDescription = text
            else -> throw IllegalArgumentException("classId $classId")
        }
    }
}
