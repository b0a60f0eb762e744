package eu.velrerio.apl.feeder.core

import eu.velrerio.apl.feeder.core.config.FeederConfig
import eu.velrerio.apl.feeder.core.server.FeederProblemCategory
import eu.velrerio.apl.feeder.core.server.FeederServerView

/**
 * One configured feeder with the server's view of it ([server] is null while server monitoring is
 * inactive) and the problem categories it alerts about.
 */
data class Feeder(
    val config: FeederConfig,
    val server: FeederServerView?,
    val problemCategories: Set<FeederProblemCategory>,
) {
    /** The name the user gave the receiver, else its id. */
    val label: String
        get() = config.label ?: config.receiverId
}
