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

/** An accessibility action over a merged action object: it runs, and counts as handled unless it answers false. */
fun AccessibilityAction(label: String?, action: Function0<Any?>): AccessibilityAction<() -> Boolean> =
    AccessibilityAction<() -> Boolean>(label) { action() as? Boolean ?: true }
