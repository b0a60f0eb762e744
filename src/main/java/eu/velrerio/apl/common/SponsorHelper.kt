package eu.velrerio.apl.common

import eu.velrerio.apl.common.debug.logging.logTag

/** The sponsor page, offered only where the store allows linking it (the FOSS build). */
class SponsorHelper(
    val webpageTool: WebpageTool,
) {
    val isAvailable: Boolean
        get() = BuildConfigWrap.FLAVOR == `BuildConfigWrap$Flavor`.FOSS

    companion object {
        val TAG = logTag("Common", "Sponsor")
    }
}
