/*
 * Serializable raw search form values; every field has a default, so empty input is valid.
 */
package eu.velrerio.apl.search.core

import kotlinx.serialization.Serializable

@Serializable
data class SearchInput(
    val text: String = "",
    val categories: Set<String> = emptySet(),
    val nearby: Boolean = false,
    val place: String? = null,
)
