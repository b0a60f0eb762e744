package eu.velrerio.apl.main.core.update

import android.content.Context
import eu.velrerio.apl.common.WebpageTool

/**
 * Where this build is updated: the app's page in the store app that installed it, reached by the
 * store link of this package (store apps of both distributions answer such links).
 */
class AppUpdateTarget(
    private val application: Context,
    private val webpageTool: WebpageTool,
) {
    fun open() {
        webpageTool.open("market://details?id=${application.packageName}")
    }
}
