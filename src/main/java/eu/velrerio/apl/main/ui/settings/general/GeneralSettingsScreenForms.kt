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

/** The general settings' composables in the explicit-composer form, under the facade name the compiled-form code calls. */
typealias GeneralSettingsScreenKt = GeneralSettingsScreenNames

object GeneralSettingsScreenNames {
    /**
     * [ValueItem]; the default mask keeps its numbering (bit 5 isEnabled, 6 onUpgrade,
     * 7 fabAction).
     */
    fun ValueItem(
        title: String,
        description: String,
        currentValue: String,
        onClick: () -> Any?,
        icon: ImageVector?,
        isEnabled: Boolean,
        onUpgrade: (() -> Any?)?,
        fabAction: Any?,
        composer: Composer,
        changed: Int,
        default: Int,
    ) {
        val content: @Composable () -> Unit = {
            ValueItem(
                title,
                description,
                currentValue,
                { onClick() },
                icon,
                if (default and 32 != 0) true else isEnabled,
                if (default and 64 != 0) null else onUpgrade?.let { { it() } },
                if (default and 128 != 0 || fabAction == null) ({}) else fabAction as @Composable () -> Unit,
            )
        }
        (content as (Composer, Int) -> Unit)(composer, 0)
    }
}
