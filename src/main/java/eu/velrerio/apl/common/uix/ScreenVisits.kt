package eu.velrerio.apl.common.uix

import java.util.concurrent.atomic.AtomicInteger

/**
 * Numbers the times a screen is shown. The screen sets [shown] to the next [visits] count when it
 * appears and back to null when it goes; work started during one visit reports back only while
 * that visit is still the shown one.
 */
class ScreenVisits {
    val visits = AtomicInteger()

    /** The number of the visit on screen now; null while the screen is not shown. */
    @Volatile
    var shown: Int? = null

    /** True while [visit] is the visit on screen. */
    fun isCurrent(visit: Int?): Boolean = visit != null && visit == shown
}
