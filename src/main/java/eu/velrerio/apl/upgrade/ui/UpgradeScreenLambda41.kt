/*
 * Handles three kinds of callback, chosen by type, by reading or writing two shared MutableState
 * holders. Type 0 runs the function held in firstState on resume and registers the one in
 * secondState for pause or dispose. Type 1 marks an image load as done and stores its memory cache
 * key. Any other type sets one of the two states from a Boolean.
 */
package eu.velrerio.apl.upgrade.ui

import androidx.compose.runtime.MutableState
import androidx.lifecycle.compose.LifecycleResumePauseEffectScope

import coil3.compose.AsyncImagePainter

class UpgradeScreenLambda41(val firstState: MutableState<Any?>, val secondState: MutableState<Any?>, val type: Int) : Function1<Any?, Any> {

    override fun invoke(p1: Any?): Any {
        return when (type) {
            0 -> {
                val scope = p1 as LifecycleResumePauseEffectScope
                (firstState.value as Function0<*>).invoke()
                // secondState is read when the pause or dispose callback fires, so whatever
                // function it holds at that time is the one that runs.
                scope.onPauseOrDispose { (secondState.value as Function0<*>).invoke() }
            }
            1 -> {
                val success = p1 as AsyncImagePainter.State.Success
                firstState.value = true
                secondState.value = success.result.memoryCacheKey
                Unit
            }
            else -> {
                // true sets firstState and false sets secondState; neither is reset to false here.
                if (p1 as Boolean) {
                    firstState.value = true
                } else {
                    secondState.value = true
                }
                Unit
            }
        }
    }
}
