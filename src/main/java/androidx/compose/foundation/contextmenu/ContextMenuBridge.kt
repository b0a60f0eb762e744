@file:JvmName("ContextMenuBridge")
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")

package androidx.compose.foundation.contextmenu

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer

/**
 * The menu scope built without arguments, as the compiled-form code builds it: its items drawn as
 * the library's context menu items.
 */
internal fun ContextMenuScope(): ContextMenuScope = ContextMenuScope { modifier, label, enabled, colors, leadingIcon, onClick ->
    ContextMenuItem(label, enabled, colors, modifier, leadingIcon, onClick)
}

/** [ContextMenuScope]'s Content with an explicit composer (kotlin's `Content$foundation` form calls it). */
internal fun ContextMenuContent(scope: ContextMenuScope, colors: ContextMenuColors, composer: Composer, changed: Int) {
    val content: @Composable () -> Unit = { scope.Content(colors) }
    (content as (Composer, Int) -> Unit)(composer, 0)
}
