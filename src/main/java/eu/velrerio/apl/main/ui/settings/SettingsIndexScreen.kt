/*
 * Draws the settings index page. SettingsIndexScreenHost reads the upgradeStatus and newRelease
 * flows of SettingsIndexViewModel and passes their current values to the stateless
 * SettingsIndexScreen, along with the view model's navigation and upgrade callbacks. That screen
 * shows the upgrade entry first, then an update card while a newer release is known, then one
 * entry per settings page; each of those entries hands its destination to onOpen.
 * SettingsIndexScreenKt holds the top bar's prebuilt title and back icon and an explicit-composer
 * entry point to the card. The WhenMappings table numbers the upgrade statuses by ordinal.
 */
@file:JvmName("SettingsIndexScreenUi")
@file:Suppress("UNCHECKED_CAST")

package eu.velrerio.apl.main.ui.settings

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.outlined.HelpOutline
import androidx.compose.material.icons.outlined.DeleteForever
import androidx.compose.material.icons.outlined.Favorite
import androidx.compose.material.icons.outlined.Map
import androidx.compose.material.icons.outlined.Router
import androidx.compose.material.icons.outlined.Settings
import androidx.compose.material.icons.outlined.SettingsBackupRestore
import androidx.compose.material.icons.outlined.Stars
import androidx.compose.material3.ElevatedCard
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import eu.velrerio.apl.R
import eu.velrerio.apl.common.BuildConfigWrap
import eu.velrerio.apl.common.compose.aplContentWindowInsets
import eu.velrerio.apl.common.error.ErrorEventHandler
import eu.velrerio.apl.common.github.GithubApi.ReleaseInfo
import eu.velrerio.apl.common.navigation.NavigationDestination
import eu.velrerio.apl.common.navigation.NavigationEventHandler
import eu.velrerio.apl.common.settings.SettingsPreferenceItem
import eu.velrerio.apl.main.core.query.OutcomeMappingLambda

@Composable
fun SettingsIndexScreenHost(
    viewModel: SettingsIndexViewModel = hiltViewModel(),
) {
    NavigationEventHandler(viewModel)
    ErrorEventHandler(viewModel)
    // Both flows are collected here, so each new value recomposes the screen with plain arguments.
    // onOpenRelease opens the release's htmlUrl through the view model's webpageTool, and onOpen
    // forwards any destination to navTo.
    val upgradeStatus = viewModel.upgradeStatus.collectAsState().value
    val newRelease = viewModel.newRelease.collectAsState().value

    SettingsIndexScreen(
        upgradeStatus = upgradeStatus,
        newRelease = newRelease,
        onBack = viewModel::navUp,
        onUpgrade = viewModel::onUpgrade,
        onOpenRelease = { viewModel.webpageTool.open(it.htmlUrl) },
        onOpen = { viewModel.navTo(it) },
    )
}

/**
 * The settings pages, each entry opening its page; the upgrade state above them, and a release
 * newer than this build when the update check found one.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun SettingsIndexScreen(
    upgradeStatus: `SettingsIndexViewModel$UpgradeStatus`?,
    newRelease: ReleaseInfo?,
    onBack: () -> Unit,
    onUpgrade: () -> Unit,
    onOpenRelease: (ReleaseInfo) -> Unit,
    onOpen: (NavigationDestination) -> Unit,
) {
    // The top bar's title and back icon content come prebuilt from SettingsIndexScreenKt, and only
    // onBack is supplied here.
    Scaffold(
        topBar = {
            TopAppBar(
                title = SettingsIndexScreenKt.`lambda$738018368` as @Composable () -> Unit,
                navigationIcon = {
                    IconButton(onClick = onBack, content = SettingsIndexScreenKt.`_lambda$_681007200` as @Composable () -> Unit)
                },
            )
        },
        contentWindowInsets = aplContentWindowInsets(),
    ) { padding ->
        Column(
            modifier = Modifier
                .padding(padding)
                .verticalScroll(rememberScrollState()),
        ) {
            // A null status (not read yet) shows as checking, as CHECKING does.
            SettingsPreferenceItem(
                title = stringResource(R.string.upgrade_title),
                summary = stringResource(
                    when (upgradeStatus) {
                        // PRO and FREE appear only once the view model sees the upgrade info as
                        // settled, picking PRO when isPro is true; before that the summary reads
                        // as checking.
                        `SettingsIndexViewModel$UpgradeStatus`.PRO -> R.string.upgrade_status_pro
                        `SettingsIndexViewModel$UpgradeStatus`.FREE -> R.string.upgrade_status_free
                        `SettingsIndexViewModel$UpgradeStatus`.CHECKING, null -> R.string.upgrade_status_checking
                    }
                ),
                icon = Icons.Outlined.Stars,
                onClick = onUpgrade,
            )
            // The smart cast lets the click lambda pass a non-null release. With newRelease null
            // no card is drawn, and the page entries follow the upgrade entry directly.
            if (newRelease != null) {
                // Shows the installed version from BuildConfigWrap beside the release's tag. For
                // example, an installed 1.4.0 and a tag v1.5.0 read as "1.4.0 → v1.5.0".
                UpdateAvailableCard(BuildConfigWrap.VERSION_NAME, newRelease.tagName) { onOpenRelease(newRelease) }
            }
            // Each page entry passes its destination's INSTANCE to onOpen. SettingsNavigation
            // registers a screen for every one of these seven destinations, so an entry added here
            // needs a matching provider there.
            SettingsPreferenceItem(
                title = stringResource(R.string.general_settings_label),
                icon = Icons.Outlined.Settings,
                onClick = { onOpen(DestinationGeneralSettings.INSTANCE) },
            )
            SettingsPreferenceItem(
                title = stringResource(R.string.map_settings_title),
                icon = Icons.Outlined.Map,
                onClick = { onOpen(DestinationMapSettings.INSTANCE) },
            )
            SettingsPreferenceItem(
                title = stringResource(R.string.feeder_settings_title),
                icon = Icons.Outlined.Router,
                onClick = { onOpen(DestinationFeederSettings.INSTANCE) },
            )
            SettingsPreferenceItem(
                title = stringResource(R.string.backup_restore_title),
                icon = Icons.Outlined.SettingsBackupRestore,
                onClick = { onOpen(DestinationBackupRestore.INSTANCE) },
            )
            SettingsPreferenceItem(
                title = stringResource(R.string.settings_support_label),
                icon = Icons.AutoMirrored.Outlined.HelpOutline,
                onClick = { onOpen(DestinationSupport.INSTANCE) },
            )
            SettingsPreferenceItem(
                title = stringResource(R.string.settings_acknowledgements_label),
                icon = Icons.Outlined.Favorite,
                onClick = { onOpen(DestinationAcknowledgements.INSTANCE) },
            )
            SettingsPreferenceItem(
                title = stringResource(R.string.settings_delete_data_label),
                icon = Icons.Outlined.DeleteForever,
                onClick = { onOpen(DestinationDeleteData.INSTANCE) },
            )
        }
    }
}

/** The installed version beside the newer release's tag; a tap opens the release. */
@Composable
fun UpdateAvailableCard(versionName: String, tagName: String, onClick: () -> Unit) {
    // The whole card is one click target, full width less 16 dp on each side.
    ElevatedCard(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp, vertical = 8.dp)
            .clickable(onClick = onClick),
    ) {
        Column(modifier = Modifier.padding(16.dp)) {
            Text(stringResource(R.string.update_available_dialog_title), style = MaterialTheme.typography.titleMedium)
            Text(stringResource(R.string.update_available_dialog_message), style = MaterialTheme.typography.bodyMedium)
            Text("$versionName → $tagName", style = MaterialTheme.typography.bodySmall, color = MaterialTheme.colorScheme.primary)
        }
    }
}

/** The index's top bar texts and its update card in the forms the compiled-form callers use. */
object SettingsIndexScreenKt {
    /**
     * Prebuilt title content for the top bar. The key passed to composableLambdaInstance repeats
     * the number in the field's name, and OutcomeMappingLambda(16) supplies the content.
     */
    @JvmField
    val `lambda$738018368` = composableLambdaInstance(738018368, false, OutcomeMappingLambda(16))

    /**
     * Prebuilt back icon content for the top bar's IconButton, built the same way as the title
     * with its own key and OutcomeMappingLambda(17).
     */
    @JvmField
    val `_lambda$_681007200` = composableLambdaInstance(-681007200, false, OutcomeMappingLambda(17))

    /**
     * Lets callers that hold the Composer themselves draw the card. It wraps the top-level
     * UpdateAvailableCard in a composable lambda, casts that lambda to its (Composer, Int) form
     * and invokes it at once with the given composer and 0. The result of onClick is discarded,
     * because the card takes a Unit callback.
     */
    @JvmStatic
    fun UpdateAvailableCard(changed: Int, composer: Composer, versionName: String, tagName: String, onClick: () -> Any?) {
        val content: @Composable () -> Unit = {
            eu.velrerio.apl.main.ui.settings.UpdateAvailableCard(versionName, tagName) { onClick() }
        }
        (content as (Composer, Int) -> Unit)(composer, 0)
    }
}

/** The upgrade status in the index's upgrade entry's order (PRO, FREE, CHECKING), by ordinal. */
object `SettingsIndexScreenKt$WhenMappings` {
    /**
     * The array has one slot per status, indexed by ordinal. With the declaration order CHECKING,
     * PRO, FREE the ordinals are 0, 1, 2, so the array ends as [3, 1, 2]. Reordering the enum
     * moves the numbers between slots but keeps each status's number.
     */
    @JvmField
    val `$EnumSwitchMapping$0` = IntArray(`SettingsIndexViewModel$UpgradeStatus`.entries.size).also {
        it[`SettingsIndexViewModel$UpgradeStatus`.PRO.ordinal] = 1
        it[`SettingsIndexViewModel$UpgradeStatus`.FREE.ordinal] = 2
        it[`SettingsIndexViewModel$UpgradeStatus`.CHECKING.ordinal] = 3
    }
}
