package eu.velrerio.apl.main.core.query

import eu.velrerio.apl.main.core.aircraft.Aircraft
import java.time.Instant

/**
 * Result of a watch query: [Matched] with aircraft, [Absent], [Inconclusive], or [Rejected] with a code.
 */
sealed interface WatchOutcome {
    data class Matched(val aircraft: List<Aircraft>, val totalMatching: Int?, val capped: Boolean, val expiresAt: Instant?) : WatchOutcome
    /**
     * Carries only an optional expiry, no aircraft.
     */
    data class Absent(val expiresAt: Instant?) : WatchOutcome
    /**
     * Has no expiry, unlike Absent; reason may be null.
     */
    data class Inconclusive(val reason: String?) : WatchOutcome
    data class Rejected(val code: String) : WatchOutcome
}
