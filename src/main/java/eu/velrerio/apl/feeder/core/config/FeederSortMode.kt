package eu.velrerio.apl.feeder.core.config

import kotlinx.serialization.Serializable

/** The order of the feeder list. */
@Serializable
enum class FeederSortMode {
    BY_LABEL,
    BY_MESSAGE_RATE,
}
