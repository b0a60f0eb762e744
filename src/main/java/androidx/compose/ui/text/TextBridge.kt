@file:JvmName("UiTextBridge")
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package androidx.compose.ui.text

/** The paragraph intrinsics under the package the compiled-form code names. */
internal typealias AndroidParagraphIntrinsics = androidx.compose.ui.text.platform.AndroidParagraphIntrinsics
