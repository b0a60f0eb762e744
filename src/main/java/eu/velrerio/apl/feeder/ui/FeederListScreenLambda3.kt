/*
 * A single function object plays one of three roles, fixed by its constructor. It can add the
 * feeder list's content to a lazy staggered grid, set the accessibility actions of a bottom sheet,
 * or fill a lazy list with six fixed items. Each constructor stores its arguments in the same
 * generic fields with different meanings. invoke casts them back according to classId, so a
 * field's real type depends on which constructor built the instance. The grid variant adds a
 * header, then at most one register-offer or access row, then one interval holding every feeder,
 * whose rows FeederListItems draws.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package eu.velrerio.apl.feeder.ui

import androidx.compose.foundation.lazy.LazyListIntervalContent
import androidx.compose.foundation.lazy.`item$default`
import androidx.compose.foundation.lazy.staggeredgrid.LazyStaggeredGridInterval
import androidx.compose.foundation.lazy.staggeredgrid.LazyStaggeredGridIntervalContent
import androidx.compose.foundation.lazy.staggeredgrid.`item$default`
import androidx.compose.material3.SheetState
import androidx.compose.material3.SheetValue
import androidx.compose.runtime.`Latch$await$2$2`
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.internal.ComposableLambdaImpl
import androidx.compose.ui.semantics.AccessibilityAction
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.window.`AndroidPopup_androidKt$SimpleStack$1$1$3`
import eu.velrerio.apl.ar.ui.ArScreenLambda10
import eu.velrerio.apl.common.compose.SheetGlanceLambda9
import eu.velrerio.apl.feeder.core.Feeder
import eu.velrerio.apl.feeder.core.link.FeederLinkRepo
import eu.velrerio.apl.main.ui.settings.support.SupportScreenKt
import eu.velrerio.apl.map.ui.MapControlsLambda14
import eu.velrerio.apl.map.ui.MapCreditLambda4
import eu.velrerio.apl.map.ui.MapSidebarLambda15
import eu.velrerio.apl.map.ui.MapTopBarLambda1
import eu.velrerio.apl.map.ui.NativeMapScreenLambda31
import eu.velrerio.apl.upgrade.ui.UpgradeScreenLambda13
import kotlinx.coroutines.CoroutineScope

// One class for three lambda bodies, chosen by classId.
class FeederListScreenLambda3 : (Any?) -> Any? {
    /**
     * Set once by each constructor: 0 for grid content, 1 for sheet semantics, 2 for the list
     * items, which the else branch handles.
     */
    val classId: Int
    /**
     * Holds the list state in grid mode, the SheetState in sheet mode and the third action in list
     * mode.
     */
    val target: Any?
    val primary: Any?
    val action: Function0<Unit>
    /**
     * Holds onLinkFeeder in grid mode, the collapse label in sheet mode and the second action in
     * list mode.
     */
    val secondary: Any?
    val flag: Boolean
    /**
     * Holds the feeder click callback in grid mode, the expand label in sheet mode and the upgrade
     * action in list mode.
     */
    val tertiary: Any?
    val holder: Any?

    constructor(
        state: FeederListViewModel.State,
        onHeaderAction: Function1<*, *>,
        onRegister: Function0<Unit>,
        onLinkFeeder: Function0<Unit>,
        isSelectionMode: Boolean,
        onFeederClick: Function1<*, *>,
        selectedIds: MutableState<*>,
    ) {
        classId = 0
        target = state
        primary = onHeaderAction
        // action keeps onRegister, which only the register-offer row reads.
        action = onRegister
        secondary = onLinkFeeder
        flag = isSelectionMode
        tertiary = onFeederClick
        holder = selectedIds
    }

    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?): Any? {
        when (classId) {
            0 -> {
                val feederState = target as FeederListViewModel.State
                val onHeaderAction = primary as Function1<*, *>
                val onLinkFeeder = secondary as Function0<Unit>
                val onFeederClick = tertiary as Function1<*, *>
                val selectedIds = holder as MutableState<Set<String>>
                val content = p1 as LazyStaggeredGridIntervalContent
                `item$default`(
                    content,
                    "header",
                    ComposableLambdaImpl(ArScreenLambda10(7, feederState, onHeaderAction), true, 112576113),
                )
                // A register offer is kept only when the state has a registerable feeder and the
                // link state is not Linked; otherwise the local is cleared to null.
                var registerableFeeder: Feeder? = feederState.registerableFeeder
                val linkState = feederState.linkState
                if (registerableFeeder == null || linkState is FeederLinkRepo.FeederLinkState.Linked) {
                    registerableFeeder = null
                }
                // Worked cases: with a feeder and an unlinked state, the offer row is added; with
                // no feeder and an unlinked state, the access row is added; when Linked, neither
                // row is added.
                if (registerableFeeder != null) {
                    `item$default`(
                        content,
                        "register-offer",
                        ComposableLambdaImpl(
                            MapSidebarLambda15(registerableFeeder, feederState, action, 5),
                            true,
                            -1878129687,
                        ),
                    )
                } else if (linkState !is FeederLinkRepo.FeederLinkState.Linked) {
                    `item$default`(
                        content,
                        "access",
                        ComposableLambdaImpl(MapTopBarLambda1(7, onLinkFeeder), true, -42499502),
                    )
                }
                // Every feeder goes into one interval of size feeders.size. Keys and content types
                // come from lambdas over the same list, and the row content gets its own ArrayList
                // copy, so all three must cover the same index range.
                val feeders = feederState.feeders
                val keySelector = SheetGlanceLambda9(21)
                val size = feeders.size
                val key = `Latch$await$2$2`(12, keySelector, feeders)
                val contentType = `AndroidPopup_androidKt$SimpleStack$1$1$3`(1, feeders)
                val itemContent = FeederListItems(ArrayList(feeders), feederState, flag, onFeederClick, onLinkFeeder, selectedIds)
                val impl = ComposableLambdaImpl(itemContent, true, -334987442)
                content.intervals.addInterval(size, LazyStaggeredGridInterval(key, contentType, null, impl))
                return Unit
            }

            1 -> {
                val sheetState = target as SheetState
                val dismissLabel = primary as String
                val expandLabel = tertiary as String
                val collapseLabel = secondary as String
                val scope = holder as CoroutineScope
                val receiver = p1 as SemanticsPropertyReceiver
                // With flag false, none of the three sheet actions is set on the receiver.
                if (flag) {
                    receiver.set(
                        SemanticsActions.Dismiss,
                        AccessibilityAction(dismissLabel, MapControlsLambda14(2, action)),
                    )
                    // Expand is offered only from PartiallyExpanded. From any other value Collapse
                    // is offered instead, and only if the sheet has a partially expanded state to
                    // collapse to.
                    if (sheetState.currentValue == SheetValue.PartiallyExpanded) {
                        receiver.set(
                            SemanticsActions.Expand,
                            AccessibilityAction(expandLabel, MapCreditLambda4(sheetState, scope, sheetState, 4)),
                        )
                    } else if (sheetState.hasPartiallyExpandedState) {
                        receiver.set(
                            SemanticsActions.Collapse,
                            AccessibilityAction(collapseLabel, NativeMapScreenLambda31(sheetState, scope, 5)),
                        )
                    }
                }
                return Unit
            }

            else -> {
                // Adds six items with null keys in a fixed order: the four actions (action,
                // secondary, target, primary), a fixed support entry, and an upgrade entry built
                // from flag, tertiary and holder.
                val content = p1 as LazyListIntervalContent
                `item$default`(
                    content,
                    null,
                    ComposableLambdaImpl(MapTopBarLambda1(21, action), true, 237966291),
                    3,
                )
                `item$default`(
                    content,
                    null,
                    ComposableLambdaImpl(MapTopBarLambda1(22, secondary as Function0<Unit>), true, 861526908),
                    3,
                )
                `item$default`(
                    content,
                    null,
                    ComposableLambdaImpl(MapTopBarLambda1(23, target as Function0<Unit>), true, 389529499),
                    3,
                )
                `item$default`(
                    content,
                    null,
                    ComposableLambdaImpl(MapTopBarLambda1(24, primary as Function0<Unit>), true, -82467910),
                    3,
                )
                `item$default`(content, null, SupportScreenKt.`_lambda$_554465319`, 3)
                `item$default`(
                    content,
                    null,
                    ComposableLambdaImpl(
                        UpgradeScreenLambda13(flag, tertiary as Function0<Unit>, holder as MutableState<*>, 4),
                        true,
                        -1026462728,
                    ),
                    3,
                )
                return Unit
            }
        }
    }

    /**
     * The parameters are stored in crossed fields, but the list branch reads action, secondary,
     * target and primary in turn, so the items come out in parameter order, first to fourth.
     */
    constructor(
        firstAction: Function0<Unit>,
        secondAction: Function0<Unit>,
        thirdAction: Function0<Unit>,
        fourthAction: Function0<Unit>,
        flag: Boolean,
        upgradeAction: Function0<Unit>,
        upgradeState: MutableState<*>,
    ) {
        classId = 2
        action = firstAction
        secondary = secondAction
        target = thirdAction
        primary = fourthAction
        this.flag = flag
        tertiary = upgradeAction
        holder = upgradeState
    }

    /**
     * expandLabel goes into tertiary and collapseLabel into secondary, matching the casts in
     * branch 1; swapping them would swap the spoken labels.
     */
    constructor(
        flag: Boolean,
        sheetState: SheetState,
        dismissLabel: String,
        expandLabel: String,
        collapseLabel: String,
        onDismiss: Function0<Unit>,
        scope: CoroutineScope,
    ) {
        classId = 1
        this.flag = flag
        target = sheetState
        primary = dismissLabel
        tertiary = expandLabel
        secondary = collapseLabel
        action = onDismiss
        holder = scope
    }
}
