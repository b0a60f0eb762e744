/*
 * A no-argument action bound to one MutableState, where classId selects what it does to that
 * state. Most cases write true, false, null or an ExplainedField value and return Unit. Cases 17,
 * 19 and 21 read a number-returning function stored in the state and map it into [0, 1]. Case 20
 * invokes a stored function if one is present, case 28 returns the state as a list, and any other
 * id toggles a Boolean.
 */
package eu.velrerio.apl.map.ui

import androidx.compose.runtime.MutableState

/**
 * classId is fixed at construction, so each instance always performs the same action.
 */
class MapSidebarKtExternalSyntheticLambda26(
    val state: MutableState<Any?>,
    val classId: Int
) : Function0<Any?> {

    override operator fun invoke(): Any? {
        // SQUAWK is read on every call but only used by cases 13 and 15.
        val field = ExplainedField.SQUAWK
        when (classId) {
            0 -> {
                state.value = true
                return Unit
            }
            1 -> {
                state.value = true
                return Unit
            }
            2 -> {
                state.value = false
                return Unit
            }
            3 -> {
                state.value = true
                return Unit
            }
            4 -> {
                state.value = false
                return Unit
            }
            5 -> {
                state.value = true
                return Unit
            }
            6 -> {
                state.value = true
                return Unit
            }
            7 -> {
                state.value = true
                return Unit
            }
            8 -> {
                state.value = false
                return Unit
            }
            9 -> {
                state.value = false
                return Unit
            }
            10 -> {
                state.value = false
                return Unit
            }
            11 -> {
                state.value = false
                return Unit
            }
            12 -> {
                state.value = false
                return Unit
            }
            13 -> {
                state.value = field
                return Unit
            }
            14 -> {
                state.value = ExplainedField.SOURCE
                return Unit
            }
            15 -> {
                state.value = field
                return Unit
            }
            16 -> {
                state.value = null
                return Unit
            }
            // Maps values from 0 to 0.35 onto 0 to 1. For example, 0.175 / 0.35 gives 0.5, while
            // 0.5 gives about 1.43 and is clamped to 1.
            17 -> return (((state.value as Function0<*>).invoke() as Number).toFloat() / 0.35f).coerceIn(0.0f, 1.0f)
            18 -> {
                state.value = null
                return Unit
            }
            // Maps values from 0.35 to 1.0 onto 0 to 1. For example, (0.675 - 0.35) / 0.65 gives
            // 0.5, and anything below 0.35 clamps to 0.
            19 -> return ((((state.value as Function0<*>).invoke() as Number).toFloat() - 0.35f) / 0.65f).coerceIn(0.0f, 1.0f)
            // Accepts a null state without calling anything and returns true in either case.
            20 -> {
                val value = state.value as Function0<*>?
                value?.invoke()
                return true
            }
            // Maps values from 0.6 to 0.95 onto 0 to 1. For example, (0.775 - 0.6) / 0.35 gives
            // 0.5, and 0.95 or more clamps to 1.
            21 -> return ((((state.value as Function0<*>).invoke() as Number).toFloat() - 0.6f) / 0.35f).coerceIn(0.0f, 1.0f)
            22 -> {
                state.value = false
                return Unit
            }
            23 -> {
                state.value = false
                return Unit
            }
            24 -> {
                state.value = true
                return Unit
            }
            25 -> {
                state.value = false
                return Unit
            }
            26 -> {
                state.value = true
                return Unit
            }
            27 -> {
                state.value = false
                return Unit
            }
            // Returns the stored list itself and writes nothing to the state.
            28 -> return state.value as List<*>
            else -> {
                // Covers every id outside 0 to 28, including negative ones. The state must hold a
                // Boolean, or the cast throws.
                state.value = !(state.value as Boolean)
                return Unit
            }
        }
    }
}

/**
 * Gives the class a second name, so code can refer to it under either name.
 */
typealias `MapSidebarKt$$ExternalSyntheticLambda26` = MapSidebarKtExternalSyntheticLambda26
