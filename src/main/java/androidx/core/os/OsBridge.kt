@file:JvmName("OsBridge")

package androidx.core.os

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
}
