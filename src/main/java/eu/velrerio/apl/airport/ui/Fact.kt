/*
 * A label and value string pair with a mono flag; data-class equality compares all three.
 */
package eu.velrerio.apl.airport.ui

data class Fact(val label: String, val value: String, val mono: Boolean)
