/*
 * Works as one of two callbacks, depending on which constructor built it. With classId 0 it fills
 * a lazy staggered grid with optional banner items followed by the watch items. With classId 1 it
 * reacts to focus changes of a legacy text field. The nine shared fields hold different types in
 * each mode, so each typed invoke casts them back to the types its constructor stored.
 * invoke(Any?) picks the typed overload by classId and casts the argument, so an argument of the
 * wrong type fails with a ClassCastException.
 */
package eu.velrerio.apl.watch.ui

import androidx.compose.foundation.lazy.staggeredgrid.LazyStaggeredGridInterval
import androidx.compose.foundation.lazy.staggeredgrid.LazyStaggeredGridIntervalContent
import androidx.compose.foundation.lazy.staggeredgrid.LazyStaggeredGridItemScope
import androidx.compose.foundation.lazy.staggeredgrid.StaggeredGridItemSpan
import androidx.compose.foundation.relocation.BringIntoViewRequesterImpl
import androidx.compose.foundation.text.LegacyTextFieldState
import androidx.compose.foundation.text.TextLayoutResultProxy
import androidx.compose.foundation.text.bringSelectionEndIntoView
import androidx.compose.foundation.text.selection.TextFieldSelectionManager
import androidx.compose.foundation.text.endInputSession
import androidx.compose.foundation.text.startInputSession
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.internal.ComposableLambdaImpl
import androidx.compose.ui.focus.FocusStateImpl
import androidx.compose.ui.text.input.ImeOptions
import androidx.compose.ui.text.input.OffsetMapping
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.input.TextInputService
import eu.velrerio.apl.main.ui.update.UpdateRequiredNotice
import eu.velrerio.apl.map.ui.MapAreaEditorLambda11
import eu.velrerio.apl.map.ui.MapSidebarAircraftItems
import eu.velrerio.apl.search.ui.SearchScreenLambda12
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

// classId 0 builds the watch list grid content, classId 1 handles text field focus changes
class WatchListScreenLambda16 private constructor(
    private val classId: Int,
    private val noticeOrTextState: Any?,
    private val uiStateOrInputService: Any?,
    private val setOrTextValue: Any?,
    private val flag: Boolean,
    private val mutableStateOrImeOptions: Any?,
    private val launcherOrOffsetMapping: Any?,
    private val actionsOrSelectionManager: Any?,
    private val openFleetOrScope: Any?,
    private val toggleOrBringIntoView: Any?
) : (Any?) -> Unit {

    /**
     * Text-field mode stores classId 1 and places its arguments in the shared fields in the order
     * the focus handler casts them back.
     */
    constructor(
        textFieldState: LegacyTextFieldState,
        flag: Boolean,
        inputService: TextInputService?,
        textValue: TextFieldValue,
        imeOptions: ImeOptions,
        offsetMapping: OffsetMapping,
        selectionManager: TextFieldSelectionManager,
        coroutineScope: CoroutineScope,
        bringIntoViewRequester: BringIntoViewRequesterImpl
    ) : this(
        1,
        textFieldState,
        inputService,
        textValue,
        flag,
        imeOptions,
        offsetMapping,
        selectionManager,
        coroutineScope,
        bringIntoViewRequester
    )

    /**
     * Grid mode stores classId 0, and set, flag and mutableState are later handed straight to the
     * per-item content.
     */
    constructor(
        notice: UpdateRequiredNotice?,
        state: WatchListViewModel.State,
        set: LinkedHashSet<*>,
        flag: Boolean,
        mutableState: MutableState<*>,
        exportWatchListLauncher: (Any?) -> Unit,
        watchListActions: (Any?) -> Unit,
        openFleet: (Any?) -> Unit,
        onToggleExpanded: (Any?) -> Unit
    ) : this(
        0,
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

    override fun invoke(input: Any?) {
        when (classId) {
            0 -> invoke(
                input as LazyStaggeredGridIntervalContent
            )

            else -> invoke(
                input as FocusStateImpl
            )
        }
    }

    /**
     * Builds the grid content in a fixed order: the update notice, the server-unavailable item and
     * the over-limit banner, each only when present, then one interval holding every watch item.
     * Lazy layouts require unique keys, so no item id may repeat or equal one of the three string
     * keys.
     */
    operator fun invoke(lazyStaggeredGridIntervalContent: LazyStaggeredGridIntervalContent) {
        val uiState: UpdateRequiredNotice? = noticeOrTextState as UpdateRequiredNotice?
        val state: WatchListViewModel.State = uiStateOrInputService as WatchListViewModel.State
        val linkedHashSet: LinkedHashSet<String> =
            setOrTextValue as LinkedHashSet<String>
        val mutableState: MutableState<Boolean> = mutableStateOrImeOptions as MutableState<Boolean>
        val exportWatchListLauncher: (Any?) -> Unit =
            launcherOrOffsetMapping as (Any?) -> Unit
        val watchListActions: (Any?) -> Unit =
            actionsOrSelectionManager as (Any?) -> Unit
        val openFleet: (Any?) -> Unit = openFleetOrScope as (Any?) -> Unit
        val onToggleExpanded: (Any?) -> Unit =
            toggleOrBringIntoView as (Any?) -> Unit
        if (uiState != null) {
            lazyStaggeredGridIntervalContent.item(
                key = "update_required",
                content = ComposableLambdaImpl(SearchScreenLambda12(uiState, 1), true, -44542847)
                    as @Composable LazyStaggeredGridItemScope.() -> Unit
            )
        }
        if (state.showServerUnavailable) {
            lazyStaggeredGridIntervalContent.item(
                key = "server_unavailable",
                content = RadiusStops.serverUnavailableItem
                    as @Composable LazyStaggeredGridItemScope.() -> Unit
            )
        }
        val overLimitBanner: OverLimitBanner? = state.overLimitBanner
        if (overLimitBanner != null) {
            lazyStaggeredGridIntervalContent.item(
                key = "over_limit",
                content = ComposableLambdaImpl(MapAreaEditorLambda11(26, overLimitBanner), true, -2004365987)
                    as @Composable LazyStaggeredGridItemScope.() -> Unit
            )
        }
        val items: List<WatchListViewModel.WatchItem> = state.items
        // Keying items by id lets scroll position and item state follow an item across reorders
        // and removals, and every item takes a single lane.
        val itemKey: (WatchListViewModel.WatchItem) -> Any = { it.id }
        val itemSpan: (WatchListViewModel.WatchItem) -> StaggeredGridItemSpan = { StaggeredGridItemSpan.SingleLane }

        // Adds one interval of items.size entries. The key, span and content lambdas take an index
        // into the captured items list, so they see the list as it was when this content was
        // built. An empty list adds an interval of zero entries, which leaves only whichever
        // banner items were added.
        lazyStaggeredGridIntervalContent.intervals.addInterval(
            items.size,
            LazyStaggeredGridInterval(
                { index: Int -> itemKey(items[index]) },
                MapSidebarAircraftItems(items, 2),
                { index: Int -> itemSpan(items[index]) },
                ComposableLambdaImpl(
                    WatchListScreenItems(
                        items,
                        linkedHashSet,
                        state,
                        flag,
                        mutableState,
                        exportWatchListLauncher,
                        watchListActions,
                        openFleet,
                        onToggleExpanded
                    ),
                    true,
                    -334987442
                ) as @Composable LazyStaggeredGridItemScope.(Int) -> Unit
            )
        )
    }

    /**
     * Runs on every focus event but acts only when the focus differs from what the text state last
     * recorded, so repeated events with the same focus do nothing.
     */
    operator fun invoke(focusStateImpl: FocusStateImpl) {
        val uiState: LegacyTextFieldState =
            noticeOrTextState as LegacyTextFieldState
        val textInputService: TextInputService? =
            uiStateOrInputService as TextInputService?
        val encodedValue: TextFieldValue = setOrTextValue as TextFieldValue
        val imeOptions: ImeOptions = mutableStateOrImeOptions as ImeOptions
        val encodedValueMapping: OffsetMapping = launcherOrOffsetMapping as OffsetMapping
        val selectionManager: TextFieldSelectionManager = actionsOrSelectionManager as TextFieldSelectionManager
        val coroutineScope: CoroutineScope = openFleetOrScope as CoroutineScope
        val bringIntoViewRequester: BringIntoViewRequesterImpl = toggleOrBringIntoView as BringIntoViewRequesterImpl
        if (uiState.hasFocus != focusStateImpl.isFocused) {
            // This is recorded before the branch below so that the hasFocus check there reads the
            // new value.
            uiState.hasFocus = focusStateImpl.isFocused
            // An input session starts only when focus is gained and flag is true. Losing focus, or
            // gaining it with flag false, ends any session instead.
            if (uiState.hasFocus && flag) {
                startInputSession(
                    textInputService,
                    uiState,
                    encodedValue,
                    imeOptions,
                    encodedValueMapping
                )
            } else {
                endInputSession(uiState)
            }
            if (focusStateImpl.isFocused) {
                // Bringing the selection end into view needs laid-out text, so this step is
                // skipped when there is no layout result yet. The call runs in a coroutine on the
                // captured scope, so it finishes after this handler returns.
                val value: TextLayoutResultProxy? = uiState.layoutResult
                if (value != null) {
                    coroutineScope.launch {
                        bringIntoViewRequester.bringSelectionEndIntoView(
                            encodedValue,
                            uiState,
                            value,
                            encodedValueMapping
                        )
                    }
                }
            }
            if (!focusStateImpl.isFocused) {
                // Clears the selection when focus is lost, after the input session has already
                // been ended above.
                selectionManager.deselect(null)
            }
        }
    }
}
