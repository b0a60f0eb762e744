/*
 * Holds a query's free text and category filters, and derives a key and word list from them.
 */
package eu.velrerio.apl.search.core

data class SearchTerm(
    val text: String = "",
    val categories: Set<SearchCategory> = emptySet(),
) {

    /**
     * Blank text falls back to category wire values joined by "+", so no text and no categories
     * give "".
     */
    val id: String
        get() = text.takeIf { it.isNotBlank() } ?: categories.joinToString("+") { it.wire }

    /**
     * Blank pieces are dropped, so empty text yields an empty list.
     */
    val words: List<String> get() = text.split(WHITESPACE).filter { it.isNotBlank() }

}
