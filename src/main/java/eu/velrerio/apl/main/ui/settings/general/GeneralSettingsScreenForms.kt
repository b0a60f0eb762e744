@file:JvmName("GeneralSettingsScreenForms")
@file:Suppress("UNCHECKED_CAST")

package eu.velrerio.apl.main.ui.settings.general

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.graphics.vector.ImageVector

/**
 * [EnumDropdownItem] in the explicit-composer form the compiled-form items call; bit 6 of
 * [default] leaves onUpgrade at its default (none).
 */
fun <T : Enum<T>> EnumDropdownItem(
    title: String,
    description: String,
    currentValue: T,
    options: List<T>,
    onValueChange: (Any?) -> Any?,
    icon: ImageVector?,
    onUpgrade: (() -> Unit)?,
    composer: Composer,
    changed: Int,
    default: Int,
) {
    val content: @Composable () -> Unit = {
        EnumDropdownItem(
            title, description, currentValue, options, { onValueChange(it) }, icon,
            if (default and 64 != 0) null else onUpgrade,
        )
    }
    (content as (Composer, Int) -> Unit)(composer, 0)
}
