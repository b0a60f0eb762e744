package eu.velrerio.apl.main.core.query

import eu.velrerio.apl.main.core.aircraft.Aircraft
import java.time.Instant

/**
 * Outcome of one query term: either answered with aircraft, or rejected with a code.
 */
sealed interface TermOutcome {
    /**
     * totalMatching and expiresAt may be null.
     */
    data class Answered(
        val aircraft: List<Aircraft>,
        val complete: Boolean,
        val capped: Boolean,
        val totalMatching: Int?,
        val expiresAt: Instant?,
        val charged: Boolean,
    ) : TermOutcome
    /**
     * Carries no aircraft, only the rejection code.
     */
    data class Rejected(val code: String) : TermOutcome
}
