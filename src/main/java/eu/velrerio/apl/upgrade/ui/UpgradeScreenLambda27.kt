/*
 * Maps a type code to a navigation action on the stored controller: 0 and any unlisted code go up,
 * and 1 to 4 select the map, search, watch or feeder tab.
 */
package eu.velrerio.apl.upgrade.ui

import eu.velrerio.apl.common.navigation.NavigationController
import eu.velrerio.apl.main.ui.navigation.MainTab

class UpgradeScreenLambda27(val controller: NavigationController?, val type: Int) :
    Function0<Any> {

    override fun invoke(): Any {
        val nav = controller
        return when (type) {
            // Only the up branches tolerate a null controller; types 1 to 4 use !!, which throws
            // when it is null.
            0 -> Unit.also { nav?.up() }
            1 -> Unit.also { nav!!.selectTab(MainTab.MAP) }
            2 -> Unit.also { nav!!.selectTab(MainTab.SEARCH) }
            3 -> Unit.also { nav!!.selectTab(MainTab.WATCH) }
            4 -> Unit.also { nav!!.selectTab(MainTab.FEEDER) }
            else -> Unit.also { nav?.up() }
        }
    }
}
