/*
 * Holds one compatibility check as serializable data: the checked version code, its outcome, an
 * optional recommended version and check time.
 */
package eu.velrerio.apl.server.compat

import java.time.Instant
import kotlinx.serialization.Contextual
import kotlinx.serialization.Serializable

@Serializable
data class CompatSnapshot(
    val appVersionCode: Long,
    val result: Result,
    val recommendedVersion: Int? = null,
    @Contextual val checkedAt: Instant? = null,
) {
    enum class Result { OK, RECOMMENDED, REQUIRED }
}
