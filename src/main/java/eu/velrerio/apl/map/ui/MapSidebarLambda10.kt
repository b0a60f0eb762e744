/*
 * Wraps a captured composable body in a column layout node, with classId choosing the layout.
 * invoke reads the Composer from its second argument and the change flags from its third; the
 * first argument is not read. Both branches follow the same order: check whether to skip, prepare
 * the measure policy and composition values, start a reusable node, create or reuse it, set its
 * properties through Updater, run the content in ColumnScopeInstance, then end the node. Id 0
 * gives an unpadded top-aligned column; any other id gives a 16dp-padded column with children
 * spaced 8dp apart.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package eu.velrerio.apl.map.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnScopeInstance
import androidx.compose.foundation.layout.columnMeasurePolicy
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composer
import androidx.compose.runtime.Updater
import androidx.compose.runtime.internal.ComposableLambdaImpl
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.materializeModifier
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.unit.dp

/**
 * content is emitted inside the column on every executed call.
 */
class MapSidebarLambda10(
	val content: ComposableLambdaImpl,
	val classId: Int
) : Function3<Any?, Any?, Any?, Unit> {
	override fun invoke(
		first: Any?,
		second: Any?,
		third: Any?
	): Unit = when (classId) {
		// List item: a plain column around the content
		0 -> {
			val composer = second as Composer
			val changed = third as Int
			// When shouldExecute returns false, the whole group is skipped and the node from the
			// previous composition stays as it was.
			if (composer.shouldExecute((changed and 0x11) != 16, changed and 1)) {
				val measurePolicy = columnMeasurePolicy(Arrangement.Top, Alignment.Start, composer, 0)
				val compositeKeyHash = composer.compositeKeyHashCode.hashCode()
				val localMap = composer.currentCompositionLocalMap
				val materialized = composer.materializeModifier(Modifier)
				composer.startReusableNode()
				// A node is created only while the composer is inserting new content; during
				// recomposition the existing node is reused.
				if (composer.inserting) {
					composer.createNode(ComposeUiNode.Constructor)
				} else {
					composer.useNode()
				}
				val updater = Updater<ComposeUiNode>(composer)
				updater.set(measurePolicy, ComposeUiNode.SetMeasurePolicy)
				updater.set(localMap, ComposeUiNode.SetResolvedCompositionLocals)
				updater.set(compositeKeyHash, ComposeUiNode.SetCompositeKeyHash)
				// reconcile runs after the measure policy, locals and hash are set, and the
				// modifier is set last.
				updater.reconcile()
				updater.set(materialized, ComposeUiNode.SetModifier)
				content.invoke(ColumnScopeInstance, composer, 6)
				// endNode comes after content so that children emitted by content attach to this
				// column node.
				composer.endNode()
			} else {
				composer.skipToGroupEnd()
			}
			Unit
		}

		// Padded column with 8dp spacing around the content
		else -> {
			val composer = second as Composer
			val changed = third as Int
			if (composer.shouldExecute((changed and 0x11) != 16, changed and 1)) {
				// Unlike id 0, the modifier adds 16dp padding on every side, and the measure
				// policy places children 8dp apart.
				val modifier = Modifier.padding(16.dp)
				val measurePolicy = columnMeasurePolicy(Arrangement.spacedBy(8.dp), Alignment.Start, composer, 6)
				val compositeKeyHash = composer.compositeKeyHashCode.hashCode()
				val localMap = composer.currentCompositionLocalMap
				val materialized = composer.materializeModifier(modifier)
				composer.startReusableNode()
				if (composer.inserting) {
					composer.createNode(ComposeUiNode.Constructor)
				} else {
					composer.useNode()
				}
				val updater = Updater<ComposeUiNode>(composer)
				updater.set(measurePolicy, ComposeUiNode.SetMeasurePolicy)
				updater.set(localMap, ComposeUiNode.SetResolvedCompositionLocals)
				updater.set(compositeKeyHash, ComposeUiNode.SetCompositeKeyHash)
				updater.reconcile()
				updater.set(materialized, ComposeUiNode.SetModifier)
				content.invoke(ColumnScopeInstance, composer, 6)
				composer.endNode()
			} else {
				composer.skipToGroupEnd()
			}
			Unit
		}
	}

}
