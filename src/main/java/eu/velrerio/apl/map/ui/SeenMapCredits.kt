package eu.velrerio.apl.map.ui

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue

/**
 * Map credits already seen, shared for the whole process via [process].
 */
internal class SeenMapCredits {

    var enabledOverlayCredits: Set<String>? = null

    /**
     * Only seen and overlayCredits are Compose state, so writing them triggers recomposition. The
     * plain vars do not.
     */
    var seen by mutableStateOf(emptySet<String>())
    var overlayCredits by mutableStateOf(emptySet<String>())

    var displayed: List<String> = emptyList()

    /** Counts the credits on screen now as seen. */
    fun markDisplayedSeen() {
        seen = seen + displayed
    }

    companion object {
        // One instance lives for the whole process.
        val process = SeenMapCredits()
    }
}
