package eu.velrerio.apl.common

import android.os.Build

/** The device's build values, read through one place. */
object BuildWrap {
    object VERSION {
        val SDK_INT: Int
            get() = Build.VERSION.SDK_INT
    }
}
