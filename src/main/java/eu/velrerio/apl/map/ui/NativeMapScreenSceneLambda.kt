/*
 * Wraps one navigation scene during an animated transition, giving it a lifecycle owner and the
 * composition locals it reads. The lifecycle is RESUMED only once the transition's current state
 * equals its target, and STARTED while the transition is still moving, so the owner from
 * rememberLifecycleOwner follows the animation. The scene's content runs inside a remembered
 * composable lambda, provided under the three locals.
 */
package eu.velrerio.apl.map.ui

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.animation.core.TransitionInstance
import androidx.compose.runtime.Composer
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.ProvidedValue
import androidx.compose.runtime.internal.rememberComposableLambda
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.compose.rememberLifecycleOwner
import androidx.navigation3.scene.LocalEntriesToExcludeFromCurrentScene
import androidx.navigation3.scene.Scene
import androidx.navigation3.ui.LocalNavAnimatedContentScope
import eu.velrerio.apl.ar.ui.ArScreenLambda9
import kotlin.reflect.KClass

class NativeMapScreenSceneLambda(
    val instance: TransitionInstance<*>,
    val map: Map<Pair<KClass<*>, Any>, Set<Any>>,
) : Function4<AnimatedContentScope, Scene<*>, Composer, Int, Unit> {

    override fun invoke(contentScope: AnimatedContentScope, scene: Scene<*>, composer: Composer, changed: Int) {
        // Only the scene that has settled on its target gets resumed
        val state = if (instance.transitionState.currentState == instance.targetState) {
            Lifecycle.State.RESUMED
        } else {
            Lifecycle.State.STARTED
        }
        val lifecycleOwner = rememberLifecycleOwner(state, composer)
        val values = arrayOf<ProvidedValue<*>>(
            LocalLifecycleOwner provides lifecycleOwner,
            LocalNavAnimatedContentScope provides contentScope,
            LocalEntriesToExcludeFromCurrentScene provides map.getValue(Pair(scene::class, scene.key)),
        )
        // The fixed key given to rememberComposableLambda ties the content lambda to this call
        // site across recompositions.
        CompositionLocalProvider(
            values,
            rememberComposableLambda(-1734941436, ArScreenLambda9(5, scene), composer),
            composer,
            56,
        )
    }
}
