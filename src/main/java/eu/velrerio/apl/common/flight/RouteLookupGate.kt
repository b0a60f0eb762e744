package eu.velrerio.apl.common.flight

import eu.velrerio.apl.common.SystemMonotonicClock

/**
 * Decides when a route may be looked up (again) for an aircraft under a callsign: after a lookup
 * that did not resolve, not before its retry time; after one that found nothing or a route, not
 * again for [SETTLED_MILLIS].
 */
class RouteLookupGate(
    private val clock: SystemMonotonicClock,
) {
    /** One aircraft ([hex]) flying under one [callsign]. */
    data class Key(val hex: String, val callsign: String)

    /** Elapsed realtime before which each key is not looked up again. */
    private val blockedUntil = HashMap<Key, Long>()

    /** Whether [key] may be looked up now. */
    fun isOpen(key: Key): Boolean = synchronized(blockedUntil) {
        val until = blockedUntil[key] ?: return true
        if (clock.millisSinceBoot() >= until) {
            blockedUntil.remove(key)
            true
        } else {
            false
        }
    }

    /** Records how the lookup of [key] ended. */
    fun onResult(key: Key, result: RouteLookupResult) = synchronized(blockedUntil) {
        blockedUntil[key] = when (result) {
            is RouteLookupResult.Unavailable -> result.retryAtElapsed
            else -> clock.millisSinceBoot() + SETTLED_MILLIS
        }
    }

    companion object {
        const val SETTLED_MILLIS = 30 * 60 * 1000L
    }
}
