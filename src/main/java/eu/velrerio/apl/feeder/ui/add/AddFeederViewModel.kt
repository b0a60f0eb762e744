/*
 * Holds the add-feeder form and turns it into a stored feeder. The form lives in one State flow
 * that changes through the field callbacks, applyQrData (from arguments or the camera) and local
 * detection. Outcomes the screen must show once, such as a bad code or several detected receivers,
 * go through an unbounded event channel. save checks canSave, writes the feeder, clears empty
 * fields, navigates up, and then syncs with the server without being cancelled.
 */
package eu.velrerio.apl.feeder.ui.add

import eu.velrerio.apl.common.coroutine.DispatcherProvider
import eu.velrerio.apl.common.debug.logging.Logging.Priority.WARN
import eu.velrerio.apl.common.debug.logging.asLog
import eu.velrerio.apl.common.debug.logging.log
import eu.velrerio.apl.common.debug.logging.logTag
import eu.velrerio.apl.common.uix.ViewModel4
import eu.velrerio.apl.feeder.core.FeederDiscovery
import eu.velrerio.apl.feeder.core.FeederRepo
import eu.velrerio.apl.feeder.core.config.FeederPosition
import eu.velrerio.apl.feeder.core.server.toFeederMonitorId
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.update
import kotlinx.serialization.SerializationException
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json
import kotlinx.coroutines.withContext

/** The form that adds a feeder: typed in, read from a QR code or detected on this network. */
class AddFeederViewModel(
    dispatcherProvider: DispatcherProvider,
    private val feederRepo: FeederRepo,
    private val feederDiscovery: FeederDiscovery,
    private val json: Json,
) : ViewModel4(dispatcherProvider, tag = logTag("Feeder", "Add", "VM")) {

    /**
     * Every field holds the raw text as typed; save is where the text gets trimmed and the
     * position parsed.
     */
    data class State(
        val receiverId: String = "",
        val receiverLabel: String = "",
        val receiverIpAddress: String = "",
        val receiverPosition: String = "",
        val isLoading: Boolean = false,
        val isDetectingLocal: Boolean = false,
    ) {
        /** A receiver id is needed, and a position, if any, must parse. */
        val canSave: Boolean
            get() = receiverId.isNotBlank() &&
                (receiverPosition.isBlank() || FeederPosition.fromString(receiverPosition) != null)
    }

    sealed interface Event {
        data object InvalidQrCode : Event

        data object LocalDetectionFailed : Event

        /** More than one receiver was found; the screen lets the user pick. */
        data class FeedersDetected(val feeders: List<DetectedFeeder>) : Event
    }

    /** What a feeder's QR code holds. */
    @Serializable
    data class QrData(
        val receiverId: String,
        val label: String? = null,
        val address: String? = null,
        val position: FeederPosition? = null,
    )

    private val _state = MutableStateFlow(State())
    val state: StateFlow<State> = _state

    /**
     * Because the channel is unlimited, trySend in applyQrData never fails for lack of room and
     * send never suspends. receiveAsFlow hands each event to only one collector, and events sent
     * before the screen starts collecting wait in the channel.
     */
    private val eventChannel = Channel<Event>(Channel.UNLIMITED)
    val events: Flow<Event> = eventChannel.receiveAsFlow()

    /** Fills the form from the destination's arguments. */
    fun initialize(qrData: String?, receiverId: String?) {
        log(tag) { "initialize(qr=${qrData != null}, $receiverId)" }
        // The argument is set before the QR data, so an id inside the QR data replaces it.
        if (receiverId != null) _state.update { it.copy(receiverId = receiverId) }
        if (qrData != null) applyQrData(qrData)
    }

    fun applyQrData(qrData: String) {
        // Text that is not valid JSON, or JSON that does not fit QrData, gives null, and null is
        // rejected below.
        val data = try {
            json.decodeFromString(QrData.serializer(), qrData)
        } catch (e: SerializationException) {
            null
        } catch (e: IllegalArgumentException) {
            null
        }
        // An id that toFeederMonitorId rejects is refused as well. On any refusal the form stays
        // unchanged.
        if (data == null || data.receiverId.toFeederMonitorId() == null) {
            log(tag, WARN) { "applyQrData(): not feeder data" }
            eventChannel.trySend(Event.InvalidQrCode)
            return
        }
        // The receiver id is always replaced. Label, address and position keep the typed values
        // when the code leaves them out. Example: a position of 52.5 and 13.4 becomes the text
        // "52.5, 13.4".
        _state.update {
            it.copy(
                receiverId = data.receiverId,
                receiverLabel = data.label ?: it.receiverLabel,
                receiverIpAddress = data.address ?: it.receiverIpAddress,
                receiverPosition = data.position?.let { p -> "${p.latitude}, ${p.longitude}" } ?: it.receiverPosition,
            )
        }
    }

    fun onReceiverIdChange(value: String) = _state.update { it.copy(receiverId = value) }

    fun onReceiverLabelChange(value: String) = _state.update { it.copy(receiverLabel = value) }

    fun onReceiverIpChange(value: String) = _state.update { it.copy(receiverIpAddress = value) }

    fun onReceiverPositionChange(value: String) = _state.update { it.copy(receiverPosition = value) }

    /** Asks the feed service which receivers feed it from this network. */
    fun detectLocal() = launch {
        log(tag) { "detectLocal()" }
        // The finally block below clears this flag again, even after a failure or a cancellation.
        _state.update { it.copy(isDetectingLocal = true) }
        try {
            val result = feederDiscovery.scan()
            // Receivers already added are left out, and each found entry takes the host that the
            // scan reports.
            val found = result.feeders.filter { !it.isAdded }.map {
                DetectedFeeder(receiverId = it.uuid.toString(), label = it.label, host = result.host)
            }
            // Zero found sends the failure event, one found fills the form directly, and several
            // are sent to the screen so the user can pick.
            when (found.size) {
                0 -> eventChannel.send(Event.LocalDetectionFailed)
                1 -> applyDetectedFeeder(found.single())
                else -> eventChannel.send(Event.FeedersDetected(found))
            }
        } catch (e: CancellationException) {
            // Rethrown so that a cancellation is not reported as a failed detection.
            throw e
        } catch (e: Exception) {
            log(tag, WARN) { "detectLocal() failed: ${e.asLog()}" }
            eventChannel.send(Event.LocalDetectionFailed)
        } finally {
            _state.update { it.copy(isDetectingLocal = false) }
        }
    }

    /**
     * Replaces the id but keeps a label that was already typed. A blank label takes the detected
     * one, or becomes empty if there is none.
     */
    fun applyDetectedFeeder(feeder: DetectedFeeder) {
        _state.update {
            it.copy(
                receiverId = feeder.receiverId,
                receiverLabel = it.receiverLabel.ifBlank { feeder.label.orEmpty() },
            )
        }
    }

    /** Adds the feeder and goes back. */
    fun save() = launch {
        // Works on one snapshot of the form, so edits made during the save do not change what is
        // stored.
        val form = _state.value
        if (!form.canSave) {
            log(tag, WARN) { "save(): incomplete $form" }
            return@launch
        }
        log(tag) { "save(${form.receiverId})" }
        _state.update { it.copy(isLoading = true) }
        try {
            // Only this trimmed id is passed to every call that follows; canSave checked the raw
            // text for blankness only.
            val receiverId = form.receiverId.trim()
            // Null only when the field is blank, because canSave has already ruled out text that
            // does not parse.
            val position = FeederPosition.fromString(form.receiverPosition)
            feederRepo.addFeeder(
                receiverId = receiverId,
                name = form.receiverLabel.trim(),
                host = form.receiverIpAddress.trim(),
                location = position ?: FeederPosition(0.0, 0.0),
            )
            // Empty fields are stored as absent, not as empty text or a position at 0, 0.
            feederRepo.updateFeeder(receiverId) { config ->
                config.copy(
                    label = config.label?.takeIf { it.isNotEmpty() },
                    address = config.address?.takeIf { it.isNotEmpty() },
                    position = position,
                )
            }
            // The form closes once the feeder is stored; the sync and the label lookup go on.
            navUp()
            // NonCancellable lets the sync and the label lookup run to the end even if this
            // coroutine is cancelled after navUp.
            withContext(NonCancellable) {
                feederRepo.syncServer("feeder-add")
                // Labels are looked up only when the user gave none.
                if (form.receiverLabel.isBlank()) feederRepo.fillLabels(listOf(receiverId))
            }
        } finally {
            // isLoading is reset on failure too. An exception before navUp leaves the form open.
            _state.update { it.copy(isLoading = false) }
        }
    }
}
