/*
 * Wraps a shared watch row and a flight-specific row as one Watch, mapping fields such as
 * createdAt to addedAt and userNote to note; Status joins the watch with its last check, the
 * flights tracked and a server status that may be null.
 */
package eu.velrerio.apl.watch.core.types

import eu.velrerio.apl.watch.core.db.types.BaseWatchEntity
import eu.velrerio.apl.watch.core.db.types.FlightWatchEntity
import eu.velrerio.apl.watch.core.history.WatchCheck
import eu.velrerio.apl.watch.core.server.WatchServerStatus
import java.time.Instant

data class FlightWatch(
    val base: BaseWatchEntity,
    val specific: FlightWatchEntity
) : Watch {
    override val id: String
        get() = base.id
    override val localGeneration: Long
        get() = base.localGeneration
    override val addedAt: Instant
        get() = base.createdAt
    override val note: String
        get() = base.userNote
    override val isNotificationEnabled: Boolean
        get() = base.notificationEnabled

    override val definitionRevision: Long
        get() = base.definitionRevision

    data class Status(
        override val watch: FlightWatch,
        override val lastHit: WatchCheck?,
        override val tracked: Set<FlightTracked>,
        override val server: WatchServerStatus?
    ) : Watch.Status {
        /**
         * Comes from the flight row of the wrapped watch, not from base.
         */
        val callsign: String
            get() = watch.specific.callsign
    }

}
