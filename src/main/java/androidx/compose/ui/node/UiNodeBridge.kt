@file:JvmName("UiNodeBridge")
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package androidx.compose.ui.node

// The node companion under the name the compiled-form code uses.
internal typealias `ComposeUiNode$Companion` = ComposeUiNode.Companion
