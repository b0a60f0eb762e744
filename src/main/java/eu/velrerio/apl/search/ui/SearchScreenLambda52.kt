/*
 * Draws the top of the search screen: a TopAppBar when showTopBar is true, and otherwise the
 * SearchPanel search bar wired to the query, selection and panel states. The callbacks given to
 * SearchPanel are built inside remember, so recomposition reuses the same instances until one of
 * their keys changes. The panel follows scrolled content through the scroll behavior's modifier.
 */
package eu.velrerio.apl.search.ui

import androidx.compose.material3.SearchBarScrollBehavior as EnterAlwaysSearchBarScrollBehavior
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.SoftwareKeyboardController
import eu.velrerio.apl.main.ui.MainActivityLambda3
import eu.velrerio.apl.map.ui.MapCreditLambda4
import eu.velrerio.apl.map.ui.MapSidebarLambda28

@OptIn(ExperimentalMaterial3Api::class)
class SearchScreenLambda52(
    private val showTopBar: Boolean,
    private val state: SearchViewModel.State,
    private val panelAction: () -> Unit,
    private val queryState: MutableState<String>,
    private val queryCallback: (String, String) -> Unit,
    private val selectionState: State<String>,
    private val submitHandler: (Any?) -> Unit,
    private val keyboardController: SoftwareKeyboardController,
    private val panelHandler: (Any?) -> Unit,
    private val panelDismiss: () -> Unit,
    private val scrollBehavior: EnterAlwaysSearchBarScrollBehavior,
    private val topBarState: MutableState<String>,
    private val firstTopBarHandler: (Any?) -> Unit,
    private val secondTopBarHandler: (Any?) -> Unit,
    private val panelState: MutableState<Boolean>,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // showTopBar is a constructor value, so only a new instance of this lambda can switch
        // between the app bar and the search panel.
        if (showTopBar) {
            // Title and navigation icon share topBarState and differ only in the variant number
            // passed, 16 or 17, and the actions slot hands its RowScope over through (this).
            TopAppBar(
                title = { MainActivityLambda3(topBarState, 16)() },
                navigationIcon = { MainActivityLambda3(topBarState, 17)() },
                actions = {
                    MapSidebarLambda28(
                        firstTopBarHandler,
                        topBarState,
                        state,
                        secondTopBarHandler,
                    )(this)
                },
            )
        } else {
            // Reading queryState.value during composition subscribes this lambda to the query, so
            // each edit recomposes it with the new text.
            val query = queryState.value
            // Every value the callback captures is listed as a key, so replacing any of them
            // builds a new callback instead of keeping one that holds old references.
            val onQueryChange = remember(state, panelAction, queryState, queryCallback, selectionState) {
                SearchScreenLambda64(state, panelAction, queryCallback, queryState, selectionState, 0)
            }
            val onSearch = remember(submitHandler, queryState, keyboardController) {
                MapCreditLambda4(submitHandler, keyboardController, queryState, 26)
            }
            // Without keys, this callback is built on first composition and kept, even if a
            // different panelState arrives later.
            val onCollapsed = remember { SearchScreenLambda9(panelState, 6) }
            // Lets the search bar collapse and expand together with the scrolled content
            val modifier = with(scrollBehavior) { Modifier.searchBarScrollBehavior() }

            // The arguments are positional, so their order has to match SearchPanel's parameter
            // list.
            SearchPanel(
                state,
                query,
                onQueryChange,
                panelAction,
                onSearch,
                panelHandler,
                panelDismiss,
                onCollapsed,
                modifier,
            )
        }
    }
}
