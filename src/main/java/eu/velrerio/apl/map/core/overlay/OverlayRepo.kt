/*
 * Keeps the overlay catalog up to date and publishes the overlay state the map shows. Watchers for
 * entitlement, feeder link, refresh signals and a timer push triggers into one conflated channel,
 * and a single loop takes them one at a time. For non-immediate triggers the loop waits out the
 * spacing and any retry time, then reads the catalog inside a session. Each read outcome updates
 * the catalog, the restriction flag, the retry time and the attempt counter. The state combines
 * these with the external block and entitlement, and all of this work runs only while the state
 * has subscribers.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package eu.velrerio.apl.map.core.overlay

import eu.velrerio.apl.common.SystemMonotonicClock
import eu.velrerio.apl.common.coroutine.DispatcherProvider
import eu.velrerio.apl.common.debug.logging.Logging.Priority.WARN
import eu.velrerio.apl.common.debug.logging.asLog
import eu.velrerio.apl.common.debug.logging.log
import eu.velrerio.apl.common.debug.logging.logTag
import eu.velrerio.apl.feeder.core.link.FeederLinkRepo
import eu.velrerio.apl.map.core.MapSettings
import eu.velrerio.apl.server.access.AccessRepo
import eu.velrerio.apl.server.access.AccessState
import eu.velrerio.apl.server.api.OverlayCatalogResponse
import eu.velrerio.apl.server.api.OverlayDto
import eu.velrerio.apl.server.api.ServerApiException
import eu.velrerio.apl.server.api.ServerEndpoint
import eu.velrerio.apl.server.compat.AppCompatibility
import eu.velrerio.apl.server.compat.CompatState
import eu.velrerio.apl.server.session.SessionManager
import eu.velrerio.apl.server.session.SessionRevokedException
import eu.velrerio.apl.server.session.SessionState
import java.util.concurrent.CancellationException
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlin.coroutines.jvm.internal.ContinuationImpl
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.BufferedChannel
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.SendChannel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.*
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull

/**
 * Fetches the [OverlayCatalogResponse] and tracks the [OverlayState] the map reacts to.
 */
class OverlayRepo(
    scope: CoroutineScope,
    dispatchers: DispatcherProvider,
    private val clock: SystemMonotonicClock,
    accessRepo: AccessRepo,
    feederLinkRepo: FeederLinkRepo,
    compatibility: AppCompatibility,
    sessionManager: SessionManager,
    serverEndpoint: ServerEndpoint,
    settings: MapSettings,
    signal: OverlayRefreshSignal,
) {

    /**
     * Start time of the most recent read, in milliseconds since boot; null until the first read,
     * so the first trigger never waits.
     */
    @Volatile
    private var lastReadAt: Long? = null

    /**
     * The last compatibility state seen, written as the external block flow is collected.
     */
    @Volatile
    private var latestCompat: CompatState? = null

    @Volatile
    private var latestEntitlement: Entitlement? = null

    @Volatile
    private var latestSession: SessionState? = null

    /**
     * Earliest time a non-immediate trigger may read after a failure; null after a successful
     * read.
     */
    @Volatile
    private var retryAt: Long? = null

    internal val refreshRequests = signal.requests

    private val fetchCatalog = catalogFetcher(sessionManager, serverEndpoint)

    /**
     * Equal access states in a row collapse to one value, so they cannot restart anything
     * downstream; each emission is also stored in latestEntitlement.
     */
    internal val entitlement = accessRepo.state
        .map { entitlementFrom(it) }
        .distinctUntilChanged()
        .onEach { latestEntitlement = it }

    internal val feederLink = feederLinkRepo.state
        .map { feederLinkFrom(it) }
        .distinctUntilChanged()

    /**
     * Only emits once compatibility, session and entitlement have each produced a value.
     */
    private val externalBlock = combine(
        compatibility.state.onEach { latestCompat = it },
        sessionManager.state.onEach { latestSession = it },
        entitlement,
    ) { compat, session, ent -> externalBlockOf(compat, session, ent) }.distinctUntilChanged()

    /**
     * True only when overlays are offered, the installation is not restricted and there is no
     * external block.
     */
    internal val readable = combine(entitlement, externalBlock) { ent, block ->
        readableOf(ent, block)
    }.distinctUntilChanged()

    private val catalog = MutableStateFlow<OverlayCatalogResponse?>(null)

    /**
     * Set by the installation_restricted refusal, cleared again by the next successful read.
     */
    private val restrictedByCatalog = MutableStateFlow(false)

    /** Monotonic ticks of finished reads. */
    internal val attempts = MutableStateFlow(0L)

    /** Refresh interval derived from the enabled overlays and the current catalog. */
    internal val refreshIntervalMs = combine(settings.enabledOverlays.flow, catalog) { overlays, cat ->
        refreshIntervalOf(overlays, cat?.overlays.orEmpty())
    }.distinctUntilChanged()

    /**
     * WhileSubscribed(0) cancels the whole block, with every watcher and the read loop, as soon as
     * the last subscriber leaves. A new subscriber starts it again with a fresh START trigger, and
     * the loop reads at once if no read has happened yet.
     */
    val state: StateFlow<OverlayState> = channelFlow {
        // Conflated, so at most one trigger waits here; a newer trigger replaces an unreceived
        // older one.
        val triggers = Channel<Trigger>(Channel.CONFLATED) as BufferedChannel<Trigger>
        triggers.trySend(Trigger.START)

        // Each watch job is given this repo and the trigger channel to send into.
        launch { OverlayEntitlementWatchJob(this@OverlayRepo, triggers)(this) }
        launch { OverlayFeederLinkWatchJob(this@OverlayRepo, triggers)(this) }
        launch { refreshRequests.collect { triggers.trySend(Trigger.SIGNAL) } }
        // The timer restarts whenever the interval changes or a read ends. A null interval means
        // no periodic reads.
        launch { OverlayTimerWatchJob(this@OverlayRepo, triggers)(this) }
        // Triggers are handled one after another, so two catalog reads never overlap.
        launch {
            for (trigger in triggers) {
                // Only immediate triggers may skip the spacing between reads
                if (!trigger.immediate) awaitSpacing(triggers)
                read(trigger, triggers)
            }
        }

        // Emits nothing until all four inputs have a value.
        combine(catalog, restrictedByCatalog, externalBlock, entitlement) { cat, restricted, block, ent ->
            OverlayStateCombiner.combine(ent, block, cat, restricted)
        }.collect { send(it) }
    }.flowOn(Dispatchers.Default).stateIn(
        scope, SharingStarted.WhileSubscribed(0L), OverlayState(null, false, null),
    )

    /**
     * Waits until 30 seconds have passed since the last read, and until any pending retry time.
     * Returns `true` if an immediate trigger arrived during the wait, `false` otherwise.
     */
    private suspend fun awaitSpacing(channel: Channel<Trigger>): Boolean {
        while (true) {
            // Example: lastReadAt 100_000, retryAt 150_000, now 110_000 gives rest = max(130_000,
            // 150_000) - 110_000 = 40_000 ms.
            val mark = lastReadAt ?: return false
            val rest = maxOf(mark + 30_000L, retryAt ?: 0L) - clock.elapsedRealtime()
            if (rest <= 0) return false
            // A trigger received here is taken from the channel. A non-immediate one is dropped
            // and the wait continues. An immediate one ends the wait, and the read then runs for
            // the original trigger.
            val trigger = withTimeoutOrNull(rest) { channel.receive() } ?: return false
            if (trigger.immediate) return true
        }
    }

    /**
     * The continuation-passing form of [read], for the compiled-form callers. A frame resumed
     * through [OverlayReadContinuation] hands back the outcome of the read it ran.
     */
    internal fun read(trigger: Trigger?, channel: Channel<Trigger>?, continuation: ContinuationImpl): Any? {
        // A set top bit in the label marks a resumed frame. The bit is cleared, and the stored
        // result is returned, or its exception is rethrown.
        if (continuation is OverlayReadContinuation && (continuation.label and Int.MIN_VALUE) != 0) {
            continuation.label -= Int.MIN_VALUE
            return (continuation.result as Result<*>).getOrThrow()
        }
        val frame = OverlayReadContinuation(this, continuation)
        frame.channel = channel
        // Runs the suspending read with the frame as completion. If the read suspends, this
        // returns the suspension marker, otherwise the read's result.
        return suspend { read(trigger!!, channel!!) }.startCoroutineUninterceptedOrReturn(frame)
    }

    private suspend fun read(trigger: Trigger, channel: Channel<Trigger>) {
        try {
            log(TAG) { "Reading the catalog ($trigger)" }
            // Stamped before the fetch, so failed reads also count toward the 30 second spacing.
            lastReadAt = clock.elapsedRealtime()
            catalog.value = fetchCatalog()
            // A successful read lifts an earlier installation_restricted refusal and any pending
            // retry.
            restrictedByCatalog.value = false
            retryAt = null
        } catch (e: CancellationException) {
            throw e
        } catch (e: SessionRevokedException) {
            log(TAG, WARN) { "Catalog unavailable, installation is revoked" }
        } catch (e: ServerApiException) {
            log(TAG, WARN) { "Catalog read refused: ${e.asLog()}" }
            // installation_restricted only sets the flag, and app_update_required changes nothing.
            // Any other code schedules a retry after the server's retryAfterSeconds.
            when (e.code) {
                "installation_restricted" -> restrictedByCatalog.value = true
                "app_update_required" -> {}
                else -> scheduleRetry(e.retryAfterSeconds, channel)
            }
        } catch (e: Exception) {
            log(TAG, WARN) { "Catalog read failed: ${e.asLog()}" }
            scheduleRetry(retryAfterSeconds = null, channel = channel)
        } finally {
            // Counts every finished read, including failures and cancellation.
            attempts.update { it + 1 }
        }
    }

    private fun scheduleRetry(retryAfterSeconds: Long?, channel: SendChannel<Trigger>) {
        // With no server hint, the wait defaults to 60 seconds, or 60_000 ms.
        val delayMs = (retryAfterSeconds ?: 60L) * 1000L
        retryAt = clock.elapsedRealtime() + delayMs
        // RETRY is not immediate, so the loop holds it until retryAt and the 30 second spacing
        // have both passed.
        channel.trySend(Trigger.RETRY)
    }

    /** The catalog read: the overlays path of [serverEndpoint], inside a session of [sessionManager]. */
    private fun catalogFetcher(
        sessionManager: SessionManager,
        serverEndpoint: ServerEndpoint,
    ): suspend () -> OverlayCatalogResponse = {
        sessionManager.authed {
            serverEndpoint.call {
                val response = serverEndpoint.api.overlays(null)
                serverEndpoint.successOrThrow(response)
                response.body()!!
            }
        }
    }

    /** The overlay part of the access state; null while access is unknown. */
    private fun entitlementFrom(state: AccessState?): Entitlement? = state?.let {
        // offersOverlays is true only when the aircraft operations list contains "overlays".
        Entitlement(
            installationId = it.installationId,
            tier = it.tier,
            restricted = it.restricted,
            offersOverlays = it.aircraftOperations.contains("overlays"),
        )
    }

    /** The linked feeder and its tier; neither unless the link is known. */
    private fun feederLinkFrom(state: FeederLinkRepo.FeederLinkState): FeederLink = when (state) {
        is FeederLinkRepo.FeederLinkState.Linked -> FeederLink(feederId = state.feeder.feederId, tier = state.tier)
        is FeederLinkRepo.FeederLinkState.Unlinked -> FeederLink(feederId = null, tier = state.tier)
        else -> FeederLink(feederId = null, tier = null)
    }

    /** The block of [OverlayExternalBlock] for these states. */
    private suspend fun externalBlockOf(
        compat: CompatState,
        session: SessionState,
        entitlement: Entitlement?,
    ): OverlayState.Block? = OverlayExternalBlock(this)(compat, session, entitlement)

    /** Whether the catalog may be read: overlays offered, not restricted, nothing blocking. */
    private fun readableOf(entitlement: Entitlement?, block: OverlayState.Block?): Boolean =
        entitlement != null && entitlement.offersOverlays && !entitlement.restricted && block == null

    /**
     * The shortest refresh period of the enabled overlays in the catalog, in milliseconds; null
     * when none of them refreshes.
     */
    private fun refreshIntervalOf(enabled: Set<String>, overlays: List<OverlayDto>): Long? =
        overlays.filter { it.id in enabled && it.refreshSeconds > 0 }
            .minOfOrNull { it.refreshSeconds }
            ?.let { it * 1000L }

    /**
     * All timing in this class uses milliseconds since boot.
     */
    private fun SystemMonotonicClock.elapsedRealtime(): Long = millisSinceBoot()

    data class Entitlement(
        val installationId: String,
        val tier: AccessState.Tier,
        val restricted: Boolean,
        val offersOverlays: Boolean,
    )

    data class FeederLink(
        val feederId: String?,
        val tier: String?,
    )

    /**
     * Immediate triggers read without waiting. TIMER, SIGNAL and RETRY first wait through
     * awaitSpacing.
     */
    enum class Trigger(val immediate: Boolean) {
        START(true),
        ENTITLEMENT(true),
        FEEDER_LINK(true),
        TIMER(false),
        SIGNAL(false),
        RETRY(false),
    }

    companion object {
        private val TAG = logTag("Map", "Overlay", "Repo")
    }
}
