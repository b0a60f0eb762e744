@file:Suppress("UNCHECKED_CAST")

package eu.velrerio.apl.backup.ui

import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import eu.velrerio.apl.common.settings.UpgradeChipKt

/**
 * The settings switch row as the backup's category rows call it: the common composer form
 * ([UpgradeChipKt.SettingsSwitchItem], same change and default masks) with a Boolean callback.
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
) = UpgradeChipKt.SettingsSwitchItem(
    title, summary, checked, modifier, icon, enabled, showUpgrade, onUpgradeClick, { onCheckedChange(it as Boolean) },
    composer, changed, default,
)
