/*
 * Registers the four feeder destinations with the navigation builder. Each one ties a destination
 * class to its FeederNavigationEntryKey and to a content lambda from FeederListScreenKt. Only the
 * action destination carries metadata, which marks it as a sheet overlay; the others share one
 * empty map.
 */
package eu.velrerio.apl.feeder.ui

import androidx.compose.material.ripple.RippleHostMap
import eu.velrerio.apl.common.navigation.NavigationEntry
import eu.velrerio.apl.common.navigation.OverlaySceneStrategy

class FeederNavigation : NavigationEntry {
    override fun setup(builder: RippleHostMap) {
        val noMetadata = emptyMap<String, Any>()
        builder.addEntryProvider(
            DestinationFeederList::class,
            FeederNavigationEntryKey.FEEDER_LIST,
            noMetadata,
            FeederListScreenKt.`_lambda$_1027635045`
        )
        // This map is given only to the feeder action entry; the list, add and link entries use
        // noMetadata.
        val sheetMetadata = mapOf("overlay" to OverlaySceneStrategy.Overlay.SHEET)
        builder.addEntryProvider(
            DestinationFeederAction::class,
            FeederNavigationEntryKey.FEEDER_ACTION,
            sheetMetadata,
            FeederListScreenKt.`lambda$1359536300`
        )
        builder.addEntryProvider(
            DestinationAddFeeder::class,
            FeederNavigationEntryKey.ADD_FEEDER,
            noMetadata,
            FeederListScreenKt.`lambda$1711606854`
        )
        builder.addEntryProvider(
            DestinationLinkFeeder::class,
            FeederNavigationEntryKey.LINK_FEEDER,
            noMetadata,
            FeederListScreenKt.`_lambda$_1983855450`
        )
    }
}
