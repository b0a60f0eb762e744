package eu.velrerio.apl.main.ui.navigation

import eu.velrerio.apl.map.ui.MapRequests
import eu.velrerio.apl.search.ui.SearchRequests

/** Which tabs the main screen has and where it starts, with the requests handed to the map and search tabs. */
class MainTabSetup(
    val mapRequests: MapRequests,
    val searchRequests: SearchRequests,
) {
    val tabs: List<MainTab> = MainTab.entries

    val startTab: MainTab = MainTab.MAP
}
