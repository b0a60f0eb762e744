package eu.velrerio.apl.map.ui

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.ui.Modifier
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.State
import androidx.compose.runtime.internal.ComposableLambdaImpl

/**
 * The history mode's [content] (date bar, scrubber), shown while [visible] holds, fading in and
 * out. It spans the map's box, so the bars' own alignments in it (the scrubber at its bottom) hold.
 */
@Composable
internal fun HistoryShown(visible: State<Boolean>, content: @Composable () -> Unit) {
    AnimatedVisibility(visible = visible.value, modifier = Modifier.fillMaxSize()) {
        Box(Modifier.fillMaxSize()) { content() }
    }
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
