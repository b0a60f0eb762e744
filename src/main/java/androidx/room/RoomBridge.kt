@file:JvmName("RoomBridge")

package androidx.room

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.Map
import androidx.compose.ui.graphics.vector.ImageVector

/**
 * The members the compiled-form code calls on `androidx.room.TransactorKt`: icon getters R8 moved
 * into that facade, and the field caching the built TwoTone.Sync vector.
 */
typealias TransactorKt = RoomTransactorForms

object RoomTransactorForms {
    @JvmField
    var _sync: ImageVector? = null

    fun getMap(): ImageVector = Icons.Filled.Map

    fun getAdd(): ImageVector = Icons.Filled.Add

    /** The built TwoTone.TravelExplore vector (kotlin.math._travelExplore). */
    @JvmField
    var _travelExplore: ImageVector? = null

    /** The built TwoTone.NotificationsOff vector (kotlin.math.MathKt._notificationsOff). */
    @JvmField
    var _notificationsOff: ImageVector? = null
}

/**
 * The import form (`import androidx.room.getMap`) of [RoomTransactorForms.getMap].
 */
fun getMap(): ImageVector = RoomTransactorForms.getMap()

private var straighten: ImageVector? = null

/** The built TwoTone.Straighten vector, cached under the name the compiled-form code reads. */
var Room._straighten: ImageVector?
    get() = straighten
    set(value) {
        straighten = value
    }

private var adb: ImageVector? = null

/** The built TwoTone.Adb vector, cached under the name the compiled-form code reads. */
var Room._adb: ImageVector?
    get() = adb
    set(value) {
        adb = value
    }
