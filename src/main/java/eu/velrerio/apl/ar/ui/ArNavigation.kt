package eu.velrerio.apl.ar.ui

import androidx.compose.material.ripple.RippleHostMap
import eu.velrerio.apl.common.navigation.NavigationEntry

/** The AR view's place in the navigation graph; the map opens it. */
class ArNavigation : NavigationEntry {
    override fun setup(host: RippleHostMap) {
        host.addEntryProvider(
            DestinationAr::class,
            { it.toString() },
            emptyMap(),
        ) { ArScreenHost() }
    }
}
