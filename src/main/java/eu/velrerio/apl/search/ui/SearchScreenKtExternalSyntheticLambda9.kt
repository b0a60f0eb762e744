package eu.velrerio.apl.search.ui

import androidx.compose.runtime.MutableState

/**
 * Shared callback over one state; [classId] selects the body: 4 opens (the map settings' layer
 * dialog), 24 closes (a menu's dismissal).
 */
class `SearchScreenKt$$ExternalSyntheticLambda9`(
    @JvmField val state: MutableState<Any?>,
    @JvmField val classId: Int,
) : Function0<Any?> {

    override fun invoke(): Any? {
        when (classId) {
            4 -> state.value = true
            24 -> state.value = false
            else -> throw IllegalArgumentException("classId $classId")
        }
        return Unit
    }
}
