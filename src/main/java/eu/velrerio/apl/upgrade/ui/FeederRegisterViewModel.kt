/*
 * Drives the screen that links a receiver to this installation. Detection starts when the model is
 * created. Its results and any ids typed in by hand fill one State, and confirm() passes the
 * selected id to FeederLinkRepo and records how the attempt ended. One Mutex, taken with tryLock,
 * keeps detection and linking from overlapping: a call made while the other runs is dropped with a
 * warning, not queued.
 */
package eu.velrerio.apl.upgrade.ui

import eu.velrerio.apl.common.WebpageTool
import eu.velrerio.apl.common.coroutine.DispatcherProvider
import eu.velrerio.apl.common.debug.logging.Logging.Priority.DEBUG
import eu.velrerio.apl.common.debug.logging.Logging.Priority.WARN
import eu.velrerio.apl.common.debug.logging.asLog
import eu.velrerio.apl.common.debug.logging.log
import eu.velrerio.apl.common.debug.logging.logTag
import eu.velrerio.apl.common.uix.ViewModel4
import eu.velrerio.apl.feeder.core.FeederDiscovery
import eu.velrerio.apl.feeder.core.link.FeederLinkRepo
import eu.velrerio.apl.feeder.core.link.FeederLinkRepo.FeederLinkState.Linked
import eu.velrerio.apl.feeder.core.server.toFeederMonitorId
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.sync.Mutex

/** Links a feeder to this installation: detected on this network or entered by hand. */
class FeederRegisterViewModel(
    dispatcherProvider: DispatcherProvider,
    internal val feederLinkRepo: FeederLinkRepo,
    internal val feederDiscovery: FeederDiscovery,
    val webpageTool: WebpageTool,
) : ViewModel4(dispatcherProvider, tag = logTag("Upgrade", "Register", "VM")) {

    /** The receivers the feed service saw from [host]. */
    data class Detection(
        val host: String?,
        val feeders: List<String>,
    ) {
        val found: List<String>
            get() = feeders
    }

    data class State(
        val isLinked: Boolean = false,
        val detection: Detection? = null,
        /** Receiver ids entered by hand. */
        val manual: List<String> = emptyList(),
        val selected: String? = null,
        val isDetecting: Boolean = false,
        val isLinking: Boolean = false,
        val detectFailed: Boolean = false,
        /** The server's problem code of the last link attempt. */
        val errorCode: String? = null,
        val retryAfterSeconds: Long? = null,
        val noIpv4: Boolean = false,
        val outcomeUnknown: Boolean = false,
    ) {
        val isBusy: Boolean
            get() = isDetecting || isLinking

        /** This state without what the last link attempt left. */
        fun withoutAttemptOutcome(): State =
            copy(errorCode = null, retryAfterSeconds = null, noIpv4 = false, outcomeUnknown = false)
    }

    /**
     * The screen's own fields; isLinked is overwritten when this is combined into state.
     */
    internal val _state = MutableStateFlow(State())

    /**
     * isLinked always comes from FeederLinkRepo here, so a value set in _state never shows.
     */
    val state: StateFlow<State?> = combine(_state, feederLinkRepo.state) { state, link ->
        state.copy(isLinked = link is Linked)
    }.asStateFlow()

    /**
     * With unlimited capacity, send never suspends. Events wait until a collector takes them, and
     * each event goes to only one collector.
     */
    internal val events = Channel<FeederRegisterEvents>(Channel.UNLIMITED)

    val eventFlow: Flow<FeederRegisterEvents> = events.receiveAsFlow()

    /** One detection or link at a time. */
    internal val operation = Mutex()

    init {
        detect()
    }

    fun detect() = launch {
        // tryLock does not wait. On failure the function returns before the try block, so the
        // unlock in finally runs only when this call holds the lock.
        if (!operation.tryLock()) {
            log(tag, WARN) { "detect(): another operation is running" }
            return@launch
        }
        log(tag, DEBUG) { "detect()" }
        // A new scan clears what the previous link attempt left.
        _state.update { it.withoutAttemptOutcome().copy(isDetecting = true) }
        try {
            val result = feederDiscovery.scan()
            // Going through a set drops duplicate ids and keeps first-seen order: [a, b, a]
            // becomes [a, b].
            val detected = result.feeders.map { it.uuid.toString() }.toMutableSet().toList()
            // The earlier pick is kept if it is still detected or was entered by hand. Otherwise a
            // lone detected id is chosen, and two or more leave nothing selected. For example, if
            // x was picked and has vanished, detecting [y] selects y.
            _state.update {
                it.copy(
                    detection = Detection(host = result.host, feeders = detected),
                    selected = it.selected
                        ?.takeIf { picked -> picked in detected || picked in it.manual }
                        ?: detected.singleOrNull(),
                    detectFailed = false,
                )
            }
            // Announces only when something was found and no receiver is linked at that moment.
            if (detected.isNotEmpty() && feederLinkRepo.state.value !is Linked) {
                events.send(FeederRegisterEvents.FeedersFound(count = detected.size, host = result.host))
            }
        } catch (e: Exception) {
            // Cancellation is rethrown so it is not shown as a failed scan. finally still resets
            // isDetecting and frees the lock.
            if (e is kotlinx.coroutines.CancellationException) throw e
            log(tag, WARN) { "Detection failed: ${e.asLog()}" }
            _state.update { it.copy(detectFailed = true) }
        } finally {
            _state.update { it.copy(isDetecting = false) }
            operation.unlock(null)
        }
    }

    fun selectCandidate(receiverId: String) {
        // A new selection clears the outcome of the last link attempt.
        _state.update { it.withoutAttemptOutcome().copy(selected = receiverId) }
    }

    /** Adds a receiver id typed in by hand and selects it; one that isn't a receiver id sets invalid_request. */
    fun addManual(input: String) {
        // The input is trimmed and lowercased before it is checked and stored, so " ABC " is kept
        // as "abc".
        val id = input.trim().lowercase()
        if (id.toFeederMonitorId() == null) {
            _state.update { it.withoutAttemptOutcome().copy(errorCode = "invalid_request") }
            return
        }
        _state.update {
            // distinct stops an id added twice from appearing twice in manual.
            it.withoutAttemptOutcome().copy(manual = (it.manual + id).distinct(), selected = id)
        }
    }

    fun clearError() {
        // Unlike withoutAttemptOutcome, this also clears the detection failure.
        _state.update { it.withoutAttemptOutcome().copy(detectFailed = false) }
    }

    /** Links the selected receiver. */
    suspend fun confirm() {
        // With nothing selected, returns without taking the lock.
        val id = _state.value.selected ?: return
        if (!operation.tryLock()) {
            log(tag, WARN) { "confirm(): another operation is running" }
            return
        }
        log(tag) { "confirm($id)" }
        _state.update { it.withoutAttemptOutcome().copy(isLinking = true) }
        try {
            // A successful link navigates up. An exception from link is not caught here: it
            // reaches the caller after finally clears isLinking and frees the lock.
            when (val result = feederLinkRepo.link(id)) {
                is FeederLinkRepo.LinkResult.Linked -> navUp()
                is FeederLinkRepo.LinkResult.Refused -> _state.update {
                    it.copy(errorCode = result.code, retryAfterSeconds = result.retryAfterSeconds)
                }
                FeederLinkRepo.LinkResult.NoIpv4 -> _state.update { it.copy(noIpv4 = true) }
                FeederLinkRepo.LinkResult.OutcomeUnknown -> _state.update { it.copy(outcomeUnknown = true) }
            }
        } finally {
            _state.update { it.copy(isLinking = false) }
            operation.unlock(null)
        }
    }

    /**
     * Opens the feeder setup page through webpageTool.
     */
    fun openFeederSetup() {
        log(tag) { "openFeederSetup()" }
        webpageTool.open("https://airplanes.live/get-started/")
    }
}
