package eu.velrerio.apl.feeder.core.server

import androidx.compose.ui.draw.CacheDrawScope
import androidx.compose.ui.draw.DrawResult
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color

/**
 * A selection handle's drawing (drawWithCache): the content, then, while [visible] says so, a
 * drop of [color]: a circle with its square corner at the top, on the left for a start handle
 * ([isLeft]), else on the right.
 */
class FeederMonitorSyncRunLambda4(
    val color: Color,
    val visible: Function0<*>,
    val isLeft: Boolean,
) : Function1<CacheDrawScope, DrawResult> {
    override fun invoke(p1: CacheDrawScope): DrawResult {
        val radius = p1.size.width / 2f
        return p1.onDrawWithContent {
            drawContent()
            if (visible.invoke() == true) {
                drawCircle(color, radius, Offset(radius, radius))
                drawRect(color, Offset(if (isLeft) radius else 0f, 0f), Size(radius, radius))
            }
        }
    }
}
