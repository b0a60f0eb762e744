/*
 * Registers a screen for each settings destination with the navigation builder, so that navigating
 * to any of these destinations shows its page.
 */
package eu.velrerio.apl.main.ui.settings

import androidx.compose.material.ripple.RippleHostMap
import androidx.compose.runtime.currentComposer
import eu.velrerio.apl.backup.ui.BackupRestoreScreenHost
import eu.velrerio.apl.common.navigation.NavigationEntry
import eu.velrerio.apl.feeder.ui.settings.FeederSettingsScreenHost
import eu.velrerio.apl.main.ui.settings.acks.AcknowledgementsScreenKt
import eu.velrerio.apl.main.ui.settings.deletion.DeleteDataScreenHost
import eu.velrerio.apl.main.ui.settings.general.GeneralSettingsScreenHost
import eu.velrerio.apl.main.ui.settings.support.SupportScreenHost
import eu.velrerio.apl.map.ui.settings.MapSettingsScreenHost

/** The settings pages' part of the navigation graph: each settings destination with its screen. */
class SettingsNavigation : NavigationEntry {
    /**
     * Each call pairs a destination class with a key built from the destination's toString, an
     * empty map and the composable host to show. DestinationSettingsIndex is registered here as
     * well, so the index is reached the same way as its subpages.
     */
    override fun setup(builder: RippleHostMap) {
        builder.addEntryProvider(
            DestinationGeneralSettings::class,
            { it.toString() },
            emptyMap(),
        ) { GeneralSettingsScreenHost() }
        builder.addEntryProvider(DestinationFeederSettings::class, { it.toString() }, emptyMap()) { FeederSettingsScreenHost() }
        builder.addEntryProvider(DestinationMapSettings::class, { it.toString() }, emptyMap()) { MapSettingsScreenHost() }
        builder.addEntryProvider(
            DestinationBackupRestore::class,
            { it.toString() },
            emptyMap(),
        ) { BackupRestoreScreenHost() }
        builder.addEntryProvider(DestinationSettingsIndex::class, { it.toString() }, emptyMap()) { SettingsIndexScreenHost() }
        builder.addEntryProvider(DestinationSupport::class, { it.toString() }, emptyMap()) { SupportScreenHost() }
        builder.addEntryProvider(DestinationAcknowledgements::class, { it.toString() }, emptyMap()) {
            // Unlike the other hosts, the acknowledgements host is called in its explicit form,
            // with null, the current composer and 0 passed by hand.
            AcknowledgementsScreenKt.AcknowledgementsScreenHost(null, currentComposer, 0)
        }
        builder.addEntryProvider(DestinationDeleteData::class, { it.toString() }, emptyMap()) { DeleteDataScreenHost() }
    }
}
