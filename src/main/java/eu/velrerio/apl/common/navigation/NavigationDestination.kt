package eu.velrerio.apl.common.navigation

import androidx.navigation3.runtime.NavKey

/** A screen of the main back stack. Destinations are serializable keys of the Navigation3 back stack. */
interface NavigationDestination : NavKey
