/*
 * Joins a shared watch row with a squawk-specific row so the common Watch properties come from the
 * shared row; Status groups the watch with its last check, tracked squawks and an optional server
 * status.
 */
package eu.velrerio.apl.watch.core.types

import eu.velrerio.apl.watch.core.db.types.BaseWatchEntity
import eu.velrerio.apl.watch.core.db.types.SquawkWatchEntity
import eu.velrerio.apl.watch.core.history.WatchCheck
import eu.velrerio.apl.watch.core.server.WatchServerStatus
import java.time.Instant

data class SquawkWatch(
    val base: BaseWatchEntity,
    val specific: SquawkWatchEntity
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

    /**
     * Taken from base like the other overrides, so it reflects whichever base this instance holds.
     */
    override val definitionRevision: Long
        get() = base.definitionRevision

    data class Status(
        override val watch: SquawkWatch,
        override val lastHit: WatchCheck?,
        override val tracked: Set<SquawkTracked>,
        override val server: WatchServerStatus?
    ) : Watch.Status {
        /**
         * Holds the code field of the squawk row, fetched through watch each time.
         */
        val squawk: String
            get() = watch.specific.code
    }
}
