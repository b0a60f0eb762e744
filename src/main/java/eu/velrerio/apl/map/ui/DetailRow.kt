/*
 * Pairs a required left entry with an optional right one, plus two flags.
 */
package eu.velrerio.apl.map.ui

data class DetailRow(
    val left: Pair<Int, String>,
    val right: Pair<Int, String>?,
    val leftIsAlert: Boolean,
    val leftMono: Boolean,
)
