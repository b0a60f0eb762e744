package eu.velrerio.apl.feeder.core.link

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.preferencesDataStore
import eu.velrerio.apl.common.datastore.createValue
import eu.velrerio.apl.common.debug.logging.Logging.Priority.INFO
import eu.velrerio.apl.common.debug.logging.Logging.Priority.WARN
import eu.velrerio.apl.common.debug.logging.asLog
import eu.velrerio.apl.common.debug.logging.log
import eu.velrerio.apl.common.debug.logging.logTag
import eu.velrerio.apl.server.access.AccessRepo
import eu.velrerio.apl.server.access.AccessState
import eu.velrerio.apl.server.api.Ipv4UnreachableException
import eu.velrerio.apl.server.api.LinkedFeeder
import eu.velrerio.apl.server.api.NoIpv4AddressException
import eu.velrerio.apl.server.api.RegisterFeederRequest
import eu.velrerio.apl.server.api.ServerApiException
import eu.velrerio.apl.server.api.ServerEndpoint
import eu.velrerio.apl.server.session.SessionManager
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json
import java.io.IOException
import java.net.ConnectException
import java.net.NoRouteToHostException

private val Context.feederLinkStore: DataStore<Preferences> by preferencesDataStore(name = "feeder_link")

/** The store of [FeederLinkRepo]: one per process. */
fun feederLinkDataStore(context: Context): DataStore<Preferences> = context.feederLinkStore

/**
 * The link between this installation and a feeder, as the server's access state names it. Linking
 * goes over IPv4, since the server checks that the request comes from the feeder's address. A link
 * request whose answer was lost stays pending until an access state fetched after it settles it.
 */
class FeederLinkRepo(
    private val appScope: CoroutineScope,
    dataStore: DataStore<Preferences>,
    json: Json,
    private val endpoint: ServerEndpoint,
    private val sessionManager: SessionManager,
    private val accessRepo: AccessRepo,
) {

    sealed interface FeederLinkState {
        /** No access state yet. */
        data object Unknown : FeederLinkState

        /** A link request was sent to the server and its outcome is not known yet. */
        data class Pending(val feederId: String) : FeederLinkState

        /** [tier] is the installation's tier as the server names it. */
        data class Unlinked(val tier: String) : FeederLinkState

        data class Linked(val feeder: LinkedFeeder, val tier: String) : FeederLinkState
    }

    sealed interface LinkResult {
        data class Linked(val feeder: LinkedFeeder?) : LinkResult

        /** The server refused the link: [code] is its problem code ("feeder_inactive", "quota_exceeded", ...). */
        data class Refused(val code: String, val retryAfterSeconds: Long?) : LinkResult

        /** The server can't be reached over IPv4 from here. */
        data object NoIpv4 : LinkResult

        /** The request may have reached the server, but no answer came back. */
        data object OutcomeUnknown : LinkResult
    }

    /** A link request sent at [sentAt] (epoch milliseconds) and not answered. */
    @Serializable
    data class PendingLink(val feederId: String, val sentAt: Long)

    private val pending = dataStore.createValue<PendingLink?>("feeder.link.pending", null, json)

    private val lock = Mutex()

    val state: StateFlow<FeederLinkState> = combine(accessRepo.state, pending.flow) { access, sent ->
        when {
            access == null -> FeederLinkState.Unknown
            access.linkedFeeder != null -> FeederLinkState.Linked(access.linkedFeeder, access.usageScope)
            sent != null && !settles(access, sent) -> FeederLinkState.Pending(sent.feederId)
            else -> FeederLinkState.Unlinked(access.usageScope)
        }
    }.stateIn(appScope, SharingStarted.Eagerly, FeederLinkState.Unknown)

    init {
        // An access state fetched after a pending request settles it: linked or not, it is over.
        combine(accessRepo.access, pending.flow) { access, sent -> sent?.takeIf { settles(access, it) } }
            .onEach { settled ->
                if (settled == null) return@onEach
                log(TAG, INFO) { "Pending link of ${settled.feederId} settled by the access state" }
                pending.update { current -> if (current == settled) null else current }
            }
            .launchIn(appScope)
    }

    private fun settles(access: AccessState, sent: PendingLink): Boolean =
        access.linkedFeeder?.feederId == sent.feederId || access.fetchedAt.toEpochMilli() > sent.sentAt

    /** Links the feeder [feederId] to this installation, then fetches the access it grants. */
    suspend fun link(feederId: String): LinkResult = lock.withLock {
        val id = feederId.trim().lowercase()
        log(TAG) { "link($id)" }
        pending.value(PendingLink(id, System.currentTimeMillis()))
        val result = try {
            sessionManager.authed { token ->
                endpoint.call {
                    val response = try {
                        endpoint.ipv4Api.registerFeeder(ServerEndpoint.bearer(token), RegisterFeederRequest(id))
                    } catch (e: NoIpv4AddressException) {
                        throw Ipv4UnreachableException(e)
                    } catch (e: ConnectException) {
                        throw Ipv4UnreachableException(e)
                    } catch (e: NoRouteToHostException) {
                        throw Ipv4UnreachableException(e)
                    }
                    endpoint.successOrThrow(response)
                }
            }
            null
        } catch (e: CancellationException) {
            throw e
        } catch (e: Ipv4UnreachableException) {
            log(TAG, WARN) { "link($id): no IPv4 route: ${e.asLog()}" }
            pending.value(null)
            return@withLock LinkResult.NoIpv4
        } catch (e: ServerApiException) {
            log(TAG, WARN) { "link($id): ${e.code} (HTTP ${e.status})" }
            pending.value(null)
            endpoint.noteIfRefusal(e)
            return@withLock LinkResult.Refused(e.code, e.retryAfterSeconds)
        } catch (e: IOException) {
            log(TAG, WARN) { "link($id): no answer: ${e.asLog()}" }
            LinkResult.OutcomeUnknown
        }
        if (result != null) return@withLock result

        accessRepo.refresh("feeder-link", repair = false)
        pending.value(null)
        val linked = accessRepo.state.value?.linkedFeeder
        log(TAG, INFO) { "link($id): linked, access names $linked" }
        LinkResult.Linked(linked)
    }

    /** Removes the link to the current feeder, then fetches the access that is left. */
    suspend fun unlink() = lock.withLock {
        log(TAG) { "unlink()" }
        pending.value(null)
        sessionManager.authed { token ->
            endpoint.call { endpoint.successOrThrow(endpoint.api.unregisterFeeder(ServerEndpoint.bearer(token))) }
        }
        accessRepo.refresh("feeder-unlink", repair = false)
    }

    /** Fetches the access state again, which names the linked feeder. */
    suspend fun refresh() {
        log(TAG) { "refresh()" }
        accessRepo.refreshThrottled("feeder-link")
    }

    companion object {
        private val TAG = logTag("Feeder", "Link", "Repo")
    }
}
