@file:JvmName("AircraftExtensionsKt")

package eu.velrerio.apl.main.core.aircraft

import android.location.Location
import java.time.Duration
import java.time.Instant

/** A position older than this no longer counts as live. */
val LIVE_WITHIN: Duration = Duration.ofMinutes(1)

/** The aircraft's location while its position is live, else null. */
val Aircraft.currentLocation: Location?
    get() {
        val seenAt = positionSeenAt ?: return null
        return location?.takeIf { Duration.between(seenAt, Instant.now()) < LIVE_WITHIN }
    }
