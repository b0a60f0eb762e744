package eu.velrerio.apl.watch.ui.create

import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import eu.velrerio.apl.common.coroutine.DispatcherProvider
import eu.velrerio.apl.common.debug.logging.Logging.Priority.WARN
import eu.velrerio.apl.common.debug.logging.asLog
import eu.velrerio.apl.common.debug.logging.log
import eu.velrerio.apl.common.debug.logging.logTag
import eu.velrerio.apl.common.location.LocationManager2
import eu.velrerio.apl.common.location.requestCurrentLocation
import eu.velrerio.apl.common.uix.ViewModel4
import eu.velrerio.apl.watch.core.LocationWatchCreator
import javax.inject.Inject
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import kotlinx.serialization.Serializable
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json

@HiltViewModel
class CreateLocationWatchViewModel @Inject constructor(
    private val handle: SavedStateHandle,
    dispatcherProvider: DispatcherProvider,
    private val locationManager2: LocationManager2,
    locationWatchCreator: LocationWatchCreator,
) : ViewModel4(dispatcherProvider, logTag("Location", "Create", "VM")) {

    @Serializable
    data class Draft(
        val input: String = "",
        val latitude: Double? = null,
        val longitude: Double? = null,
        val label: String = "",
        val pickedRadius: Float? = null,
        val note: String = "",
        val initialized: Boolean = false,
        // labelEdited: the user typed in the label; a resolved label does not replace it.
        // labelOwed: the coordinates are known but their label is still pending; init resumes the lookup.
        val labelEdited: Boolean = false,
        val labelOwed: Boolean = false,
    )

    private val creator = locationWatchCreator

    val isAllowed = creator.isAllowed.asStateFlow(initialValue = true)
    val maxRadiusKm = creator.maxRadiusKm.asStateFlow(initialValue = 250)

    private val draftState = mutableStateOf(
        handle.get<String>("draft")
            ?.let {
                /**
                 * A saved draft that fails to decode starts the screen empty instead of crashing.
                 */
                try {
                    json.decodeFromString<Draft>(it)
                } catch (e: Exception) {
                    log(tag, WARN) { "Dropping unreadable draft: ${e.asLog()}" }
                    Draft()
                }
            }
            ?: Draft()
    )
    val draft: Draft
        get() = draftState.value

    // Whether a resolution is currently in flight.
    private val _isResolving = MutableStateFlow(false)
    val isResolving: StateFlow<Boolean> = _isResolving

    // Set when the device location could not be determined.
    private val _deviceLocationUnavailable = MutableStateFlow(false)
    val deviceLocationUnavailable: StateFlow<Boolean> = _deviceLocationUnavailable

    private var resolveJob: Job? = null

    // Latest-wins: each resolution bumps the generation; a superseded one never writes the draft.
    private var resolveGeneration = 0L

    init {
        // Resume a label lookup that was still owed when the draft was saved.
        val draft = draft
        // There is no point resolving a label that would be discarded in favour of the user's own.
        if (draft.labelOwed && !draft.labelEdited) {
            val lat = draft.latitude
            val lon = draft.longitude
            if (lat != null && lon != null) startResolution(
                { Resolution.Found(lat, lon, label = creator.labelFor(lat, lon)) },
                keepDraft = true
            )
        }
    }

    fun updateDraft(modify: Draft.() -> Draft) {
        val entity = draft.modify()
        draftState.value = entity
        // SavedStateHandle only accepts Bundle-compatible values; store a String
        handle["draft"] = json.encodeToString(entity)
    }

    internal sealed interface Resolution {
        data object NotFound : Resolution
        data class Found(val latitude: Double, val longitude: Double, val label: String) : Resolution

        /**
         * No device location came back; [previousLatitude]/[previousLongitude] carry the coordinates
         * the draft had when the lookup started, if any.
         */
        data class DeviceLocationUnavailable(val previousLatitude: Double?, val previousLongitude: Double?) : Resolution
    }

    /**
     * Runs [block] on the main dispatcher and applies its result to the draft; only the latest
     * resolution may write. Unless [keepDraft] is set, the draft is reset before the block runs.
     */
    private fun startResolution(
        block: suspend () -> Resolution,
        keepDraft: Boolean,
    ) {
        // The generation is bumped before the old job is cancelled. A cancelled job's finally
        // block then sees a mismatch and leaves the new job's isResolving flag alone.
        val generation = ++resolveGeneration
        resolveJob?.cancel()
        _isResolving.value = true
        _deviceLocationUnavailable.value = false
        // Coordinates are cleared up front, so create() returns early until the new result
        // arrives. labelOwed is cleared too, so init will not resume a stale lookup.
        if (!keepDraft) updateDraft {
            copy(latitude = null, longitude = null, label = if (labelEdited) label else "", labelOwed = false)
        }
        resolveJob = viewModelScope.launch(
            context = launchErrorHandler?.let { dispatcherProvider.Main + it } ?: dispatcherProvider.Main
        ) {
            try {
                val resolution = block()
                // Cancellation is cooperative, so a superseded block can still return a result.
                // Only the newest generation writes to the draft.
                if (generation != resolveGeneration) return@launch
                when (resolution) {
                    is Resolution.Found -> updateDraft {
                        copy(
                            latitude = resolution.latitude,
                            longitude = resolution.longitude,
                            label = if (labelEdited) label else resolution.label,
                            labelOwed = false,
                        )
                    }

                    is Resolution.DeviceLocationUnavailable -> _deviceLocationUnavailable.value = true

                    Resolution.NotFound -> {}
                }
            } finally {
                // Without this check, a cancelled older job would switch the flag off while a
                // newer resolution is still running.
                if (generation == resolveGeneration) _isResolving.value = false
            }
        }
    }

    fun resolveInput(input: String = draft.input) = startResolution({
        log(tag) { "resolveInput($input)" }
        val matches = input.split(",").map { it.trim() }
        // Literal coordinates are taken as they are instead of being looked up
        val coordinate = matches.takeIf { it.size == 2 }
            ?.let { (latText, lonText) ->
                val lat = latText.toDoubleOrNull() ?: return@let null
                val lon = lonText.toDoubleOrNull() ?: return@let null
                (lat to lon).takeIf { lat in -90.0..90.0 && lon in -180.0..180.0 }
            }
        coordinate?.let {
            Resolution.Found(it.first, it.second, label = creator.labelFor(it.first, it.second))
        } ?: locationManager2.lookupLocation(input)?.let {
            // A geocoded place keeps the user's text as its label rather than a looked-up one.
            Resolution.Found(it.latitude, it.longitude, label = input)
        } ?: Resolution.NotFound
    }, keepDraft = false)

    fun resolveLocation() {
        // This is captured before the reset logic, so DeviceLocationUnavailable reports the
        // coordinates the draft had when the request began.
        val current = draft
        startResolution({
            log(tag) { "resolveLocation()" }
            // Gives up after 10 seconds; a null result keeps the existing coordinates because
            // keepDraft is true.
            locationManager2.requestCurrentLocation(10.seconds)?.let {
                Resolution.Found(it.latitude, it.longitude, label = creator.labelFor(it.latitude, it.longitude))
            } ?: Resolution.DeviceLocationUnavailable(current.latitude, current.longitude)
        }, keepDraft = true)
    }

    fun create(
        radiusInMeters: Float,
        minAltitudeFt: Int?,
        maxAltitudeFt: Int?,
    ) {
        // The draft is captured once at click time so label/note are never read from later edits
        val current = draft
        // Without coordinates, create is a no-op.
        val latitude = current.latitude ?: return
        val longitude = current.longitude ?: return
        launch {
            log(tag) {
                "create($latitude, $longitude, $radiusInMeters, $minAltitudeFt..$maxAltitudeFt, " +
                        "${current.label}, ${current.note})"
            }
            creator.create(
                latitude,
                longitude,
                radiusInMeters,
                minAltitudeFt,
                maxAltitudeFt,
                current.note,
                current.label,
            )
            navUp()
        }
    }

    companion object {
        private val json = Json {
            // Unknown keys in saved JSON are skipped instead of failing the decode. encodeDefaults
            // writes every field, including default ones.
            ignoreUnknownKeys = true
            encodeDefaults = true
        }
    }
}
