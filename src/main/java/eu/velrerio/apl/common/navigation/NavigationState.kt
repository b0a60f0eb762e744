/*
 * Tracks which main tab is current, resolving stored tab-name ids against the setup and picking a
 * tab for back navigation.
 */
package eu.velrerio.apl.common.navigation

import androidx.compose.runtime.MutableState
import androidx.navigation3.runtime.NavBackStack
import eu.velrerio.apl.main.ui.navigation.MainTab
import eu.velrerio.apl.main.ui.navigation.MainTabSetup

class NavigationState(
    val setup: MainTabSetup,
    val bootstrap: NavBackStack<*>,
    val tabs: LinkedHashMap<*, *>,
    private val currentTabIdState: MutableState<String?>,
    private val returnTabIdState: MutableState<String?>,
    private val inTabsState: MutableState<Boolean>,
) {
    init {
        // Ids are tab names, so duplicate names would make tabById match only the first.
        require(setup.tabs.map { it.name }.toSet().size == setup.tabs.size) { "Tab ids must be unique: ${setup.tabs}" }
        require(setup.startTab in setup.tabs) { "${setup.startTab} is not one of ${setup.tabs}" }
    }

    val inTabs: Boolean
        get() = inTabsState.value

    /**
     * A null or unknown id falls back to the start tab.
     */
    val currentTab: MainTab
        get() = tabById(currentTabIdState.value) ?: setup.startTab

    /**
     * Tries the stored return tab, then the start tab, skipping either if it is the current tab;
     * null when neither remains.
     */
    fun backTarget(): MainTab? {
        val returnTab = returnTabIdState.value
            ?.let(::tabById)
            ?.takeIf { it != currentTab }
        if (returnTab != null) return returnTab
        return setup.startTab.takeIf { it != currentTab }
    }

    fun tabById(id: String?): MainTab? = setup.tabs.firstOrNull { it.name == id }
}
