@file:JvmName("UtilBridge")

package coil3.util

import androidx.sqlite.SQLiteConnection

/**
 * Room's count of rows changed by the last statement on [connection], under the name R8 gave it.
 */
fun getTotalChangedRows(connection: SQLiteConnection): Int =
    androidx.room.util.getTotalChangedRows(connection)

/**
 * The receiver form of [getTotalChangedRows].
 */
@JvmName("getTotalChangedRowsOf")
fun SQLiteConnection.getTotalChangedRows(): Int =
    androidx.room.util.getTotalChangedRows(this)
