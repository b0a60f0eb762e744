package eu.velrerio.apl.map.ui

import eu.velrerio.apl.map.core.MapSettingsMapCollector
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/** Collects [settings] into this collector through the settings mapping collector. */
internal suspend inline fun FlowCollector<Any?>.transformSpecial(
    settings: Flow<*>,
) = settings.collect(MapSettingsMapCollector(this, 24))

/**
 * Same as transformSpecial, but collects mapFollow and passes 14 to the collector instead of 24.
 */
internal suspend inline fun FlowCollector<Any?>.transformSpecialOther(
    mapFollow: Flow<*>,
) = mapFollow.collect(MapSettingsMapCollector(this, 14))
