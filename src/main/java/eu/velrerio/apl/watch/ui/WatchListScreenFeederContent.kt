/*
 * Renders one of two screen bodies from a single composable lambda type, chosen by kind: the
 * feeder list (kind 1) or the add-feeder form (kind 2). Each secondary constructor fixes the kind
 * and packs its arguments into the shared untyped slots in a set order. The invoke operator then
 * casts each slot back to the type that constructor stored there, so a slot's meaning depends on
 * kind. If either constructor's argument order changes, the matching casts in invoke must change
 * too, or they throw ClassCastException at run time.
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
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import eu.velrerio.apl.feeder.core.link.FeederLinkRepo
import eu.velrerio.apl.feeder.ui.EmptyFeederContent
import eu.velrerio.apl.feeder.ui.EmptyVariant
import eu.velrerio.apl.feeder.ui.FeederListScreenKtLambda2
import eu.velrerio.apl.feeder.ui.FeederListViewModel
import eu.velrerio.apl.feeder.ui.add.AddFeederViewModel
import eu.velrerio.apl.feeder.ui.add.CameraPreview
import eu.velrerio.apl.search.ui.SearchScreenKtLambda27
import eu.velrerio.apl.upgrade.UpgradeRepo
import eu.velrerio.apl.upgrade.ui.UpgradeScreenKtLambda13
import eu.velrerio.apl.upgrade.ui.UpgradeScreenKtLambda4

/**
 * Content of the feeder list (kind 1) and the add-feeder screen (kind 2), moved unchanged from the
 * first commit's merged class (WatchListScreenKtLambda76.kt, whose kind 0, the watch list's
 * compiled copy, stays out of the build).
 * The captured slots are shared between the kinds and hold different values for each.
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
     * Feeder-list form (kind 1). The state goes to subject, the empty-state first action to
     * detail, the mutable state to holder, and the list callbacks to the remaining slots, in the
     * order the list branch reads them.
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
     * Add-feeder form (kind 2). The camera close action goes to subject, the form state to detail,
     * and showCamera to flag, which picks between the camera preview and the form.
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

    /**
     * The list branch ignores arg; the add-feeder branch needs it to be PaddingValues.
     */
    @Composable
    override operator fun invoke(arg: Any?) {
        // Any kind other than 1 falls through to the add-feeder branch.
        when (kind) {
            1 -> {
                val state = subject as FeederListViewModel.State
                // The empty content shows only when there are no feeders and no refresh is
                // running, so an empty list during a refresh still shows the list layout.
                if (state.feeders.isEmpty() && !state.isRefreshing) {
                    // Only a Linked link state yields an id; any other state gives null.
                    val linkedFeederId = (state.linkState as? FeederLinkRepo.FeederLinkState.Linked)?.feeder?.feederId
                    // The first match wins. A non-pro user always gets FREE. A pro user with no
                    // linked feeder whose source is not FEEDER gets SUBSCRIBER. Every other pro
                    // case, for example one with a linked feeder, gets RECEIVER.
                    val variant = when {
                        !state.isPro -> EmptyVariant.FREE
                        linkedFeederId == null && state.source != UpgradeRepo.Source.FEEDER -> EmptyVariant.SUBSCRIBER
                        else -> EmptyVariant.RECEIVER
                    }
                    EmptyFeederContent(
                        variant,
                        linkedFeederId,
                        detail as () -> Unit,
                        callback as (Any?) -> Unit,
                        secondary as () -> Unit,
                        Modifier.fillMaxSize().padding(horizontal = 16.dp),
                    )
                } else {
                    // The box supplies its sizing constraints to the list content, which receives
                    // the state, callbacks, flag and mutable state from the kind-1 slots.
                    BoxWithConstraints(
                        Modifier.fillMaxSize(),
                        content = FeederListScreenKtLambda2(
                            state,
                            secondCallback as (Any?) -> Unit,
                            extra as () -> Unit,
                            lastCallback as () -> Unit,
                            flag,
                            thirdCallback as (Any?) -> Unit,
                            holder as MutableState<*>,
                        ),
                    )
                }
            }

            else -> {
                val onCameraClose = subject as () -> Unit
                val state = detail as AddFeederViewModel.State
                // A null or non-PaddingValues arg throws here.
                val padding = arg as PaddingValues
                // flag holds showCamera from the second constructor; when true, the camera preview
                // replaces the whole form.
                if (flag) {
                    CameraPreview(
                        callback as (Any?) -> Unit,
                        onCameraClose,
                        Modifier.fillMaxSize().padding(padding),
                    )
                } else {
                    // All three cards are disabled while the state is loading or detecting a local
                    // feeder.
                    val enabled = !state.isLoading && !state.isDetectingLocal
                    // The scaffold padding is applied before scrolling and the 20 dp padding after
                    // it, so that inner margin scrolls with the content.
                    Column(
                        Modifier
                            .fillMaxSize()
                            .padding(padding)
                            .verticalScroll(rememberScrollState())
                            .padding(20.dp),
                    ) {
                        // The first card holds the form fields and receives the four form
                        // callbacks.
                        Card(
                            Modifier.fillMaxWidth().padding(bottom = 20.dp),
                            MaterialTheme.shapes.medium,
                            content = SearchScreenKtLambda27(
                                state,
                                secondCallback as (Any?) -> Unit,
                                enabled,
                                thirdCallback as (Any?) -> Unit,
                                lastCallback as (Any?) -> Unit,
                                holder as (Any?) -> Unit,
                            ),
                        )
                        // The second card's only action is the second card action; the 2 is passed
                        // through as given.
                        Card(
                            Modifier.fillMaxWidth().padding(bottom = 20.dp),
                            MaterialTheme.shapes.medium,
                            content = UpgradeScreenKtLambda4(secondary as () -> Unit, enabled, 2),
                        )
                        // The last card has no bottom padding because it ends the column.
                        Card(
                            Modifier.fillMaxWidth(),
                            MaterialTheme.shapes.medium,
                            content = UpgradeScreenKtLambda13(3, extra as () -> Unit, state, enabled),
                        )
                    }
                }
            }
        }
    }
}
