package eu.velrerio.apl.search.ui

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State

/**
 * The search panel's query change, as the top bar ([SearchScreenLambda52]) builds it by this name
 * (kind 0 of the merged class; its other kinds, bodies of library internals, stay in
 * `SearchScreenLambda64.kt`).
 */
class SearchScreenLambda64(
    val first: Any?,
    val second: Any?,
    val third: Any?,
    val fourth: Any?,
    val fifth: Any?,
    val kind: Int,
) : Function1<Any?, Any?> {

    /**
     * Fields are cast according to kind. A kind whose fields hold other types throws
     * ClassCastException.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(arg: Any?): Any? {
        when (kind) {
            0 -> {
                val state = first as SearchViewModel.State
                val onClear = second as Function0<*>
                val onQueryChanged = third as (Any?, Any?) -> Any?
                val queryState = fourth as MutableState<Any?>
                val inputState = fifth as State<*>
                val query = arg as String
                // A blank query, including whitespace only, clears the search when the state's
                // input still has text. A blank query against input that is already blank is
                // stored and reported like any other text.
                if (query.isBlank() && !state.input.text.isBlank()) {
                    onClear.invoke()
                } else {
                    queryState.value = query
                    // The callback receives the current inputState value first and the new query
                    // second. A non-String inputState value throws here.
                    onQueryChanged.invoke(inputState.value as String, query)
                }
                return Unit
            }

            else -> throw IllegalArgumentException("kind $kind")
        }
    }
}
