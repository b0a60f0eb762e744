@file:JvmName("UiSemanticsBridge")

package androidx.compose.ui.semantics

import androidx.compose.ui.Modifier

// Library file facade of this package, under the name the compiled-form code calls it by.
typealias SemanticsModifierKt = UiSemanticsForms

object UiSemanticsForms {
    fun semantics(modifier: Modifier, mergeDescendants: Boolean, properties: (SemanticsPropertyReceiver) -> Unit): Modifier =
        modifier.semantics(mergeDescendants) { properties(this) }

    fun clearAndSetSemantics(modifier: Modifier, properties: (SemanticsPropertyReceiver) -> Unit): Modifier =
        modifier.clearAndSetSemantics { properties(this) }
}
