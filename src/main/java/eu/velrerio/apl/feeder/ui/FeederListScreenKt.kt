package eu.velrerio.apl.feeder.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.material.icons.outlined.Delete
import androidx.compose.material.icons.twotone.CellTower
import androidx.compose.foundation.layout.width
import androidx.compose.ui.unit.dp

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

    /** The header of the register offer card: [title] beside the feeder icon, then [message]. */
    @JvmStatic
    fun FeederCardHeader(title: String, message: String, composer: Composer, changed: Int) {
        val content: @Composable () -> Unit = {
            androidx.compose.foundation.layout.Row(verticalAlignment = androidx.compose.ui.Alignment.CenterVertically) {
                androidx.compose.material3.Icon(androidx.compose.material.icons.Icons.TwoTone.CellTower, contentDescription = null)
                androidx.compose.foundation.layout.Spacer(androidx.compose.ui.Modifier.width(8.dp))
                androidx.compose.material3.Text(title, style = androidx.compose.material3.MaterialTheme.typography.titleMedium)
            }
            androidx.compose.material3.Text(message, style = androidx.compose.material3.MaterialTheme.typography.bodyMedium)
        }
        @Suppress("UNCHECKED_CAST")
        (content as (Composer, Int) -> Unit)(composer, 0)
    }

    private val registerLabel: @Composable androidx.compose.foundation.layout.RowScope.() -> Unit = {
        androidx.compose.material3.Text(androidx.compose.ui.res.stringResource(eu.velrerio.apl.R.string.feeder_register_action))
    }

    /** The register offer card's register button label. */
    @JvmField
    val feederLambda: androidx.compose.runtime.internal.ComposableLambdaImpl =
        registerLabel as androidx.compose.runtime.internal.ComposableLambdaImpl
}
