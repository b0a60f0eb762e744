/*
 * Holds one hex string, a link and an optional author, with value-based equality.
 */
package eu.velrerio.apl.common.planespotters

data class PlanespottersMeta(
    val hex: String,
    val author: String?,
    val link: String
)
