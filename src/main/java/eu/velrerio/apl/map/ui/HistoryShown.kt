package eu.velrerio.apl.map.ui

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.State
import androidx.compose.runtime.internal.ComposableLambdaImpl

/** The history mode's [content] (date bar, scrubber), shown while [visible] holds, fading in and out. */
@Composable
internal fun HistoryShown(visible: State<Boolean>, content: @Composable () -> Unit) {
    AnimatedVisibility(visible = visible.value) { content() }
}

/** [HistoryShown] in the explicit-composer form its restart lambda calls. */
internal fun HistoryShown(visible: State<Boolean>, content: ComposableLambdaImpl, composer: Composer, changed: Int) {
    val shown: @Composable () -> Unit = {
        HistoryShown(visible) {
            @Suppress("UNCHECKED_CAST")
            (content as (Composer, Int) -> Unit)(androidx.compose.runtime.currentComposer, 0)
        }
    }
    @Suppress("UNCHECKED_CAST")
    (shown as (Composer, Int) -> Unit)(composer, 0)
}
