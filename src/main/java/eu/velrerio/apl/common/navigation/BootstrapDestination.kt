package eu.velrerio.apl.common.navigation

import androidx.navigation3.runtime.NavKey

/**
 * A screen of the bootstrap back stack, shown before the main tabs (for example onboarding or a
 * required app update).
 */
interface BootstrapDestination : NavKey
