package eu.velrerio.apl.search.ui

import androidx.compose.runtime.MutableState

/**
 * A merged action over one captured state, chosen by [classId]: 6, the search panel's collapse
 * (the panel's open flag [state] goes false). The search screen's top bar builds it once.
 */
class SearchScreenLambda9(
    @JvmField val state: MutableState<*>,
    @JvmField val classId: Int,
) : () -> Unit {

    @Suppress("UNCHECKED_CAST")
    override fun invoke() {
        when (classId) {
            6 -> (state as MutableState<Boolean>).value = false
            else -> throw IllegalArgumentException("classId $classId")
        }
    }
}
