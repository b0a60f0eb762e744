package eu.velrerio.apl.feeder.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import eu.velrerio.apl.feeder.ui.actions.FeederActionSheetHost
import eu.velrerio.apl.feeder.ui.add.AddFeederScreenHost
import eu.velrerio.apl.upgrade.ui.UpgradeScreenHost

/**
 * The feeder screens in the form their compiled-form callers use: the navigation entries'
 * contents and the screens called with an explicit composer.
 */
object FeederListScreenKt {
    @JvmField
    val `_lambda$_1027635045`: @Composable (DestinationFeederList) -> Unit = { FeederListScreenHost() }

    @JvmField
    val `lambda$1359536300`: @Composable (DestinationFeederAction) -> Unit = { FeederActionSheetHost(it.receiverId) }

    @JvmField
    val `lambda$1711606854`: @Composable (DestinationAddFeeder) -> Unit = { AddFeederScreenHost(it.qrData, it.receiverId) }

    /** Linking a feeder from the list opens the upgrade screen, which holds the feeder link. */
    @JvmField
    val `_lambda$_1983855450`: @Composable (DestinationLinkFeeder) -> Unit = { UpgradeScreenHost() }

    /** A null [viewModel] takes the screen's own. */
    @JvmStatic
    fun FeederListScreenHost(viewModel: FeederListViewModel?, composer: Composer, changed: Int) {
        val content: @Composable () -> Unit = {
            if (viewModel == null) {
                eu.velrerio.apl.feeder.ui.FeederListScreenHost()
            } else {
                eu.velrerio.apl.feeder.ui.FeederListScreenHost(viewModel)
            }
        }
        @Suppress("UNCHECKED_CAST")
        (content as (Composer, Int) -> Unit)(composer, 0)
    }

    @JvmStatic
    fun AccessCard(onClick: () -> Unit, composer: Composer, changed: Int) {
        val content: @Composable () -> Unit = { eu.velrerio.apl.feeder.ui.AccessCard(onClick) }
        @Suppress("UNCHECKED_CAST")
        (content as (Composer, Int) -> Unit)(composer, 0)
    }
}
