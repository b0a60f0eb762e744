package eu.velrerio.apl.ar.ui

import androidx.compose.runtime.MutableState

/**
 * One-argument lambda over one MutableState, written from its callers (the feeder sheet's text
 * fields in MapScreenLambda30 ids 5 and 7): ids 20 and 21 store the typed text in the state.
 */
class ArScreenLambda3(
    private val state: MutableState<Any?>,
    private val classId: Int
) : Function1<Any?, Any?> {
    override fun invoke(p1: Any?): Any? {
        when (classId) {
            20, 21 -> {
                state.value = p1 as String
                return Unit
            }
            else -> throw IllegalStateException("classId $classId")
        }
    }
}
