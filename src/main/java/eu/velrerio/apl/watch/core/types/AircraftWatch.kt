/*
 * Pairs a shared watch row with its aircraft-specific row, exposing the common Watch fields read
 * from the shared row on each access; Status bundles the watch with its last check, the tracked
 * aircraft and an optional server status.
 */
package eu.velrerio.apl.watch.core.types

import eu.velrerio.apl.watch.core.db.types.AircraftWatchEntity
import eu.velrerio.apl.watch.core.db.types.BaseWatchEntity
import eu.velrerio.apl.watch.core.history.WatchCheck
import eu.velrerio.apl.watch.core.server.WatchServerStatus
import java.time.Instant

data class AircraftWatch(
    val base: BaseWatchEntity,
    val specific: AircraftWatchEntity
) : Watch {
    /**
     * Computed getters keep no copy, and the data-class equality compares only base and specific.
     */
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
        override val watch: AircraftWatch,
        override val lastHit: WatchCheck?,
        override val tracked: Set<AircraftTracked>,
        override val server: WatchServerStatus?
    ) : Watch.Status {
        /**
         * Read through watch on each access, from the specific row rather than base.
         */
        val hex: String
            get() = watch.specific.hexCode
    }
}
