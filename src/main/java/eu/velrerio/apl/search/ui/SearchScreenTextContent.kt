/*
 * Draws a text-and-click composable chosen by kind: NearbyPlaceRow for kind 0 and
 * AirportStatusLine otherwise. The three-argument constructor gives kind 0 and the four-argument
 * one gives kind 1.
 */
package eu.velrerio.apl.search.ui

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags

/**
 * kind 0: nearby place row, kind 1: airport status line.
 */
class SearchScreenTextContent : Function2<Composer, Int, Unit> {
    val kind: Int
    val text: String
    val onClick: () -> Unit
    /**
     * Holds the changed flags for kind 0 but the default mask for kind 1, which AirportStatusLine
     * receives as its last argument.
     */
    val flags: Int

    constructor(text: String, onClick: () -> Unit, flags: Int) {
        kind = 0
        this.text = text
        this.onClick = onClick
        this.flags = flags
    }

    constructor(text: String, onClick: () -> Unit, changed: Int, defaultMask: Int) {
        kind = 1
        this.text = text
        this.onClick = onClick
        this.flags = defaultMask
    }

    override fun invoke(composer: Composer, changed: Int) {
        when (kind) {
            0 -> NearbyPlaceRow(text, onClick, composer, updateChangedFlags(flags or 1))
            else -> AirportStatusLine(text, onClick, composer, updateChangedFlags(1), flags)
        }
    }
}
