@file:Suppress("UNCHECKED_CAST")

package eu.velrerio.apl.backup.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector

/**
 * The settings switch row as the backup's category rows call it, with the composer, the change
 * mask and the default mask (bit 3 modifier, 4 icon, 5 enabled, 6 showUpgrade, 7 onUpgradeClick).
 */
internal fun SettingsSwitchItem(
    title: String,
    summary: String?,
    checked: Boolean,
    modifier: Modifier?,
    icon: ImageVector?,
    enabled: Boolean,
    showUpgrade: Boolean,
    onUpgradeClick: (() -> Unit)?,
    onCheckedChange: (Boolean) -> Unit,
    composer: Composer,
    changed: Int,
    default: Int,
) {
    val content: @Composable () -> Unit = {
        eu.velrerio.apl.common.settings.SettingsSwitchItem(
            title = title,
            summary = summary,
            checked = checked,
            modifier = if (default and 8 != 0) Modifier else modifier ?: Modifier,
            icon = if (default and 16 != 0) null else icon,
            enabled = if (default and 32 != 0) true else enabled,
            showUpgrade = if (default and 64 != 0) false else showUpgrade,
            onUpgradeClick = if (default and 128 != 0) null else onUpgradeClick,
            onCheckedChange = onCheckedChange,
        )
    }
    (content as (Composer, Int) -> Unit)(composer, 0)
}
