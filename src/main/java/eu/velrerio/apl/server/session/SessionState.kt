package eu.velrerio.apl.server.session

/**
 * Sealed, so a `when` over session states must handle all five cases or add else.
 */
sealed interface SessionState {
    /** State not yet determined. */
    data object Unknown : SessionState

    /** No stored session. */
    data object NoSession : SessionState

    /** Session is active for the given installation. */
    data class Active(val installationId: String) : SessionState

    /** Session was revoked. */
    data object Revoked : SessionState

    /** Device key is missing. */
    data object KeyLost : SessionState
}
