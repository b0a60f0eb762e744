package eu.velrerio.apl.server.compat

/** Whether the server still supports this app build. */
sealed interface CompatState {
    /** Not known yet. */
    data object Unknown : CompatState

    data object Ok : CompatState

    /** A newer build is recommended; this one still works. */
    data class UpdateRecommended(val recommendedVersion: Int) : CompatState

    /** The server refuses this build. */
    data object UpdateRequired : CompatState
}
