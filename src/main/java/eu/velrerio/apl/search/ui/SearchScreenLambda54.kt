/*
 * Lays out the search results as a vertical staggered grid that fills the scaffold's content area
 * inside the given insets. The column count follows the available width. When the top app bar is
 * hidden, the grid's scrolling is fed to the search bar's scroll behavior so that the bar moves
 * with the content. The grid items come from SearchScreenLambda8, built once per key set. Only
 * variant 0 draws anything, and any other value composes nothing.
 */
package eu.velrerio.apl.search.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.staggeredgrid.LazyStaggeredGridScope
import androidx.compose.foundation.lazy.staggeredgrid.LazyStaggeredGridState
import androidx.compose.foundation.lazy.staggeredgrid.LazyVerticalStaggeredGrid
import androidx.compose.foundation.lazy.staggeredgrid.StaggeredGridCells
import androidx.compose.material3.SearchBarScrollBehavior as EnterAlwaysSearchBarScrollBehavior
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.unit.dp
import eu.velrerio.apl.main.ui.update.UpdateRequiredNotice

@OptIn(ExperimentalMaterial3Api::class)
class SearchScreenLambda54(
    private val showTopBar: Boolean,
    private val scrollBehavior: EnterAlwaysSearchBarScrollBehavior,
    private val gridState: LazyStaggeredGridState,
    private val updateNotice: UpdateRequiredNotice?,
    private val state: SearchViewModel.State,
    private val firstAction: () -> Unit,
    private val secondAction: () -> Unit,
    private val firstHandler: (Any?) -> Unit,
    private val thirdAction: () -> Unit,
    private val secondHandler: (Any?) -> Unit,
    private val firstState: MutableState<Boolean>,
    private val thirdHandler: (Any?) -> Unit,
    private val fourthAction: () -> Unit,
    private val fifthAction: () -> Unit,
    private val sixthAction: () -> Unit,
    private val secondState: MutableState<Boolean>,
    private val fourthHandler: (Any?) -> Unit,
    private val fifthHandler: (Any?) -> Unit,
    private val sixthHandler: (Any?) -> Unit,
    private val variant: Int,
) : @Composable (PaddingValues) -> Unit {
    @Composable
    override fun invoke(insets: PaddingValues) {
        when (variant) {
            // padding(insets) comes after fillMaxSize, so maxWidth inside this box is the full
            // width minus the horizontal insets.
            0 -> BoxWithConstraints(modifier = Modifier.fillMaxSize().padding(insets)) {
                // One column per 350dp of width, between 1 and 3 columns
                val columns = maxWidth.value
                // maxWidth.value is in dp and toInt truncates, so 720dp gives 2.057 and 2 columns,
                // while 300dp gives 0.
                val columnCount = (columns / 350.0F).toInt()
                // The clamp lifts 0 to 1 and caps wide screens, so 1400dp gives 4, which becomes
                // 3.
                val columnCountClamped = columnCount.coerceIn(1, 3)

                val gridCells = StaggeredGridCells.Fixed(columnCountClamped)
                val gridModifier = Modifier.fillMaxSize()
                // The nested-scroll connection is attached only when the top bar is hidden, which
                // is the same case in which SearchScreenLambda52 draws the search bar that this
                // behavior moves.
                val modifier = gridModifier.then(
                    if (!showTopBar) Modifier.nestedScroll(scrollBehavior.nestedScrollConnection) else Modifier
                )
                val arrangement = Arrangement.spacedBy(
                    8.dp,
                    Alignment.CenterHorizontally
                )

                // There is no top padding, so the first items start right at the inset edge, and
                // the sides and bottom get 16dp.
                val contentPadding = PaddingValues(start = 16.dp, end = 16.dp, bottom = 16.dp)
                // Key order doesn't matter, but every value given to SearchScreenLambda8 must be
                // listed here, or the grid keeps a content lambda that holds old values. The
                // constructor arguments below are positional, with showTopBar before secondState.
                val content = remember(
                    updateNotice, state, firstAction, secondAction, firstHandler, thirdAction, secondHandler,
                    firstState, thirdHandler, fourthAction, fifthAction, sixthAction, secondState, showTopBar,
                    fourthHandler, fifthHandler, sixthHandler
                ) {
                    SearchScreenLambda8(
                        updateNotice, state, firstAction, secondAction, firstHandler, thirdAction, secondHandler,
                        firstState, thirdHandler, fourthAction, fifthAction, sixthAction, showTopBar, secondState,
                        fourthHandler, fifthHandler, sixthHandler
                    )
                }

                // gridState comes from the caller, so the scroll position outlives this lambda
                // instance. If content isn't a one-argument function, the cast fails here with a
                // ClassCastException.
                LazyVerticalStaggeredGrid(
                    columns = gridCells,
                    modifier = modifier,
                    state = gridState,
                    contentPadding = contentPadding,
                    horizontalArrangement = arrangement,
                    content = content as LazyStaggeredGridScope.() -> Unit,
                )
            }
        }
    }
}
