/*
 * Serializable pair of string lists, where checks may be omitted and defaults to empty.
 */
package eu.velrerio.apl.backup.core

import kotlinx.serialization.Serializable

@Serializable
data class WatchBackup(
    val items: List<String>,
    val checks: List<String> = emptyList(),
)
