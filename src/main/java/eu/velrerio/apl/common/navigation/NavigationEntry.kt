package eu.velrerio.apl.common.navigation

import androidx.navigation3.runtime.EntryProviderScope
import androidx.navigation3.runtime.NavKey

/**
 * A feature's part of the navigation graph: registers the entry providers of its destinations
 * (main and bootstrap destinations alike, hence NavKey).
 */
interface NavigationEntry {
    fun setup(builder: EntryProviderScope<NavKey>)
}
