/*
 * Derives an overlay state from entitlement, block and catalog inputs, and separately chooses an
 * update prompt from a compatibility state; both functions are pure and independent.
 */
package eu.velrerio.apl.map.core.overlay

import eu.velrerio.apl.main.core.update.AppUpdatePrompt
import eu.velrerio.apl.server.api.OverlayCatalogResponse
import eu.velrerio.apl.server.compat.CompatState

internal object OverlayStateCombiner {

    fun combine(
        entitlement: OverlayRepo.Entitlement?,
        hardBlock: OverlayState.Block?,
        body: OverlayCatalogResponse?,
        catalogUnreadable: Boolean,
    ): OverlayState {
        val offersOverlays = entitlement?.offersOverlays == true
        // The catalog is kept only when the entitlement offers overlays; a null entitlement also
        // drops it.
        val catalog = if (offersOverlays) body else null
        // A hard block wins; an unreadable catalog yields RESTRICTED only when no hard block is
        // given.
        val block = when {
            hardBlock != null -> hardBlock
            catalogUnreadable -> OverlayState.Block.RESTRICTED
            else -> null
        }
        return OverlayState(catalog = catalog, offered = offersOverlays, block = block)
    }

    // A recommended update is skipped when its version matches either of the given versions
    fun prompt(
        compat: CompatState,
        grandfatherMin: Int?,
        currentGrandfathered: Int?,
        bypass: Boolean,
    ): AppUpdatePrompt.Prompt? {
        return when (compat) {
            CompatState.Unknown, CompatState.Ok -> null
            // With bypass set, a required update shows no prompt.
            CompatState.UpdateRequired -> if (bypass) null else AppUpdatePrompt.Prompt.Required
            is CompatState.UpdateRecommended -> {
                val target = compat.recommendedVersion
                // Example: recommended 42 with grandfatherMin 42 and currentGrandfathered null
                // gives no prompt; with both null, Recommended(42).
                val downgradedByGrandfather = grandfatherMin?.let { target == it } == true ||
                    currentGrandfathered?.let { target == it } == true
                if (downgradedByGrandfather) null else AppUpdatePrompt.Prompt.Recommended(target)
            }
        }
    }
}
