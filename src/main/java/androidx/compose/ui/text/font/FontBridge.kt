@file:JvmName("UiTextFontBridge")
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package androidx.compose.ui.text.font

/** A typeface result that won't change, under the name the compiled-form code uses. */
internal typealias `TypefaceResult$Immutable` = TypefaceResult.Immutable
