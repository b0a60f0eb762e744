package eu.velrerio.apl.feeder.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer

/**
 * The feeder screens in the form their compiled-form callers use: the navigation entries'
 * contents and the screens called with an explicit composer.
 */
object FeederListScreenKt {
    // The navigation entries' contents: the first commit's merged lambda, ids 11 to 14.
    @JvmField
    val `_lambda$_1027635045`: @Composable (DestinationFeederList) -> Unit = entry(11)

    @JvmField
    val `lambda$1359536300`: @Composable (DestinationFeederAction) -> Unit = entry(12)

    @JvmField
    val `lambda$1711606854`: @Composable (DestinationAddFeeder) -> Unit = entry(13)

    /** Linking a feeder from the list opens the upgrade screen, which holds the feeder link. */
    @JvmField
    val `_lambda$_1983855450`: @Composable (DestinationLinkFeeder) -> Unit = entry(14)

    @Suppress("UNCHECKED_CAST")
    private fun <T> entry(classId: Int): @Composable (T) -> Unit =
        `ComposableSingletons$FeederListScreenKt$$ExternalSyntheticLambda3`(classId) as @Composable (T) -> Unit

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
