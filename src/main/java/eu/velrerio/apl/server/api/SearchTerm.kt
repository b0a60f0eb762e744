/*
 * Serializable search term whose text and categories default to empty when absent.
 */
package eu.velrerio.apl.server.api

import kotlinx.serialization.Serializable

@Serializable
data class SearchTerm(
    val text: String = "",
    val categories: List<String> = emptyList(),
)
