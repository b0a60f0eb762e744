@file:JvmName("UiDrawBridge")
@file:Suppress("UNCHECKED_CAST")

package androidx.compose.ui.draw

import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Shape

// Library file facade R8 merged alpha, clip and drawWithCache into, under the name the
// compiled-form code calls it by.
typealias ClipKt = UiDrawForms

object UiDrawForms {
    fun alpha(modifier: Modifier, alpha: Float): Modifier = modifier.alpha(alpha)

    fun clip(modifier: Modifier, shape: Shape): Modifier = modifier.clip(shape)

    fun drawWithCache(modifier: Modifier, onBuildDrawCache: Function1<*, *>): Modifier =
        modifier.drawWithCache(onBuildDrawCache as CacheDrawScope.() -> DrawResult)
}
