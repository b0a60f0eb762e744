package eu.velrerio.apl.map.core.overlay

import kotlinx.coroutines.flow.collectLatest

// Collects the repo's entitlement and readable flows
internal class OverlayRepoStateLambda(
    private val repo: OverlayRepo,
) {
    suspend fun collectEntitlement() = repo.entitlement.collect { }
    /**
     * Values are discarded, and collectLatest cancels the previous empty block whenever a new
     * value arrives.
     */
    suspend fun collectReadable() = repo.readable.collectLatest { }
}
