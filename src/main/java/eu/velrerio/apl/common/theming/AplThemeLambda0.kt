package eu.velrerio.apl.common.theming

import androidx.compose.foundation.lazy.LazyListState

// Shared lambda class; classId selects which captured body runs.
class `AplThemeKt$$ExternalSyntheticLambda0`(
    private val classId: Int,
    private val f0: Any?,
    private val f1: Any?,
    private val f2: Any?,
) : Function0<Any?> {
    override fun invoke(): Any? {
        when (classId) {
            4 -> {
                // How far the sheet's list (the airport's list in route mode) has scrolled its
                // first item up; 0 once that item has left the list.
                val list = (if (f2 as Boolean) f1 else f0) as LazyListState
                return if (list.firstVisibleItemIndex == 0) list.firstVisibleItemScrollOffset else 0
            }
            else -> throw IllegalStateException("classId $classId")
        }
    }
}
