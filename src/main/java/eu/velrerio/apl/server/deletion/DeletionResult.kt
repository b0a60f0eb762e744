package eu.velrerio.apl.server.deletion

/** Outcome of a single deletion attempt. */
sealed interface DeletionResult {
    /** Server confirmed erasure. */
    data object Deleted : DeletionResult

    /** Server refused the deletion. */
    data class Refused(val reason: Reason, val installationId: String?) : DeletionResult {
        /**
         * Callers can branch on these two values; installationId is nullable, so a refusal may
         * carry no id.
         */
        enum class Reason { RESTRICTED, REVOKED }
    }

    /** Client too old; user should update the app. */
    data object UpdateRequired : DeletionResult

    /**
     * The deletion could not be confirmed. [retryAfterSeconds] is the server's suggested delay
     * before retrying, when present.
     */
    data class NotConfirmed(val cause: Exception, val retryAfterSeconds: Long?) : DeletionResult

    /** The deletion went through, but the local wipe failed. */
    data class WipeFailed(val cause: Throwable?) : DeletionResult
}
