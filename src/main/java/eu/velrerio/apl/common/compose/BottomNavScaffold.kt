/*
 * Shows the scene's entry inside a Material scaffold whose bottom bar holds one item per MainTab,
 * in enum order. The item matching scene.tab is shown as selected. A click asks the controller
 * from LocalNavigationController to select that tab, and the icon and label extensions give each
 * tab its resources. Both mappings use exhaustive whens, so a new MainTab does not compile until
 * each gets a case.
 */
package eu.velrerio.apl.common.compose

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Map
import androidx.compose.material.icons.outlined.Notifications
import androidx.compose.material.icons.outlined.Router
import androidx.compose.material.icons.outlined.Search
import androidx.compose.material3.Icon
import androidx.compose.material3.NavigationBar
import androidx.compose.material3.NavigationBarItem
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.stringResource
import eu.velrerio.apl.R
import eu.velrerio.apl.common.navigation.LocalNavigationController
import eu.velrerio.apl.main.ui.navigation.MainTab

/**
 * A tab's root screen with the bottom navigation under it. Picking a tab is handed to the
 * navigation controller; the host shows that tab's back stack.
 */
@Composable
fun BottomNavScaffold(scene: `BottomNavSceneStrategy$BottomNavScene`) {
    // The controller can be null here; then the safe call below makes tab clicks do nothing.
    val controller = LocalNavigationController.current
    Scaffold(
        bottomBar = {
            NavigationBar {
                for (tab in MainTab.entries) {
                    NavigationBarItem(
                        selected = tab == scene.tab,
                        onClick = { controller?.selectTab(tab) },
                        icon = { Icon(imageVector = tab.icon, contentDescription = null) },
                        label = { Text(text = stringResource(tab.label)) },
                    )
                }
            }
        },
        // The screen above handles its own insets; only the bar's space is taken from it.
        contentWindowInsets = WindowInsets(0),
    ) { innerPadding ->
        Box(modifier = Modifier.padding(innerPadding)) {
            // The entry is padded by innerPadding, so its content is not drawn under the
            // navigation bar.
            scene.entry.Content()
        }
    }
}

private val MainTab.icon: ImageVector
    get() = when (this) {
        MainTab.MAP -> Icons.Outlined.Map
        MainTab.SEARCH -> Icons.Outlined.Search
        MainTab.WATCH -> Icons.Outlined.Notifications
        MainTab.FEEDER -> Icons.Outlined.Router
    }

private val MainTab.label: Int
    get() = when (this) {
        MainTab.MAP -> R.string.map_page_label
        MainTab.SEARCH -> R.string.search_page_label
        MainTab.WATCH -> R.string.watch_list_nav_label
        MainTab.FEEDER -> R.string.feeder_page_label
    }
