@file:JvmName("UtilBridge")

package coil3.util

import androidx.compose.material.icons.filled.SettingsInputAntenna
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

/** The Filled.SettingsInputAntenna icon, under the name R8 gave its getter here. */
fun getSettingsInputAntenna(): androidx.compose.ui.graphics.vector.ImageVector =
    androidx.compose.material.icons.Icons.Filled.SettingsInputAntenna
