/*
 * Gives this package's composition locals under two facade names. Each alias points at an object
 * whose getters return the library's own locals, so reading through either name reaches the same
 * locals the composition provides.
 */
@file:JvmName("UiPlatformBridge")

package androidx.compose.ui.platform

import android.content.Context
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.LayoutDirection

// Library file facades of this package, under the names the compiled-form code reads the
// composition locals through.
typealias CompositionLocalsKt = UiPlatformCompositionLocalForms
typealias AndroidCompositionLocals_androidKt = UiPlatformAndroidCompositionLocalForms

object UiPlatformCompositionLocalForms {
    val LocalDensity: ProvidableCompositionLocal<Density> get() = androidx.compose.ui.platform.LocalDensity

    val LocalLayoutDirection: ProvidableCompositionLocal<LayoutDirection>
        get() = androidx.compose.ui.platform.LocalLayoutDirection

    val LocalFocusManager: ProvidableCompositionLocal<FocusManager>
        get() = androidx.compose.ui.platform.LocalFocusManager
}

/**
 * Context is kept apart from density, layout direction and focus manager, under the second facade
 * name aliased above.
 */
object UiPlatformAndroidCompositionLocalForms {
    val LocalContext: ProvidableCompositionLocal<Context> get() = androidx.compose.ui.platform.LocalContext
}
