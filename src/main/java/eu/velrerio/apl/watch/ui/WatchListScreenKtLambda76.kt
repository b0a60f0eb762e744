/*
 * Builds Compose content for one of three screens, picked by an integer kind that each public
 * constructor fixes: 0 for the watch list, 1 for the feeder list and 2 for the add-feeder screen.
 * Each constructor packs its arguments into the same ten untyped slots in its own order, so a
 * slot's meaning depends on kind rather than on its name. invoke switches on kind and casts the
 * slots back. For kind 0 it shows either an empty layout, with an optional update card above it,
 * or a list layout that receives the remaining slots.
 */
package eu.velrerio.apl.watch.ui

import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Card
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import eu.velrerio.apl.feeder.core.link.FeederLinkRepo
import eu.velrerio.apl.feeder.ui.EmptyFeederContent
import eu.velrerio.apl.feeder.ui.EmptyVariant
import eu.velrerio.apl.feeder.ui.FeederListScreenKtLambda2
import eu.velrerio.apl.feeder.ui.FeederListViewModel
import eu.velrerio.apl.feeder.ui.add.AddFeederViewModel
import eu.velrerio.apl.feeder.ui.add.CameraPreview
import eu.velrerio.apl.main.ui.update.UpdateRequiredCard
import eu.velrerio.apl.main.ui.update.UpdateRequiredNotice
import eu.velrerio.apl.search.ui.SearchScreenKtLambda27
import eu.velrerio.apl.search.ui.SearchScreenKtLambda9
import eu.velrerio.apl.upgrade.UpgradeRepo
import eu.velrerio.apl.upgrade.ui.UpgradeScreenKtLambda13
import eu.velrerio.apl.upgrade.ui.UpgradeScreenKtLambda4

/**
 * Content of the watch list (kind 0), the feeder list (kind 1) and the add-feeder screen (kind 2).
 * The captured slots are shared between the three kinds and hold different values for each.
 */
@Suppress("UNCHECKED_CAST")
class WatchListScreenKtLambda76 private constructor(
    private val kind: Int,
    private val subject: Any?,
    private val detail: Any?,
    private val holder: Any?,
    private val extra: Any?,
    private val flag: Boolean,
    private val secondary: Any?,
    private val callback: Any?,
    private val secondCallback: Any?,
    private val thirdCallback: Any?,
    private val lastCallback: Any?,
) : @Composable (Any?) -> Unit {

    /**
     * Kind 1 mapping: subject is state, detail emptyAction, holder listMutableState, extra
     * listAction, secondary emptySecondaryAction, callback emptyCallback, secondCallback
     * listCallback, thirdCallback listSecondCallback and lastCallback listSecondaryAction.
     */
    constructor(
        state: FeederListViewModel.State,
        emptyAction: Function0<*>,
        emptyCallback: Function1<*, *>,
        emptySecondaryAction: Function0<*>,
        listCallback: Function1<*, *>,
        listAction: Function0<*>,
        listSecondaryAction: Function0<*>,
        flag: Boolean,
        listSecondCallback: Function1<*, *>,
        listMutableState: MutableState<*>,
    ) : this(
        1,
        state,
        emptyAction,
        listMutableState,
        listAction,
        flag,
        emptySecondaryAction,
        emptyCallback,
        listCallback,
        listSecondCallback,
        listSecondaryAction,
    )

    /**
     * Kind 0 keeps the parameter order: subject is state, detail the nullable notice, holder
     * addState, extra the selection set, secondary listMutableState, and the four callbacks fill
     * callback through lastCallback in turn.
     */
    constructor(
        state: WatchListViewModel.State,
        notice: UpdateRequiredNotice?,
        addState: MutableState<*>,
        selection: LinkedHashSet<*>,
        flag: Boolean,
        listMutableState: MutableState<*>,
        listCallback: Function1<*, *>,
        listSecondCallback: Function1<*, *>,
        listThirdCallback: Function1<*, *>,
        listFourthCallback: Function1<*, *>,
    ) : this(
        0,
        state,
        notice,
        addState,
        selection,
        flag,
        listMutableState,
        listCallback,
        listSecondCallback,
        listThirdCallback,
        listFourthCallback,
    )

    /**
     * Kind 2 mapping: subject is onCameraClose, detail state, holder formFourthCallback, extra
     * thirdCardAction, flag showCamera, secondary secondCardAction, callback onCameraResult,
     * secondCallback formCallback, thirdCallback formSecondCallback and lastCallback
     * formThirdCallback.
     */
    constructor(
        showCamera: Boolean,
        onCameraResult: Function1<*, *>,
        onCameraClose: Function0<*>,
        state: AddFeederViewModel.State,
        formCallback: Function1<*, *>,
        formSecondCallback: Function1<*, *>,
        formThirdCallback: Function1<*, *>,
        formFourthCallback: Function1<*, *>,
        secondCardAction: Function0<*>,
        thirdCardAction: Function0<*>,
    ) : this(
        2,
        onCameraClose,
        state,
        formFourthCallback,
        thirdCardAction,
        showCamera,
        secondCardAction,
        onCameraResult,
        formCallback,
        formSecondCallback,
        formThirdCallback,
    )

    @Composable
    override operator fun invoke(arg: Any?) {
        // The unchecked casts below only hold because the primary constructor is private, so the
        // sole way to get kind 0 is the constructor that stores the watch-list types in these
        // slots.
        when (kind) {
            0 -> {
                val state = subject as WatchListViewModel.State
                val notice = detail as UpdateRequiredNotice?
                val addState = holder as MutableState<*>
                // The empty layout needs both conditions: an empty list with isRefreshing true
                // still takes the else branch, so the list layout stays up while the refresh runs.
                if (state.items.isEmpty() && !state.isRefreshing) {
                    Column(Modifier.fillMaxSize()) {
                        // A null notice, which the kind-0 constructor allows, just leaves out the
                        // update card.
                        if (notice != null) {
                            UpdateRequiredCard(
                                notice,
                                Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 8.dp),
                            )
                        }
                        // Keying remember on addState reuses one handler instance across
                        // recompositions and builds a new one only when a different MutableState
                        // is passed.
                        val onAdd = remember(addState) { SearchScreenKtLambda9(addState, 14) } as () -> Unit
                        // weight(1f) lets the empty content take whatever height is left below the
                        // optional update card.
                        EmptyWatchContent(
                            onAdd,
                            Modifier.fillMaxWidth().weight(1f),
                        )
                    }
                } else {
                    // The list layout gets every other kind-0 slot, and it also gets the notice,
                    // so the update card can appear in this branch too.
                    BoxWithConstraints(
                        Modifier.fillMaxSize(),
                        content = WatchListScreenKtLambda2(
                            notice,
                            state,
                            extra as LinkedHashSet<*>,
                            flag,
                            secondary as MutableState<*>,
                            callback as (Any?) -> Unit,
                            secondCallback as (Any?) -> Unit,
                            thirdCallback as (Any?) -> Unit,
                            lastCallback as (Any?) -> Unit,
                        ),
                    )
                }
            }

            // Kind 1 (the Feeders tab's content) moved unchanged to WatchListScreenFeederContent.kt.

            // Kind 2, the else branch (the add-feeder content), moved unchanged to WatchListScreenFeederContent.kt.
        }
    }
}
