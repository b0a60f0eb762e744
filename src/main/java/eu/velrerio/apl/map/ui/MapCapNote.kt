package eu.velrerio.apl.map.ui

/**
 * Pairs a short label with its longer explanation text.
 */
data class MapCapNote(val label: String, val explanation: String)
