package eu.velrerio.apl.common.theming

import androidx.compose.runtime.MutableState

// Shared click lambda class; classId selects which captured body runs.
class AplThemeLambda(
    private val classId: Int,
    private val first: Any?,
    private val second: Any?,
    private val third: Boolean,
) : () -> Unit {
    @Suppress("UNCHECKED_CAST")
    override fun invoke() {
        when (classId) {
            // The debug log item: while it records ([third]) a tap runs the stop action, otherwise
            // it opens the explanation held in the state.
            2 -> if (third) (first as () -> Unit)() else (second as MutableState<Boolean>).value = true
            else -> throw IllegalStateException("classId $classId")
        }
    }
}
