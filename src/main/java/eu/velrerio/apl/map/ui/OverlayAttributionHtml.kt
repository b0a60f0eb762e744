package eu.velrerio.apl.map.ui

import android.text.TextUtils
import eu.velrerio.apl.server.api.OverlayAttributionDto

/**
 * The attribution as the map credit's HTML: its text linked to its url, or the bare text when it
 * has no url.
 */
internal val OverlayAttributionDto.html: String
    get() = if (url.isBlank()) TextUtils.htmlEncode(text)
    else "<a href=\"${TextUtils.htmlEncode(url)}\">${TextUtils.htmlEncode(text)}</a>"
