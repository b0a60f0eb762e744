package eu.velrerio.apl.search.core

/** A search category as the server names it ([wire]), e.g. in [SearchInput.categories]. */
@JvmInline
value class SearchCategory(val wire: String)
