/*
 * Combines a shared watch row with a location row into a Watch whose common fields and position
 * are all read from the shared row; Status carries the watch with its last check, tracked
 * locations and optional server status, and adds no derived fields.
 */
package eu.velrerio.apl.watch.core.types

import eu.velrerio.apl.watch.core.db.types.BaseWatchEntity
import eu.velrerio.apl.watch.core.db.types.LocationWatchEntity
import eu.velrerio.apl.watch.core.history.WatchCheck
import eu.velrerio.apl.watch.core.server.WatchServerStatus
import java.time.Instant

data class LocationWatch(
    val base: BaseWatchEntity,
    val specific: LocationWatchEntity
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

    /**
     * The !! throws NullPointerException when base has no latitude, so a LocationWatch needs
     * latitude, longitude and radius set on base.
     */
    val latitude: Double
        get() = base.latitude!!

    val longitude: Double
        get() = base.longitude!!

    val radiusInMeters: Float
        get() = base.radius!!

    data class Status(
        override val watch: LocationWatch,
        override val lastHit: WatchCheck?,
        override val tracked: Set<LocationTracked>,
        override val server: WatchServerStatus?
    ) : Watch.Status
}
