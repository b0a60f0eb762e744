package eu.velrerio.apl.watch.core.types

import eu.velrerio.apl.watch.core.history.WatchCheck
import eu.velrerio.apl.watch.core.server.WatchServerStatus
import java.time.Instant

/**
 * One local watch, whatever its type. (Watch.java and Watch$Status.java hold the compiled form of
 * this interface.)
 */
interface Watch {
    val definitionRevision: Long

    val localGeneration: Long

    val addedAt: Instant

    /**
     * The id is the key the list sorters use to look up per-watch history.
     */
    val id: String

    val note: String

    val isNotificationEnabled: Boolean

    /**
     * A watch together with its last hit, tracked aircraft and server status.
     */
    interface Status {
        val lastHit: WatchCheck?

        /**
         * Id and note always come from watch, so both follow whatever watch it holds.
         */
        val id: String
            get() = watch.id

        val note: String
            get() = watch.note

        val watch: Watch

        val server: WatchServerStatus?

        val tracked: Set<*>
    }
}
