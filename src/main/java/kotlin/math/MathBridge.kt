@file:JvmName("MathBridge")
@file:Suppress("NOTHING_TO_INLINE")

// Inline, so no call reaches this kotlin.* class at run time (Robolectric loads kotlin.* outside
// its sandbox); the cache itself lives in a library-package class of the sandbox.
package kotlin.math

import androidx.compose.ui.graphics.vector.ImageVector
import androidx.room.RoomTransactorForms

/** The cached TwoTone.TravelExplore vector, under the name R8 gave its field. */
inline var _travelExplore: ImageVector?
    get() = RoomTransactorForms._travelExplore
    set(value) {
        RoomTransactorForms._travelExplore = value
    }

/**
 * `kotlin.math.MathKt` as the compiled-form code names it for its icon caches
 * (`MathKt._notificationsOff`); the caches live in a library-package class of the sandbox.
 */
typealias MathKt = RoomTransactorForms
