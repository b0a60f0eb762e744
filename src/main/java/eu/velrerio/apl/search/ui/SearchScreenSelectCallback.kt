package eu.velrerio.apl.search.ui

/**
 * Passes [value] to [callback] when invoked.
 */
class SearchScreenSelectCallback(
    val callback: (String) -> Unit,
    val value: String,
    val kind: Int,
) : Function0<Unit> {

    /**
     * value is fixed when this is built, so each invocation passes the same string.
     */
    override fun invoke() {
        callback.invoke(value)
    }
}
