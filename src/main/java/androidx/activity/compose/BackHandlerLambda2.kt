package androidx.activity.compose

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.PressInteraction
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.MutableState

/**
 * Shared dispose effect: [classId] selects the body. 24: when the effect leaves, a press still
 * held in [first] is cancelled on the interaction source [second] and cleared.
 */
class `BackHandlerKt$$ExternalSyntheticLambda2`(
    @JvmField val classId: Int,
    @JvmField val first: Any?,
    @JvmField val second: Any?,
) : Function1<Any?, Any?> {

    override fun invoke(scope: Any?): Any? = when (classId) {
        24 -> {
            val pressState = first as MutableState<PressInteraction.Press?>
            val interactionSource = second as MutableInteractionSource?
            object : DisposableEffectResult {
                override fun dispose() {
                    pressState.value?.let { press ->
                        interactionSource?.tryEmit(PressInteraction.Cancel(press))
                        pressState.value = null
                    }
                }
            }
        }

        else -> throw IllegalArgumentException("classId $classId")
    }
}
