package eu.velrerio.apl.main.ui.settings

import androidx.compose.material.ripple.RippleHostMap
import eu.velrerio.apl.backup.ui.BackupRestoreScreenHost
import eu.velrerio.apl.common.navigation.NavigationEntry
import eu.velrerio.apl.main.ui.settings.general.GeneralSettingsScreenHost

/** The settings pages' part of the navigation graph: each settings destination with its screen. */
class SettingsNavigation : NavigationEntry {
    override fun setup(builder: RippleHostMap) {
        builder.addEntryProvider(
            DestinationGeneralSettings::class,
            { it.toString() },
            emptyMap(),
        ) { GeneralSettingsScreenHost() }
        builder.addEntryProvider(
            DestinationBackupRestore::class,
            { it.toString() },
            emptyMap(),
        ) { BackupRestoreScreenHost() }
    }
}
