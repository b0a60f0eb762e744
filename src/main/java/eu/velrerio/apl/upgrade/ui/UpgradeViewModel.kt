package eu.velrerio.apl.upgrade.ui

import android.app.Activity
import android.content.Context
import eu.velrerio.apl.common.EmailTool
import eu.velrerio.apl.common.WebpageTool
import eu.velrerio.apl.common.coroutine.DispatcherProvider
import eu.velrerio.apl.common.debug.logging.Logging.Priority.INFO
import eu.velrerio.apl.common.debug.logging.log
import eu.velrerio.apl.common.debug.logging.logTag
import eu.velrerio.apl.common.uix.ViewModel4
import eu.velrerio.apl.feeder.core.link.FeederLinkRepo
import eu.velrerio.apl.server.access.AccessRepo
import eu.velrerio.apl.server.access.AccessState
import eu.velrerio.apl.server.session.SessionManager
import eu.velrerio.apl.upgrade.UpgradeRepo
import eu.velrerio.apl.upgrade.subscription.SubscriptionBillingFoss
import eu.velrerio.apl.upgrade.subscription.SubscriptionState
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.receiveAsFlow

/**
 * What this installation has and how it gets more: the server's tier, the linked feeder, and the
 * subscription, which the FOSS build can't sell (its billing answers unsupported).
 */
class UpgradeViewModel(
    dispatcherProvider: DispatcherProvider,
    upgradeRepo: UpgradeRepo,
    private val feederLinkRepo: FeederLinkRepo,
    private val accessRepo: AccessRepo,
    @Suppress("unused") private val sessionManager: SessionManager,
    billing: SubscriptionBillingFoss,
    val webpageTool: WebpageTool,
    @Suppress("unused") private val application: Context,
    @Suppress("unused") private val emailTool: EmailTool,
) : ViewModel4(dispatcherProvider, tag = logTag("Upgrade", "VM")) {

    data class State(
        val isPro: Boolean,
        /** The server has answered. */
        val isSettled: Boolean,
        val source: UpgradeRepo.Source?,
        val link: FeederLinkRepo.FeederLinkState,
        val subscription: SubscriptionState,
        val isRefreshing: Boolean,
    )

    private val isRefreshing = MutableStateFlow(false)

    val state: StateFlow<State?> = combine(
        upgradeRepo.upgradeInfo,
        feederLinkRepo.state,
        billing.state,
        isRefreshing,
    ) { info, link, subscription, refreshing ->
        State(
            isPro = info.isPro,
            isSettled = info.isSettled,
            source = info.source,
            link = link,
            subscription = subscription,
            isRefreshing = refreshing,
        )
    }.asStateFlow()

    private val eventChannel = Channel<UpgradeEvents>(Channel.UNLIMITED)
    val events: Flow<UpgradeEvents> = eventChannel.receiveAsFlow()

    /** Asks the server again what this installation may use. */
    suspend fun refresh() {
        log(tag) { "refresh()" }
        isRefreshing.value = true
        try {
            accessRepo.refresh("upgrade", repair = false)
        } finally {
            isRefreshing.value = false
        }
    }

    /**
     * Looks for a purchase this installation is owed. The FOSS build sells nothing, so only the
     * server's access can grant one: fetched anew, with fresh tokens.
     */
    fun restore() = launch {
        log(tag) { "restore()" }
        val before = accessRepo.state.value?.fetchedAt
        isRefreshing.value = true
        try {
            accessRepo.refresh("upgrade-restore", repair = true)
        } finally {
            isRefreshing.value = false
        }
        val after = accessRepo.state.value
        when {
            after == null || after.fetchedAt == before -> eventChannel.send(`UpgradeEvents$RestoreUnreachable`.INSTANCE)
            !after.isGranted && !after.isConsumer && after.subscriptionStatus == AccessState.SubscriptionStatus.NONE ->
                eventChannel.send(`UpgradeEvents$RestoreFoundNothing`.INSTANCE)
            else -> log(tag, INFO) { "restore(): the server grants ${after.tier}" }
        }
    }

    /** Starts a purchase; the FOSS billing supports none, so nothing is started. */
    suspend fun launchBillingFlow(activity: Activity) {
        log(tag, INFO) { "launchBillingFlow($activity): billing is not supported in this build" }
    }

    fun openRegister() = navTo(DestinationUpgradeFeeder.INSTANCE, null, false)

    fun unlink() = launch { unlinkCurrentSession() }

    /** Removes this installation's link to its feeder. */
    suspend fun unlinkCurrentSession() {
        log(tag) { "unlinkCurrentSession()" }
        feederLinkRepo.unlink()
    }
}

typealias `UpgradeViewModel$State` = UpgradeViewModel.State
