package eu.velrerio.apl.feeder.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.lazy.staggeredgrid.LazyStaggeredGridScope
import androidx.compose.foundation.lazy.staggeredgrid.LazyVerticalStaggeredGrid
import androidx.compose.foundation.lazy.staggeredgrid.StaggeredGridCells
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.unit.dp

/**
 * The Feeders tab's grid under the compiled name the first commit's content (kind 1 of the merged
 * content class) calls: one column per 350 dp of width, between 1 and 3, over the first commit's
 * grid body ([FeederListScreenLambda3]: the header with the sort menu, the offer to register or the
 * access card, then the cards). A lambda, not a class: the compose compiler gives a class that
 * implements a composable function type no working `Function3.invoke`.
 */
@Suppress("FunctionName", "UNCHECKED_CAST")
fun FeederListScreenKtLambda2(
    state: FeederListViewModel.State,
    onSortModeChange: (Any?) -> Unit,
    onRegisterFeeder: () -> Unit,
    onUpgrade: () -> Unit,
    isSelectionMode: Boolean,
    onFeederClick: (Any?) -> Unit,
    selectedIds: MutableState<*>,
): @Composable BoxWithConstraintsScope.() -> Unit = {
    val columns = (maxWidth.value / 350f).toInt().coerceIn(1, 3)
    LazyVerticalStaggeredGrid(
        columns = StaggeredGridCells.Fixed(columns),
        contentPadding = PaddingValues(16.dp),
        verticalItemSpacing = 12.dp,
        horizontalArrangement = Arrangement.spacedBy(12.dp),
        content = FeederListScreenLambda3(
            state, onSortModeChange, onRegisterFeeder, onUpgrade, isSelectionMode, onFeederClick, selectedIds,
        ) as LazyStaggeredGridScope.() -> Unit,
    )
}
