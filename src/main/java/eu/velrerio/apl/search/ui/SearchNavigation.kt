package eu.velrerio.apl.search.ui

import androidx.compose.material.ripple.RippleHostMap
import eu.velrerio.apl.common.navigation.NavigationEntry
import eu.velrerio.apl.common.navigation.OverlaySceneStrategy
import eu.velrerio.apl.search.ui.actions.DestinationSearchAction
import eu.velrerio.apl.search.ui.actions.SearchActionSheetHost

/**
 * The search tab's part of the navigation graph: the search screen, and the actions sheet of one
 * aircraft of its results over it. Neither screen reads more of its destination than the sheet's hex.
 */
class SearchNavigation : NavigationEntry {
    override fun setup(builder: RippleHostMap) {
        builder.addEntryProvider(
            DestinationSearch::class,
            { it.toString() },
            emptyMap(),
        ) { SearchScreenHost() }

        // The sheet is drawn over the search screen, which stays beneath it.
        builder.addEntryProvider(
            DestinationSearchAction::class,
            { it.toString() },
            mapOf("overlay" to OverlaySceneStrategy.Overlay.SHEET),
        ) { SearchActionSheetHost(it.hex) }
    }
}
