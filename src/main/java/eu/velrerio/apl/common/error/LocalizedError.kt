/*
 * Pairs a caught throwable with the label and description shown for it.
 */
package eu.velrerio.apl.common.error

import eu.velrerio.apl.common.ca.CaString

data class LocalizedError(
    val throwable: Throwable,
    val label: CaString,
    val description: CaString,
)
