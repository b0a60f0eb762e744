/*
 * Lays out the watch list as a vertical staggered grid whose column count follows the available
 * width. Its content is a WatchListScreenLambda16 built from the nine captured values. The grid
 * fills its box, with 16dp horizontal padding and 8dp spacing between columns.
 */
package eu.velrerio.apl.watch.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.staggeredgrid.LazyStaggeredGridScope
import androidx.compose.foundation.lazy.staggeredgrid.LazyVerticalStaggeredGrid
import androidx.compose.foundation.lazy.staggeredgrid.StaggeredGridCells
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import eu.velrerio.apl.main.ui.update.UpdateRequiredNotice
import java.util.LinkedHashSet

class WatchListScreenLambda2(
    private val notice: UpdateRequiredNotice?,
    private val state: WatchListViewModel.State,
    private val set: LinkedHashSet<*>,
    private val flag: Boolean,
    private val mutableState: MutableState<*>,
    private val exportWatchListLauncher: (Any?) -> Unit,
    private val watchListActions: (Any?) -> Unit,
    private val openFleet: (Any?) -> Unit,
    private val onToggleExpanded: (Any?) -> Unit
) : (BoxWithConstraintsScope, Composer, Int) -> Unit {
    /**
     * Examples of the width rule below: 800dp gives 2.28 and so 2 columns, 1200dp gives 3, 300dp
     * gives 0 and is raised to 1, and 1400dp gives 4 and is capped at 3. The changed argument is
     * not used.
     */
    override fun invoke(boxWithConstraintsScope: BoxWithConstraintsScope, composer: Composer, changed: Int) {
        // one column per 350dp of width, between 1 and 3 columns
        val columns = boxWithConstraintsScope.maxWidth.value.div(350.0f).toInt().coerceIn(1, 3)
        LazyVerticalStaggeredGrid(
            columns = StaggeredGridCells.Fixed(columns),
            modifier = Modifier.fillMaxSize(),
            contentPadding = PaddingValues(horizontal = 16.dp),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            content = remember(
                notice, state, set, flag,
                mutableState,
                exportWatchListLauncher, watchListActions, openFleet, onToggleExpanded
            ) {
                // remember is keyed on all nine values, so the same content object is reused
                // across recompositions until one of them changes, and a new one is built then.
                WatchListScreenLambda16(
                    notice,
                    state,
                    set,
                    flag,
                    mutableState,
                    exportWatchListLauncher,
                    watchListActions,
                    openFleet,
                    onToggleExpanded
                )
            } as LazyStaggeredGridScope.() -> Unit
        )
    }
}
