/*
 * Turns SearchInput into SearchQuery: one term per comma-separated text chunk, each with all
 * categories; categories alone form a single term.
 */
package eu.velrerio.apl.search.core

val WHITESPACE = "[\\p{Z}\\s]+".toRegex()

data class SearchQuery(
    val terms: List<SearchTerm> = emptyList(),
)

fun buildSearchQuery(input: SearchInput): SearchQuery {
    val cats = input.categories.map(::SearchCategory).toSet()
    // ' a  b, A B ,' yields ["a b"] because spaces collapse, empty chunks drop and
    // case-insensitive duplicates keep the first.
    val texts = input.text
        .split(",")
        .map { chunk -> chunk.split(WHITESPACE).filter { it.isNotBlank() }.joinToString(" ") }
        .filter { it.isNotEmpty() }
        .distinctBy { it.uppercase() }
    return when {
        texts.isNotEmpty() -> SearchQuery(texts.map { SearchTerm(text = it, categories = cats) })
        cats.isNotEmpty() -> SearchQuery(listOf(SearchTerm(categories = cats)))
        else -> SearchQuery()
    }
}

/**
 * Without this, both functions would share one JVM signature.
 */
@JvmName("buildSearchQueryOf")
fun SearchInput.buildSearchQuery(): SearchQuery = buildSearchQuery(this)
