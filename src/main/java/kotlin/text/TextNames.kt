@file:JvmName("TextNames")

package kotlin.text

/**
 * The merged composable body the compiled-form linked feeder card builds, under its name.
 * Robolectric loads kotlin.* outside its sandbox, so the class itself lives in the app's package
 * and only its name is here.
 */
typealias `StringsKt__StringsKt$$ExternalSyntheticLambda1` = eu.velrerio.apl.ar.ui.StringsLambda1
