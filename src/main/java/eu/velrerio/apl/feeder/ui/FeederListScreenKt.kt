package eu.velrerio.apl.feeder.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.material.icons.outlined.Delete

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

    /** [eu.velrerio.apl.feeder.ui.FeederHeaderItem] with an explicit composer; a null [modifier] is the plain one. */
    @JvmStatic
    fun FeederHeaderItem(
        header: FeederListViewModel.Header,
        currentSortMode: eu.velrerio.apl.feeder.core.config.FeederSortMode,
        onSortModeChange: (Any?) -> Any?,
        modifier: androidx.compose.ui.Modifier?,
        defaults: Any?,
        composer: Composer,
        changed: Int,
    ) {
        val content: @Composable () -> Unit = {
            eu.velrerio.apl.feeder.ui.FeederHeaderItem(
                header, currentSortMode, { onSortModeChange(it) }, modifier ?: androidx.compose.ui.Modifier,
            )
        }
        @Suppress("UNCHECKED_CAST")
        (content as (Composer, Int) -> Unit)(composer, 0)
    }

    /** The selection's remove button icon. */
    @JvmField
    val `_lambda$_970235320`: @Composable () -> Unit = {
        androidx.compose.material3.Icon(
            androidx.compose.material.icons.Icons.Outlined.Delete,
            contentDescription = androidx.compose.ui.res.stringResource(eu.velrerio.apl.R.string.common_remove_action),
        )
    }
}
