/*
 * Draws one of three color-tinted search rows chosen by kind: an upgrade banner, an aircraft line
 * of description and squawk, or an upgrade state row. Each constructor fixes kind and stores its
 * arguments in the untyped fields first, second and third. invoke casts those fields back to the
 * types that kind needs. The banner and the state row are delegated to other composables, while
 * the aircraft line builds its Row layout node inline.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package eu.velrerio.apl.search.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.LayoutWeightElement
import androidx.compose.foundation.layout.rowMeasurePolicy
import androidx.compose.material3.LocalTypography
import androidx.compose.material3.Text_Nvy7gAk
import androidx.compose.runtime.Composer
import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.Updater
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.materializeModifier
import androidx.compose.ui.node.ComposeUiNode
import eu.velrerio.apl.common.compose.SquawkText_Bx497Mc
import eu.velrerio.apl.main.core.aircraft.Aircraft
import eu.velrerio.apl.main.core.aircraft.IcaoCountries
import eu.velrerio.apl.search.core.SearchRepo.Charged
import eu.velrerio.apl.upgrade.ui.UpgradeStateRow_sW7UJKQ

/**
 * Composable content that carries a color value.
 * kind 0: upgrade banner, kind 1: aircraft description and squawk row, kind 2: upgrade state row.
 */
class SearchScreenColoredContent : Function2<Composer, Int, Unit> {
    val kind: Int
    val color: Long
    /**
     * first, second and third change type with kind. Only the constructors set them, so a payload
     * that did not match its kind would fail with a ClassCastException in invoke.
     */
    val first: Any?
    val second: Any?
    val third: Any?

    constructor(color: Long, description: String?, squawkLabel: String?, aircraft: Aircraft) {
        // For kind 1, first is the description, second the squawk label and third the Aircraft.
        // Either text may be null.
        kind = 1
        this.color = color
        first = description
        second = squawkLabel
        third = aircraft
    }

    constructor(
        state: SearchViewModel.BannerState,
        charged: Charged,
        color: Long,
        onUpgrade: () -> Unit,
        flags: Int,
    ) {
        // For kind 0, the banner state, the Charged value and the onUpgrade callback fill the
        // three fields.
        kind = 0
        first = state
        second = charged
        this.color = color
        third = onUpgrade
    }

    constructor(label: String, color: Long, modifier: Modifier, value: String, flags: Int) {
        kind = 2
        first = label
        this.color = color
        second = modifier
        third = value
    }

    @Suppress("UNCHECKED_CAST")
    override fun invoke(composer: Composer, changed: Int) {
        when (kind) {
            0 -> {
                SearchUpgradeBanner(
                    first as SearchViewModel.BannerState,
                    second as Charged,
                    color,
                    third as () -> Unit,
                    composer,
                    updateChangedFlags(1)
                )
            }

            1 -> {
                val description = first as String?
                val squawkLabel = second as String?
                val aircraft = third as Aircraft
                val composerImpl = composer as GapComposer
                // The whole row is skipped when the bits of changed allow it, leaving the previous
                // node tree in place.
                if (composerImpl.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    // Row with vertically centered children
                    val measurePolicy = rowMeasurePolicy(Arrangement.Start, Alignment.CenterVertically, composerImpl, 48)
                    val keyHash = composerImpl.compositeKeyHashCode.hashCode()
                    val localMap = composerImpl.currentCompositionLocalScope()
                    val modifier = materializeModifier(composerImpl, Modifier)
                    // Opens the row's layout node. A fresh ComposeUiNode is created while
                    // inserting, on first composition, and the existing one is reused on
                    // recomposition.
                    composerImpl.startReusableNode()
                    if (composerImpl.inserting) {
                        composerImpl.createNode(ComposeUiNode.Constructor)
                    } else {
                        composerImpl.useNode()
                    }
                    // Pushes the measure policy, composition locals and key hash into the node,
                    // then the modifier. The texts emitted below become children of this node
                    // until end(true).
                    Updater.set_impl(composerImpl, measurePolicy, ComposeUiNode.SetMeasurePolicy)
                    Updater.set_impl(composerImpl, localMap, ComposeUiNode.SetResolvedCompositionLocals)
                    Updater.set_impl(composerImpl, keyHash, ComposeUiNode.SetCompositeKeyHash)
                    Updater.reconcile_impl(composerImpl)
                    Updater.set_impl(composerImpl, modifier, ComposeUiNode.SetModifier)
                    // One bodySmall style is read once and shared by all three texts, so they
                    // render at the same size.
                    val textStyle = composerImpl.consume(LocalTypography).bodySmall
                    if (description != null) {
                        // Each nullable part opens a replace group with a distinct key in each
                        // branch. As a result, a part appearing or disappearing between
                        // recompositions swaps only that group.
                        composerImpl.startReplaceGroup(-1187697867)
                        // The description gets weight 1 with fill false. It is therefore measured
                        // after the squawk and receives at most the width left over.
                        Text_Nvy7gAk(
                            description, LayoutWeightElement(1.0f, false), color, 0L, null, null, 0L, null,
                            null, 0L, 2, false, 1, 0, textStyle, composerImpl, 0, 24960, 110584
                        )
                        composerImpl.end(false)
                    } else {
                        composerImpl.startReplaceGroup(-1187287551)
                        composerImpl.end(false)
                    }
                    // The separator appears only between two present parts. Description plus
                    // squawk shows "description · squawk", while either part alone shows no dot.
                    if (description != null && squawkLabel != null) {
                        composerImpl.startReplaceGroup(-592486678)
                        Text_Nvy7gAk(
                            " \u00b7 ", null, color, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0,
                            textStyle, composerImpl, 6, 0, 131066
                        )
                    } else {
                        composerImpl.startReplaceGroup(-1187178431)
                    }
                    composerImpl.end(false)
                    if (squawkLabel != null) {
                        composerImpl.startReplaceGroup(-1187125049)
                        // The squawk is drawn with a flag that is true only when
                        // IcaoCountries.fromSquawk finds a match for the aircraft's squawk.
                        SquawkText_Bx497Mc(
                            squawkLabel,
                            IcaoCountries.fromSquawk(aircraft.squawk) != null,
                            textStyle,
                            color,
                            composerImpl,
                            0
                        )
                        composerImpl.end(false)
                    } else {
                        composerImpl.startReplaceGroup(-1186977055)
                        composerImpl.end(false)
                    }
                    // end(true) closes the row node opened by startReusableNode.
                    composerImpl.end(true)
                } else {
                    composerImpl.skipToGroupEnd()
                }
            }

            else -> {
                UpgradeStateRow_sW7UJKQ(
                    first as String,
                    color,
                    second as Modifier,
                    third as String,
                    composer,
                    updateChangedFlags(1)
                )
            }
        }
    }
}
