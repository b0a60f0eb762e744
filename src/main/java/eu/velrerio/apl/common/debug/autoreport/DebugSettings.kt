package eu.velrerio.apl.common.debug.autoreport

import android.content.Context

/** Developer overrides. */
class DebugSettings(
    @Suppress("unused") private val context: Context,
) {
    /** Another server base URL, set with the system property `apl.server.url`; null for the build's. */
    val serverBaseUrl: String?
        get() = System.getProperty("apl.server.url")?.takeIf { it.isNotBlank() }
}
