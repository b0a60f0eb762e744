/*
 * Applies one fixed change to a captured MutableState, chosen by classId: flip it, set it true or
 * false, or replace it with an empty set.
 */
package eu.velrerio.apl.map.ui

import androidx.compose.runtime.MutableState

class MapScreenLambda44 : Function0<Unit> {
    private val classId: Int
    private val state: MutableState<*>

    constructor(state: MutableState<*>, classId: Int) {
        this.classId = classId
        this.state = state
    }

    /**
     * Both casts are unchecked and succeed for any state. Id 0 reads the value as a Boolean and
     * fails if the state holds anything else. The other ids write without any type check, so the
     * id must match the state's real value type.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke() {
        val flagState = state as MutableState<Boolean>
        val selectionState = state as MutableState<Set<Any>>
        // Ids 11, 13 and 21 clear a selection set, id 0 toggles, and every other id sets a fixed
        // Boolean; any id above 25 sets true.
        when (classId) {
            0 -> flagState.value = !flagState.value
            1 -> flagState.value = true
            2 -> flagState.value = false
            3 -> flagState.value = false
            4 -> flagState.value = true
            5 -> flagState.value = false
            6 -> flagState.value = false
            7 -> flagState.value = true
            8 -> flagState.value = false
            9 -> flagState.value = false
            10 -> flagState.value = true
            11 -> selectionState.value = emptySet()
            12 -> flagState.value = true
            13 -> selectionState.value = emptySet()
            14 -> flagState.value = true
            15 -> flagState.value = false
            16 -> flagState.value = false
            17 -> flagState.value = false
            18 -> flagState.value = true
            19 -> flagState.value = false
            20 -> flagState.value = false
            21 -> selectionState.value = emptySet()
            22 -> flagState.value = true
            23 -> flagState.value = false
            24 -> flagState.value = false
            25 -> flagState.value = false
            else -> flagState.value = true
        }
    }
}
