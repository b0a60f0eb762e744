@file:JvmName("SidesheetBridge")

package com.google.android.material.sidesheet

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.History
import androidx.compose.material.icons.twotone.NotificationsActive
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.room.RoomDatabase
import androidx.sqlite.SQLiteConnection

/**
 * The members the compiled-form code calls on `com.google.android.material.sidesheet.LeftSheetDelegate`,
 * a name R8 gave to merged helpers. The project's sources see this object under that name; the
 * library class is untouched.
 */
typealias LeftSheetDelegate = SidesheetLeftSheetDelegateForms

object SidesheetLeftSheetDelegateForms {
    /**
     * Room's DBUtil.performSuspending: runs [block] on a connection of [db], read-only or writing,
     * inside a transaction when [inTransaction].
     */
    suspend fun <R> performSuspending(
        db: RoomDatabase,
        isReadOnly: Boolean,
        inTransaction: Boolean,
        block: (SQLiteConnection) -> R,
    ): R = androidx.room.util.performSuspending(db, isReadOnly, inTransaction, block)

    /**
     * Whether a location watch ("watch this area") can be created now: the session must be usable
     * and the access known, unrestricted, with watches offered on the paid tier.
     */
    fun locationWatchAvailability(
        access: eu.velrerio.apl.server.access.AccessState?,
        session: eu.velrerio.apl.server.session.SessionState,
    ): eu.velrerio.apl.watch.core.LocationWatchAvailability = when {
        session is eu.velrerio.apl.server.session.SessionState.Revoked ->
            eu.velrerio.apl.watch.core.LocationWatchAvailability.REVOKED
        session is eu.velrerio.apl.server.session.SessionState.KeyLost ->
            eu.velrerio.apl.watch.core.LocationWatchAvailability.SESSION_UNUSABLE
        access == null -> eu.velrerio.apl.watch.core.LocationWatchAvailability.NOT_LOADED
        access.restricted -> eu.velrerio.apl.watch.core.LocationWatchAvailability.RESTRICTED
        !access.offersWatchList || access.tier != eu.velrerio.apl.server.access.AccessState.Tier.PRO ->
            eu.velrerio.apl.watch.core.LocationWatchAvailability.TIER_EXCLUDED
        else -> eu.velrerio.apl.watch.core.LocationWatchAvailability.AVAILABLE
    }

    /** The Filled.Close icon, under the name R8 gave its getter here. */
    fun getClose(): ImageVector = Icons.Filled.Close

    /** The Filled.History icon, under the name R8 gave its getter here. */
    fun getHistory(): ImageVector = Icons.Filled.History

    /** The TwoTone.NotificationsActive icon, under the name R8 gave its getter here. */
    fun getNotificationsActive(): ImageVector = Icons.TwoTone.NotificationsActive
}
