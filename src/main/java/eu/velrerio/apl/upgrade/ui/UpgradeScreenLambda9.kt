/*
 * Renders the body of an upgrade subscription card inside a column and chooses among an owned
 * layout, an offer layout and a post-offer layout from flags and state captured at construction.
 * invoke first asks the composer whether to run, and skips the whole group if not. Otherwise each
 * branch opens a replace group with its own key and closes it with end(false), so switching
 * branches swaps the emitted content. Each layout ends in TierChipKt.UpgradeCardActions, fed with
 * remembered composable lambdas that wrap a callback together with the shared enabled flag.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package eu.velrerio.apl.upgrade.ui

import androidx.compose.foundation.layout.ColumnScopeInstance
import androidx.compose.foundation.layout.OffsetKt
import androidx.compose.foundation.layout.RowKt
import androidx.compose.foundation.layout.RowScopeInstance
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.ColorSchemeKt
import androidx.compose.material3.TextKt
import androidx.compose.material3.Typography
import androidx.compose.material3.TypographyKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.Updater
import androidx.compose.runtime.internal.ComposableLambdaImpl
import androidx.compose.runtime.internal.Expect_jvmKt
import androidx.compose.ui.AbsoluteAlignment
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.node.LayoutNode
import androidx.compose.ui.text.TextStyle
import androidx.core.os.HandlerCompat
import eu.velrerio.apl.R
import eu.velrerio.apl.upgrade.subscription.SubscriptionState
import java.time.Period
import java.util.Locale

/**
 * All inputs are read-only properties captured when the lambda is built, so invoke renders the
 * values from that moment. A different subscription state therefore needs a new instance.
 */
class UpgradeScreenLambda9(
    val isOwned: Boolean,
    val serverLine: SubscriptionServerLine?,
    val title: String?,
    val subtitle: String?,
    val content: ComposableLambdaImpl,
    val showOffer: Boolean,
    val offer: SubscriptionState.Offer,
    val locale: Locale,
    val showIntro: Boolean,
    val hasActionsSlot: Boolean,
    val canRetry: Boolean,
    owned: SubscriptionState.Ownership.Owned,
    val isActive: Boolean,
    val onPrimary: () -> Unit,
    val enabled: Boolean,
    val onSubscribe: () -> Unit,
    val onRetry: () -> Unit,
    val onManage: () -> Unit
) : (Any?, Any?, Any?) -> Any? {
    /**
     * p1 is the column receiver, p2 the composer and p3 the changed-flags Int. The result is
     * always Unit.
     */
    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
        p1 as ColumnScopeInstance
        val composer = p2 as Composer
        val intValue = p3 as Int
        // With p3 equal to 16 the masked value is 16 and needsExecute is false. With 17 it is
        // true. The composer combines this with the low bit to decide whether the body runs.
        val needsExecute = (intValue and 0x11) != 16
        val lowBit = intValue and 1
        val gapComposer = composer as GapComposer
        if (gapComposer.shouldExecute(lowBit, needsExecute)) {
            val ownedState = this.isOwned
            val line = this.serverLine
            val titleText = this.title
            val subtitleText = this.subtitle
            val actionsContent = this.content

            // hasActionsSlot controls two things: whether the content lambda is offered to
            // UpgradeCardActions, and whether the offer layout builds its own row for it.
            val showActions = hasActionsSlot

            val function = onPrimary
            val isEnabled = enabled
            // Owned layout: an optional status message, then the actions with the primary button.
            if (ownedState) {
                gapComposer.startReplaceGroup(1241933163)
                // A server line takes precedence over the busy row. Its text is cast to String and
                // its isError flag is passed through to the message.
                if (line != null) {
                    gapComposer.startReplaceGroup(1241958056)
                    TierChipKt.SubscriptionOwnedMessage(
                        titleText,
                        subtitleText,
                        line.text as String,
                        line.isError,
                        gapComposer,
                        0
                    )
                    gapComposer.end(false)
                } else if (titleText != null) {
                    gapComposer.startReplaceGroup(1242229244)
                    TierChipKt.SubscriptionBusyRow(titleText, subtitleText, gapComposer, 0)
                    gapComposer.end(false)
                } else {
                    // With neither a line nor a title this group stays empty but still has its own
                    // key, so the slot layout differs from the other two cases.
                    gapComposer.startReplaceGroup(1242297475)
                    gapComposer.end(false)
                }
                // rememberComposableLambda keeps one lambda object per key at this position and
                // updates its block. The primary button lambda (id 4) therefore stays stable
                // across recompositions while onPrimary or enabled can change.
                TierChipKt.UpgradeCardActions(
                    null,
                    (if (showActions) actionsContent else null) as ComposableLambdaImpl?,
                    Expect_jvmKt.rememberComposableLambda(
                        1062706300,
                        UpgradeScreenLambda4(function, isEnabled, 4),
                        gapComposer
                    ),
                    gapComposer,
                    384,
                    1
                )
                // Closes the owned group opened with key 1241933163.
                gapComposer.end(false)
            } else {
                // Not owned: showOffer picks the offer layout; otherwise the post-offer layout
                // runs.
                val showOfferCard = this.showOffer
                val idle: SubscriptionState.Submission = SubscriptionState.Submission.Idle
                if (showOfferCard) {
                    gapComposer.startReplaceGroup(1242679612)
                    val offer = this.offer
                    // available is non-null only for an Offer.Available, and it is handed to the
                    // subscribe lambda further down.
                    val isAvailable = offer is SubscriptionState.Offer.Available
                    val available = if (isAvailable) offer as SubscriptionState.Offer.Available?
                    else null

                    val locale = this.locale
                    gapComposer.startReplaceGroup(1242705713)
                    gapComposer.end(false)
                    // The intro text uses the bodyMedium style of the Typography read from
                    // LocalTypography.
                    if (showIntro) {
                        gapComposer.startReplaceGroup(1242766412)
                        TextKt.Text_Nvy7gAk(
                            HandlerCompat.stringResource(R.string.upgrade_subscription_feeder_pro_intro_msg, gapComposer),
                            null,
                            0L,
                            0L,
                            null,
                            null,
                            0L,
                            null,
                            null,
                            0L,
                            0,
                            false,
                            0,
                            0,
                            (gapComposer.consume(TypographyKt.LocalTypography) as Typography).bodyMedium,
                            gapComposer,
                            0,
                            0,
                            131070
                        )
                        gapComposer.end(false)
                    } else {
                        gapComposer.startReplaceGroup(1242973027)
                        gapComposer.end(false)
                    }
                    if (isAvailable) {
                        gapComposer.startReplaceGroup(1243071235)
                        Period.ofMonths(1)
                        throw NullPointerException()
                    } else if (offer == SubscriptionState.Offer.Loading) {
                        gapComposer.startReplaceGroup(-1068263997)
                        gapComposer.end(false)
                    } else if (offer != SubscriptionState.Offer.Unavailable) {
                        val fallbackComposer = gapComposer
                        fallbackComposer.startReplaceGroup(-1068281408)
                        fallbackComposer.end(false)
                        throw NoWhenBranchMatchedException()
                    } else {
                        // An unavailable offer shows a message tinted with onSurfaceVariant from
                        // the current ColorScheme, in bodyMedium.
                        gapComposer.startReplaceGroup(1243622601)
                        val unavailableText = HandlerCompat.stringResource(
                            R.string.upgrade_subscription_unavailable_msg,
                            gapComposer
                        )
                        val bodyMedium: TextStyle =
                            (gapComposer.consume(TypographyKt.LocalTypography) as Typography).bodyMedium
                        TextKt.Text_Nvy7gAk(
                            unavailableText,
                            null,
                            (gapComposer.consume(ColorSchemeKt.LocalColorScheme) as ColorScheme).onSurfaceVariant,
                            0L,
                            null,
                            null,
                            0L,
                            null,
                            null,
                            0L,
                            0,
                            false,
                            0,
                            0,
                            bodyMedium,
                            gapComposer,
                            0,
                            0,
                            131066
                        )
                        gapComposer.end(false)
                    }
                    // A title means work is in progress, so the busy row with title and subtitle
                    // is shown.
                    if (titleText != null) {
                        gapComposer.startReplaceGroup(1243914652)
                        TierChipKt.SubscriptionBusyRow(titleText, subtitleText, gapComposer, 0)
                        gapComposer.end(false)
                    } else if (idle == SubscriptionState.Submission.PendingInPlay) {
                        gapComposer.startReplaceGroup(1244056973)
                        TextKt.Text_Nvy7gAk(
                            HandlerCompat.stringResource(R.string.upgrade_subscription_pending_payment_msg, gapComposer),
                            null,
                            0L,
                            0L,
                            null,
                            null,
                            0L,
                            null,
                            null,
                            0L,
                            0,
                            false,
                            0,
                            0,
                            (gapComposer.consume(TypographyKt.LocalTypography) as Typography).bodyMedium,
                            gapComposer,
                            0,
                            0,
                            131070
                        )
                        gapComposer.end(false)
                    } else {
                        gapComposer.startReplaceGroup(1244262627)
                        gapComposer.end(false)
                    }
                    // The optional actions content is placed in a row that is built here by hand,
                    // not through a Row call.
                    if (showActions) {
                        gapComposer.startReplaceGroup(1244384581)
                        // Children are arranged from the start and aligned to the top.
                        val rowMeasurePolicy = RowKt.rowMeasurePolicy(
                            OffsetKt.Start_2,
                            Alignment.Companion.Top,
                            gapComposer,
                            0
                        )
                        // The composite key hash is written into the node so its state can be
                        // matched to this position.
                        val hashCode = gapComposer.compositeKeyHashCode.hashCode()
                        val currentCompositionLocalScope =
                            gapComposer.currentCompositionLocalScope()
                        val viewModifier = AbsoluteAlignment.materializeModifier(
                            gapComposer,
                            Modifier.Companion
                        )
                        // startReusableNode opens the node group. A new LayoutNode is created only
                        // while inserting; on recomposition the existing node is reused. The node
                        // has to exist before the set_impl calls below write to it.
                        gapComposer.startReusableNode()
                        if (gapComposer.inserting) gapComposer.createNode(LayoutNode.Constructor)
                        else gapComposer.useNode()
                        // Measure policy, composition locals and key hash are written first, then
                        // reconcile runs, and the modifier is set last.
                        Updater.set_impl(
                            gapComposer,
                            rowMeasurePolicy,
                            ComposeUiNode.SetMeasurePolicy
                        )
                        Updater.set_impl(
                            gapComposer,
                            currentCompositionLocalScope,
                            ComposeUiNode.SetResolvedCompositionLocals
                        )
                        Updater.set_impl(gapComposer, hashCode, ComposeUiNode.SetCompositeKeyHash)
                        Updater.reconcile_impl(gapComposer)
                        Updater.set_impl(gapComposer, viewModifier, ComposeUiNode.SetModifier)
                        // The content runs with RowScopeInstance as receiver, so it can use
                        // row-scoped modifiers.
                        actionsContent.invoke(RowScopeInstance, gapComposer, 54)
                        // end(true) closes the node group and end(false) closes the replace group
                        // with key 1244384581.
                        gapComposer.end(true)
                        gapComposer.end(false)
                    } else {
                        gapComposer.startReplaceGroup(1244444163)
                        gapComposer.end(false)
                    }
                    // The offer actions pair a primary button lambda (id 5) with the subscribe
                    // lambda, which receives onSubscribe, the available offer or null, and
                    // enabled.
                    TierChipKt.UpgradeCardActions(
                        null,
                        Expect_jvmKt.rememberComposableLambda(
                            -210894060,
                            UpgradeScreenLambda4(function, isEnabled, 5),
                            gapComposer
                        ),
                        Expect_jvmKt.rememberComposableLambda(
                            2081761907,
                            UpgradeScreenLambda13(onSubscribe, available, isEnabled, null),
                            gapComposer
                        ),
                        gapComposer,
                        432,
                        1
                    )
                    // Closes the offer group opened with key 1242679612.
                    gapComposer.end(false)
                } else {
                    // Post-offer layout: each case shows a message and then its actions.
                    gapComposer.startReplaceGroup(1245490413)
                    if (idle == SubscriptionState.Submission.Rejected) {
                        gapComposer.startReplaceGroup(1245480834)
                        TierChipKt.SubscriptionOwnedMessage(
                            titleText,
                            subtitleText,
                            HandlerCompat.stringResource(R.string.upgrade_subscription_rejected_support_msg, gapComposer),
                            true,
                            gapComposer,
                            3072
                        )
                        TierChipKt.UpgradeCardActions(
                            null,
                            Expect_jvmKt.rememberComposableLambda(
                                -1829623172,
                                UpgradeScreenLambda4(onRetry, isEnabled, 6),
                                gapComposer
                            ),
                            Expect_jvmKt.rememberComposableLambda(
                                -152599845,
                                UpgradeScreenLambda4(function, isEnabled, 7),
                                gapComposer
                            ),
                            gapComposer,
                            432,
                            1
                        )
                        gapComposer.end(false)
                    } else if (canRetry) {
                        gapComposer.startReplaceGroup(1246213922)
                        TierChipKt.SubscriptionOwnedMessage(
                            titleText,
                            subtitleText,
                            HandlerCompat.stringResource(R.string.upgrade_subscription_not_attached_retry_msg, gapComposer),
                            true,
                            gapComposer,
                            3072
                        )
                        TierChipKt.UpgradeCardActions(
                            null,
                            null,
                            Expect_jvmKt.rememberComposableLambda(
                                -897497070,
                                UpgradeScreenLambda4(function, isEnabled, 8),
                                gapComposer
                            ),
                            gapComposer,
                            384,
                            3
                        )
                        gapComposer.end(false)
                    } else {
                        // The remaining cases put a manage button in place of the primary one.
                        val manageAction = this.onManage
                        // With a server line, its text and error flag form the message, and the
                        // manage lambda also receives the line.
                        if (line != null) {
                            gapComposer.startReplaceGroup(1246837983)
                            TierChipKt.SubscriptionOwnedMessage(
                                titleText,
                                subtitleText,
                                line.text as String,
                                line.isError,
                                gapComposer,
                                0
                            )
                            TierChipKt.UpgradeCardActions(
                                null,
                                (if (showActions) actionsContent else null) as ComposableLambdaImpl?,
                                Expect_jvmKt.rememberComposableLambda(
                                    -2128789613,
                                    UpgradeScreenLambda13(
                                        5,
                                        manageAction,
                                        line,
                                        isEnabled
                                    ),
                                    gapComposer
                                ),
                                gapComposer,
                                384,
                                1
                            )
                            gapComposer.end(false)
                        } else {
                            gapComposer.startReplaceGroup(1248472613)
                            // An active subscription shows the active message with the error flag
                            // false.
                            if (this.isActive) {
                                gapComposer.startReplaceGroup(1248508852)
                                TierChipKt.SubscriptionOwnedMessage(
                                    titleText,
                                    subtitleText,
                                    HandlerCompat.stringResource(R.string.upgrade_subscription_active_msg, gapComposer),
                                    false,
                                    gapComposer,
                                    3072
                                )
                                gapComposer.end(false)
                            } else if (titleText != null) {
                                gapComposer.startReplaceGroup(1248861260)
                                TierChipKt.SubscriptionBusyRow(titleText, subtitleText, gapComposer, 0)
                                gapComposer.end(false)
                            } else {
                                gapComposer.startReplaceGroup(1248944867)
                                gapComposer.end(false)
                            }
                            // The manage button here is built from Lambda4 id 9 and does not
                            // receive a server line.
                            TierChipKt.UpgradeCardActions(
                                null,
                                (if (showActions) actionsContent else null) as ComposableLambdaImpl?,
                                Expect_jvmKt.rememberComposableLambda(
                                    -1037749006,
                                    UpgradeScreenLambda4(manageAction, isEnabled, 9),
                                    gapComposer
                                ),
                                gapComposer,
                                384,
                                1
                            )
                            gapComposer.end(false)
                        }
                    }
                    // Closes the post-offer group opened with key 1245490413.
                    gapComposer.end(false)
                }
            }
        } else {
            // When the composer says not to run, the whole body group keeps its previous content.
            gapComposer.skipToGroupEnd()
        }
        return Unit
    }
}
