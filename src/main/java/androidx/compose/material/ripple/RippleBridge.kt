@file:JvmName("RippleBridge")

package androidx.compose.material.ripple

import androidx.navigation3.runtime.EntryProviderScope
import androidx.navigation3.runtime.NavKey

/**
 * `RippleHostMap` is the name R8 gave the class Navigation 3's EntryProviderScope was merged into;
 * the navigation entries take it as the scope they register their destinations in.
 */
typealias RippleHostMap = EntryProviderScope<NavKey>
