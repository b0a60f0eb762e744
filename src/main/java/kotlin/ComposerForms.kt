@file:JvmName("ComposerFormsKt")
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

// The compiled-form Compose code calls these composer forms from every package without importing
// them. Package kotlin is imported by default into each Kotlin file, so the forms live here
// (the build passes -Xallow-kotlin-package); they call the real Composer members.
package kotlin

import androidx.compose.runtime.Composer
import androidx.compose.runtime.CompositionLocalMap

/** The composer's private end(isNode): ends the current node or group. */
fun Composer.end(isNode: Boolean) {
    if (isNode) endNode() else endReplaceGroup()
}

/** shouldExecute called with the flags first. */
fun Composer.shouldExecute(flags: Int, parametersChanged: Boolean): Boolean =
    shouldExecute(parametersChanged, flags)

/** The composer's private currentCompositionLocalScope(): the locals in scope here. */
fun Composer.currentCompositionLocalScope(): CompositionLocalMap = currentCompositionLocalMap
