@file:JvmName("OsBridge")
@file:Suppress("UNCHECKED_CAST")

package androidx.core.os

import androidx.compose.ui.graphics.vector.ImageVector

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.sqlite.SQLiteStatement

/**
 * The members the compiled-form code calls on `androidx.core.os.HandlerCompat`, a name R8 gave to
 * merged helpers. The project's sources see this object under that name; the library class is
 * untouched.
 */
typealias HandlerCompat = OsHandlerCompatForms

object OsHandlerCompatForms {
    /**
     * Room's column lookup: the index of [name] in [stmt]'s result columns; throws when absent.
     */
    fun getColumnIndexOrThrow(stmt: SQLiteStatement, name: String): Int =
        androidx.room.util.getColumnIndexOrThrow(stmt, name)

    /** Compose's stringResource(id), called with an explicit composer. */
    fun stringResource(id: Int, composer: Composer): String {
        val read: @Composable () -> String = { androidx.compose.ui.res.stringResource(id) }
        return (read as (Composer, Int) -> String)(composer, 0)
    }

    /** Compose's stringResource(id, formatArgs), called with an explicit composer. */
    fun stringResource(id: Int, formatArgs: Array<out Any?>, composer: Composer): String {
        val read: @Composable () -> String = { androidx.compose.ui.res.stringResource(id, *(formatArgs as Array<out Any>)) }
        return (read as (Composer, Int) -> String)(composer, 0)
    }

    /** Compose's pluralStringResource(id, count, formatArgs), called with an explicit composer. */
    fun pluralStringResource(id: Int, count: Int, formatArgs: Array<out Any?>, composer: Composer): String {
        val read: @Composable () -> String = {
            androidx.compose.ui.res.pluralStringResource(id, count, *(formatArgs as Array<out Any>))
        }
        return (read as (Composer, Int) -> String)(composer, 0)
    }

    /** Icon cache of the feeder list's badge vector, built on first use. */
    var _badge: ImageVector? = null
}
