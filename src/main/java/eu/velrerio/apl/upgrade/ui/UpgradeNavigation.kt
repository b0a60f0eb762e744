/*
 * Registers the two upgrade destinations on the given host, each paired with the screen host built
 * for it.
 */
package eu.velrerio.apl.upgrade.ui

import androidx.compose.material.ripple.RippleHostMap
import eu.velrerio.apl.common.navigation.NavigationEntry

class UpgradeNavigation : NavigationEntry {
    override fun setup(host: RippleHostMap) {
        // Both registrations pass the destination's toString() as the second argument and an empty
        // map as the third.
        host.addEntryProvider(
            DestinationUpgrade::class,
            { it.toString() },
            emptyMap(),
        ) { UpgradeScreenHost() }

        host.addEntryProvider(
            DestinationUpgradeFeeder::class,
            { it.toString() },
            emptyMap(),
        ) { FeederRegisterScreenHost() }
    }
}
