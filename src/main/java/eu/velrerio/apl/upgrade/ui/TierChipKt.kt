package eu.velrerio.apl.upgrade.ui

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.internal.ComposableLambdaImpl
import androidx.compose.ui.res.stringResource
import eu.velrerio.apl.R
import eu.velrerio.apl.server.api.LinkedFeeder
import eu.velrerio.apl.server.access.AccessState
import eu.velrerio.apl.upgrade.subscription.SubscriptionState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.material.icons.outlined.Refresh

/** The upgrade screens' hosts in the explicit-composer form their compiled-form callers use. */
object TierChipKt {
    /** A null [viewModel] takes the screen's own. */
    @JvmStatic
    fun UpgradeScreenHost(viewModel: UpgradeViewModel?, composer: Composer, changed: Int) {
        val content: @Composable () -> Unit = {
            if (viewModel == null) {
                eu.velrerio.apl.upgrade.ui.UpgradeScreenHost()
            } else {
                eu.velrerio.apl.upgrade.ui.UpgradeScreenHost(viewModel)
            }
        }
        @Suppress("UNCHECKED_CAST")
        (content as (Composer, Int) -> Unit)(composer, 0)
    }

    /** A null [viewModel] takes the screen's own. */
    @JvmStatic
    fun FeederRegisterScreenHost(viewModel: FeederRegisterViewModel?, composer: Composer, changed: Int) {
        val content: @Composable () -> Unit = {
            if (viewModel == null) {
                eu.velrerio.apl.upgrade.ui.FeederRegisterScreenHost()
            } else {
                eu.velrerio.apl.upgrade.ui.FeederRegisterScreenHost(viewModel)
            }
        }
        @Suppress("UNCHECKED_CAST")
        (content as (Composer, Int) -> Unit)(composer, 0)
    }

    /** A null [modifier] is the plain one. */
    @JvmStatic
    fun TierChip(changed: Int, composer: Composer, modifier: Modifier?, onClick: () -> Unit, isPro: Boolean) {
        val content: @Composable () -> Unit = { eu.velrerio.apl.upgrade.ui.TierChip(isPro, onClick, modifier ?: Modifier) }
        @Suppress("UNCHECKED_CAST")
        (content as (Composer, Int) -> Unit)(composer, 0)
    }

    @JvmStatic
    fun UpgradeScreenContent(
        padding: PaddingValues,
        modifier: Modifier,
        content: Function3<ColumnScope, Composer, Int, Any?>,
        composer: Composer,
        changed: Int,
    ) {
        val column: @Composable () -> Unit = {
            eu.velrerio.apl.upgrade.ui.UpgradeScreenContent(padding, modifier) { content(this, currentComposer, 0) }
        }
        @Suppress("UNCHECKED_CAST")
        (column as (Composer, Int) -> Unit)(composer, 0)
    }

    /** Bits 2 and 8 of [defaults] mark modifier and content as left to their defaults. */
    @JvmStatic
    fun UpgradeHeroCard(
        title: String,
        modifier: Modifier?,
        icon: ImageVector,
        content: Function2<Composer, Int, Any?>?,
        composer: Composer,
        changed: Int,
        defaults: Int,
    ) {
        val card: @Composable () -> Unit = {
            val slot = content?.takeIf { defaults and 8 == 0 }
            eu.velrerio.apl.upgrade.ui.UpgradeHeroCard(
                title = title,
                modifier = modifier?.takeIf { defaults and 2 == 0 } ?: Modifier,
                icon = icon,
            ) { slot?.invoke(currentComposer, 0) }
        }
        @Suppress("UNCHECKED_CAST")
        (card as (Composer, Int) -> Unit)(composer, 0)
    }

    /** [ContactSupportButton] in the order its restart lambdas pass the arguments. */
    @JvmStatic
    fun ContactSupportButton(changed: Int, composer: Composer, onClick: Function0<*>, enabled: Boolean) {
        @Suppress("UNCHECKED_CAST")
        val content: @Composable () -> Unit = { eu.velrerio.apl.upgrade.ui.ContactSupportButton(onClick as () -> Unit, enabled) }
        @Suppress("UNCHECKED_CAST")
        (content as (Composer, Int) -> Unit)(composer, 0)
    }

    /** The action row of a card; see the top-level form for [defaults]. */
    @JvmStatic
    fun UpgradeCardActions(
        start: ComposableLambdaImpl?,
        middle: ComposableLambdaImpl?,
        end: ComposableLambdaImpl,
        composer: Composer,
        changed: Int,
        defaults: Int,
    ) = eu.velrerio.apl.upgrade.ui.UpgradeCardActions(start, middle, end, composer, changed, defaults)

    private val unlinkLabel: @Composable RowScope.() -> Unit = { upgradeLabel(1)(this) }

    private val registerLabel: @Composable RowScope.() -> Unit = { Text(stringResource(R.string.feeder_link_action)) }

    // A composable lambda made outside a composition is a composable lambda object already; it is
    // held as one, not wrapped in another (that one could not call it with a receiver).

    /** The label of the linked feeder's unlink button. */
    @JvmStatic
    val textButtonLabel: ComposableLambdaImpl = unlinkLabel as ComposableLambdaImpl

    /** The label of the feeder option's register button. */
    @JvmStatic
    val buttonLabel: ComposableLambdaImpl = registerLabel as ComposableLambdaImpl

    /** [UpgradeFeatureList] with an explicit composer; a null [modifier] is the plain one. */
    @JvmStatic
    fun UpgradeFeatureList(text: String, modifier: Modifier?, composer: Composer, changed: Int) {
        val content: @Composable () -> Unit = { eu.velrerio.apl.upgrade.ui.UpgradeFeatureList(text, modifier ?: Modifier) }
        @Suppress("UNCHECKED_CAST")
        (content as (Composer, Int) -> Unit)(composer, 0)
    }

    @JvmStatic
    fun FeederOptionCard(changed: Int, composer: Composer, onRegister: () -> Unit, subscriberBonus: Boolean) {
        val content: @Composable () -> Unit = { eu.velrerio.apl.upgrade.ui.FeederOptionCard(onRegister, subscriberBonus) }
        @Suppress("UNCHECKED_CAST")
        (content as (Composer, Int) -> Unit)(composer, 0)
    }

    @JvmStatic
    fun LinkedFeederCard(feeder: LinkedFeeder, onUnlink: () -> Unit, composer: Composer, changed: Int) {
        val content: @Composable () -> Unit = { eu.velrerio.apl.upgrade.ui.LinkedFeederCard(feeder, onUnlink) }
        @Suppress("UNCHECKED_CAST")
        (content as (Composer, Int) -> Unit)(composer, 0)
    }

    /** [UpgradeStateRow] with the colour as its packed value; a null [modifier] is the plain one. */
    @JvmStatic
    fun UpgradeStateRow_sW7UJKQ(label: String, color: Long, modifier: Modifier?, value: String?, composer: Composer, changed: Int) =
        eu.velrerio.apl.upgrade.ui.UpgradeStateRow_sW7UJKQ(label, color, modifier, value, composer, changed)

    /** The subscription card; see the top-level [SubscriptionCard]. */
    @JvmStatic
    fun SubscriptionCard(
        subscription: SubscriptionState,
        status: AccessState.SubscriptionStatus,
        tier: AccessState.Tier,
        busy: Boolean,
        showIntro: Boolean,
        canRetry: Boolean,
        onRestore: () -> Unit,
        onManage: () -> Unit,
        onContactSupport: () -> Unit,
        onSubscribe: () -> Unit,
        composer: Composer,
        changed: Int,
    ) {
        val content: @Composable () -> Unit = {
            eu.velrerio.apl.upgrade.ui.SubscriptionCard(
                subscription, status, tier, busy, showIntro, canRetry, onRestore, onManage, onContactSupport, onSubscribe,
            )
        }
        @Suppress("UNCHECKED_CAST")
        (content as (Composer, Int) -> Unit)(composer, 0)
    }

    @JvmStatic
    fun SubscriptionOwnedMessage(title: String?, subtitle: String?, message: String, isError: Boolean, composer: Composer, changed: Int) =
        eu.velrerio.apl.upgrade.ui.SubscriptionOwnedMessage(title, subtitle, message, isError, composer, changed)

    @JvmStatic
    fun SubscriptionBusyRow(title: String, subtitle: String?, composer: Composer, changed: Int) {
        val content: @Composable () -> Unit = { eu.velrerio.apl.upgrade.ui.SubscriptionBusyRow(title, subtitle) }
        @Suppress("UNCHECKED_CAST")
        (content as (Composer, Int) -> Unit)(composer, 0)
    }

    // The subscription card's button labels (the merged singletons in search/ui hold the same).

    private fun label(text: Int): ComposableLambdaImpl {
        val content: @Composable RowScope.() -> Unit = { Text(stringResource(text)) }
        return content as ComposableLambdaImpl
    }

    /** Restore purchase (the owned card's action). */
    @JvmStatic
    val `lambda$1629252716`: ComposableLambdaImpl = label(R.string.upgrade_subscription_restore_action)

    /** Restore purchase (beside the offer). */
    @JvmStatic
    val `lambda$1927396369`: ComposableLambdaImpl = label(R.string.upgrade_subscription_restore_action)

    /** Try again (a rejected purchase). */
    @JvmStatic
    val `lambda$916268747`: ComposableLambdaImpl = label(R.string.upgrade_subscription_try_again_action)

    /** Try again (a purchase not attached). */
    @JvmStatic
    val `_lambda$_211963902`: ComposableLambdaImpl = label(R.string.upgrade_subscription_try_again_action)

    /** Manage. */
    @JvmStatic
    val `lambda$903025890`: ComposableLambdaImpl = label(R.string.upgrade_subscription_manage_short_action)

    /** The refresh button's icon. */
    @JvmStatic
    val `_lambda$_1662499370`: @Composable () -> Unit = {
        androidx.compose.material3.Icon(
            androidx.compose.material.icons.Icons.Outlined.Refresh,
            contentDescription = androidx.compose.ui.res.stringResource(R.string.common_refresh_action),
        )
    }
}
