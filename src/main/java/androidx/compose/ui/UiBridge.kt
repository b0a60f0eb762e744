@file:JvmName("UiBridge")

package androidx.compose.ui

import androidx.compose.runtime.Composer

// Names the compiled-form code uses for companions and for the object R8 merged
// materializeModifier into.
typealias `Alignment$Companion` = Alignment.Companion
typealias `Modifier$Companion` = UiModifierCompanionForms
typealias AbsoluteAlignment = UiAbsoluteAlignmentForms

object UiModifierCompanionForms {
    val `$$INSTANCE`: Modifier.Companion get() = Modifier
}

object UiAbsoluteAlignmentForms {
    fun materializeModifier(composer: Composer, modifier: Modifier): Modifier = composer.materialize(modifier)
}

/** materializeModifier, the JVM name of Composer.materialize. */
fun materializeModifier(composer: Composer, modifier: Modifier): Modifier = composer.materialize(modifier)

@JvmName("materializeModifierOfComposer")
fun Composer.materializeModifier(modifier: Modifier): Modifier = materialize(modifier)
