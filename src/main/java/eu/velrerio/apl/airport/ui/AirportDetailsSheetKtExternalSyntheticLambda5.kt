/*
 * Draws one item of the airport sheet's list as a column layout node holding AirportActions and
 * then AirportFacts. The body runs only when shouldExecute allows it. It opens or reuses the node,
 * sets its measure policy, composition locals, key hash and modifier, emits the two children, and
 * closes the node with end(true). When the body is skipped, skipToGroupEnd keeps the content drawn
 * last.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package eu.velrerio.apl.airport.ui

import androidx.compose.foundation.layout.ColumnKt
import androidx.compose.foundation.layout.OffsetKt
import androidx.compose.foundation.layout.SizeKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.Updater
import androidx.compose.ui.AbsoluteAlignment
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.node.LayoutNode
import eu.velrerio.apl.watch.core.LocationWatchAvailability

/**
 * The details item of the airport sheet's list: the airport's actions above its facts. Its body is
 * the first commit's (AirportDetailsSheetLambda, variant 0), whose file stays out of the build for
 * the other screens its other variants draw.
 */
class AirportDetailsSheetKtExternalSyntheticLambda5(
    private val display: AirportDetailsDisplay,
    private val availability: LocationWatchAvailability,
    private val onShowOnMap: (() -> Unit)?,
    private val onWatchArea: () -> Unit,
    private val onOpenWebsite: () -> Unit,
    private val onOpenWikipedia: () -> Unit,
    private val classId: Int,
) : Function3<Any?, Any?, Any?, Any?> {
    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
        val composer = p2 as Composer
        val flags = p3 as Int
        // This is false only when bit 4 of flags is set and bit 0 is clear: 16 gives false, while
        // 17 or 0 give true.
        val parametersChanged = (flags and 0x11) != 16
        val lowBit = flags and 1
        val gapComposer = composer as GapComposer
        if (gapComposer.shouldExecute(lowBit, parametersChanged)) {
            // Fills the width, with 16 as the horizontal padding; mask 2 leaves the vertical
            // padding at its default.
            val modifier = OffsetKt.`padding_VpY3zN4$default`(SizeKt.FillWholeMaxWidth, 16.0f, 0.0f, 2)
            val measurePolicy = ColumnKt.columnMeasurePolicy(OffsetKt.Top, Alignment.Start, gapComposer, 0)
            val hashCode = gapComposer.compositeKeyHashCode.hashCode()
            val localMap = gapComposer.currentCompositionLocalScope()
            val materialized = AbsoluteAlignment.materializeModifier(gapComposer, modifier)
            // A LayoutNode is created only while inserting, which is the first composition;
            // afterwards the existing node is reused and the setters below update it in place.
            gapComposer.startReusableNode()
            if (gapComposer.inserting) {
                gapComposer.createNode(LayoutNode.Constructor)
            } else {
                gapComposer.useNode()
            }
            // Every property setter runs before any child is emitted, so the column's node is set
            // up before AirportActions and AirportFacts add their content to it.
            Updater.set_impl(gapComposer, measurePolicy, ComposeUiNode.SetMeasurePolicy)
            Updater.set_impl(gapComposer, localMap, ComposeUiNode.SetResolvedCompositionLocals)
            Updater.set_impl(gapComposer, hashCode, ComposeUiNode.SetCompositeKeyHash)
            Updater.reconcile_impl(gapComposer)
            Updater.set_impl(gapComposer, materialized, ComposeUiNode.SetModifier)
            AirportActions(
                display,
                availability,
                onShowOnMap,
                onWatchArea,
                onOpenWebsite,
                onOpenWikipedia,
                gapComposer,
                8,
            )
            // Mask 13 defaults start, end and bottom, so only a top padding of 16 separates the
            // facts from the actions above.
            AirportFacts(
                display,
                OffsetKt.`padding_qDBjuR0$default`(Modifier, 0.0f, 16.0f, 0.0f, 0.0f, 13),
                gapComposer,
                56,
            )
            // Closes the node opened by startReusableNode; the children emitted between them
            // become the column's content.
            gapComposer.end(true)
        } else {
            gapComposer.skipToGroupEnd()
        }
        return Unit
    }
}
