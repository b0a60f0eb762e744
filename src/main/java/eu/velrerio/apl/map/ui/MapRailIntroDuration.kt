package eu.velrerio.apl.map.ui

import kotlin.time.Duration.Companion.seconds

/**
 * How long the rail labels stay expanded after a successful claim.
 */
internal val RAIL_INTRO_DURATION = 3.seconds
