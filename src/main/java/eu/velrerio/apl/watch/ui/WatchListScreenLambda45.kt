/*
 * Packs two unrelated two-argument callbacks into one class. Each constructor sets classId, and
 * the meaning of the four shared fields follows from it. With classId 0 the fields hold a top bar,
 * content, a padding value and a modifier, and invoke treats its first argument as a Composer and
 * calls WatchHeaderLayout with them. With classId 1 they hold a coroutine scope, a fraction, a
 * transition state and a scene, and invoke launches a coroutine in that scope with the incoming
 * Float and the stored fraction.
 */
package eu.velrerio.apl.watch.ui

import androidx.compose.animation.core.SeekableTransitionState
import androidx.compose.runtime.Composer
import androidx.compose.runtime.Updater
import androidx.compose.runtime.internal.ComposableLambdaImpl
import androidx.compose.ui.Modifier
import androidx.navigation3.scene.Scene
import androidx.navigation3.ui.`NavDisplayKt__NavDisplayKt$NavDisplay$8$1$1$1`
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class WatchListScreenLambda45 : Function2<Any?, Any?, Any?> {
    // Selects which of the merged lambda bodies this instance runs
    val classId: Int
    /**
     * Holds the top bar in the classId 0 form and the coroutine scope in the classId 1 form. The
     * other shared fields split the same way.
     */
    val topBarOrScope: Any?
    val contentOrState: Any?
    val paddingOrFraction: Float
    val modifierOrScene: Any?

    constructor(
        topBar: ComposableLambdaImpl,
        content: ComposableLambdaImpl,
        contentPadding: Float,
        modifier: Modifier,
        changed: Int
    ) {
        classId = 0
        topBarOrScope = topBar
        contentOrState = content
        paddingOrFraction = contentPadding
        modifierOrScene = modifier
    }

    constructor(scope: CoroutineScope, fraction: Float, state: SeekableTransitionState<*>, scene: Scene<*>) {
        classId = 1
        topBarOrScope = scope
        paddingOrFraction = fraction
        contentOrState = state
        modifierOrScene = scene
    }

    /**
     * Both forms return Unit and never read p2. A value of the wrong type for the current classId
     * fails at its cast with ClassCastException.
     */
    override fun invoke(p1: Any?, p2: Any?): Any? {
        when (classId) {
            0 -> {
                val topBar = topBarOrScope as ComposableLambdaImpl
                val content = contentOrState as ComposableLambdaImpl
                val modifier = modifierOrScene as Modifier
                val composer = p1 as Composer
                WatchHeaderLayout(topBar, content, paddingOrFraction, modifier, composer, Updater.updateChangedFlags(3127))
            }
            else -> {
                val scope = topBarOrScope as CoroutineScope
                val state = contentOrState as SeekableTransitionState<*>
                val scene = modifierOrScene as Scene<*>
                val floatValue = p1 as Float
                @Suppress("UNCHECKED_CAST")
                scope.launch(
                    block = `NavDisplayKt__NavDisplayKt$NavDisplay$8$1$1$1`(
                        floatValue,
                        paddingOrFraction,
                        state,
                        scene,
                        null
                    ) as suspend CoroutineScope.() -> Unit
                )
            }
        }
        return Unit
    }
}
