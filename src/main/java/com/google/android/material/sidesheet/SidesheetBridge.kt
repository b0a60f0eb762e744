@file:JvmName("SidesheetBridge")

package com.google.android.material.sidesheet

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
}
