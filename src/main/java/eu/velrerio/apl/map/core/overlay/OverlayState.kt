package eu.velrerio.apl.map.core.overlay

import eu.velrerio.apl.server.api.OverlayCatalogResponse

/**
 * The selectable overlay catalog, whether overlays are offered, and why they may be blocked:
 * - [Block.UPDATE_REQUIRED]: this build is outside what the server accepts.
 * - [Block.REVOKED]: the registration was revoked.
 * - [Block.RESTRICTED]: the server can't serve overlays.
 */
data class OverlayState(
    val catalog: OverlayCatalogResponse?,
    val offered: Boolean,
    val block: Block?,
) {
    enum class Block { UPDATE_REQUIRED, REVOKED, RESTRICTED }
}
