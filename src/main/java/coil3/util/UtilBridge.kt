@file:JvmName("UtilBridge")

package coil3.util

import androidx.compose.material.icons.filled.SettingsInputAntenna
import androidx.compose.material.icons.outlined.Check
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

/** Collections.jvmCommon.kt's file facade, under its name, with the icon getter R8 moved into it. */
typealias Collections_jvmCommonKt = CollectionsJvmCommonForms

object CollectionsJvmCommonForms {
    /** The Outlined.Check icon. */
    fun getCheck(): androidx.compose.ui.graphics.vector.ImageVector =
        androidx.compose.material.icons.Icons.Outlined.Check

    /** The cache of the TwoTone.Edit icon the area's edit action builds on first use. */
    @JvmStatic
    var _edit: androidx.compose.ui.graphics.vector.ImageVector? = null
}
