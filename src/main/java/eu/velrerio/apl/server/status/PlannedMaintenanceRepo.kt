package eu.velrerio.apl.server.status

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.stringPreferencesKey
import eu.velrerio.apl.common.datastore.createValue
import eu.velrerio.apl.common.datastore.value
import eu.velrerio.apl.common.debug.logging.Logging.Priority.ERROR
import eu.velrerio.apl.common.debug.logging.Logging.Priority.INFO
import eu.velrerio.apl.common.debug.logging.log
import eu.velrerio.apl.common.debug.logging.logTag
import eu.velrerio.apl.server.ServerClock
import eu.velrerio.apl.server.api.MetaResponse
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.transformLatest
import kotlinx.serialization.Serializable
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import java.time.Duration
import java.time.Instant
import java.time.format.DateTimeParseException
import java.util.concurrent.CancellationException
import javax.inject.Inject

/**
 * Keeps the planned maintenance that the server announces in its metadata response
 * (see [MetaResponse.maintenance]).
 */
class PlannedMaintenanceRepo @Inject constructor(
    dataStore: DataStore<Preferences>,
    json: Json,
    private val serverClock: ServerClock,
) {

    private val notice = dataStore.createValue(
        key = stringPreferencesKey("maintenance.planned"),
        serializer = StoredNotice.serializer().nullable,
        json = json,
    )

    // Per-notice (ID) dismiss state: a stored id that matches the currently announced one
    // means that notice was hidden.
    private val dismissed = dataStore.createValue(
        key = stringPreferencesKey("maintenance.planned.dismissed"),
        serializer = String.serializer().nullable,
        json = json,
    )

    /**
     * The announced, not dismissed window, but only once the server time is within [LEAD]
     * before its start. Null while nothing is announced, once it is dismissed, or once it's over.
     */
    val upcoming: Flow<PlannedMaintenance?> = combine(
        notice.flow
            .map { stored ->
                stored?.let {
                    PlannedMaintenance(
                        it.id,
                        Instant.ofEpochMilli(it.startsAtMillis),
                        Instant.ofEpochMilli(it.endsAtMillis),
                    )
                }
            }
            .catch { emit(null) },
        dismissed.flow.catch { emit(null) },
    ) { current, dismissedId ->
        current?.takeIf { it.id != dismissedId }
    }
        .distinctUntilChanged()
        .transformLatest { current ->
            if (current == null) {
                emit(null)
                return@transformLatest
            }
            // Ends only when the window is over, or when transformLatest cancels it because a new
            // notice or dismiss state arrives.
            while (true) {
                val now = serverClock.now()
                if (!now.isBefore(current.endsAt)) {
                    emit(null)
                    return@transformLatest
                }
                val showFrom = current.startsAt.minus(LEAD)
                // Shown from LEAD before the start until the end, including the window itself.
                if (!now.isBefore(showFrom)) emit(current) else emit(null)
                // Re-check when the notice should appear or end, but never wait longer than MAX_WAIT
                val nextChange = if (now.isBefore(showFrom)) showFrom else current.endsAt
                // Both targets lie after now (showFrom only when now is before it, endsAt was
                // checked above), so the wait is positive; e.g. a start 30 h away gives showFrom
                // in 6 h, capped to a 60 s re-check that picks up server clock shifts.
                val wait = Duration.between(now, nextChange).coerceAtMost(MAX_WAIT)
                delay(wait.toMillis())
            }
        }
        .distinctUntilChanged()

    /** Hides the given notice until the server announces a different one. */
    suspend fun dismiss(id: String) {
        log(TAG) { "dismiss($id)" }
        try {
            dismissed.value(id)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            log(TAG, ERROR) { "Storing the dismissed maintenance failed: $e" }
        }
    }

    /** Stores the maintenance announced in [meta], or clears it if none is announced. */
    suspend fun onMetaAnswered(meta: MetaResponse) {
        val announced = (meta.maintenance as? JsonObject)
            ?.let { obj ->
                val id = (obj["id"] as? JsonPrimitive)
                    ?.takeIf { it.isString }?.content?.takeIf { it.isNotBlank() }
                    ?: return@let null
                val startsAt = obj.instant("startsAt") ?: return@let null
                val endsAt = obj.instant("endsAt") ?: return@let null
                // An empty or inverted window, such as equal start and end, counts as no
                // announcement.
                if (!endsAt.isAfter(startsAt)) return@let null
                PlannedMaintenance(id, startsAt, endsAt)
            }
        try {
            val updated = notice.update {
                // A missing or malformed announcement clears the stored notice. The dismissed id
                // stays stored.
                announced?.let {
                    // toEpochMilli drops any sub-millisecond part and throws ArithmeticException
                    // beyond the Long range; the catch below logs that.
                    StoredNotice(it.id, it.startsAt.toEpochMilli(), it.endsAt.toEpochMilli())
                }
            }
            // A repeated identical announcement stays quiet; only a change is logged.
            if (updated.old != updated.new) {
                log(TAG, INFO) { "Announced maintenance: $announced" }
            }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            log(TAG, ERROR) { "Storing the announced maintenance failed: $e" }
        }
    }

    /**
     * A missing, non-string or non-ISO-8601 value yields null, which drops the whole announcement.
     */
    private fun JsonObject.instant(key: String): Instant? = (get(key) as? JsonPrimitive)
        ?.takeIf { it.isString }?.content?.let {
            try {
                Instant.parse(it)
            } catch (e: DateTimeParseException) {
                null
            }
        }

    /**
     * Persisted as JSON keyed by these property names, so renaming them changes the stored format.
     */
    @Serializable
    data class StoredNotice(val id: String, val startsAtMillis: Long, val endsAtMillis: Long)

    companion object {
        private val TAG = logTag("Server", "Status", "Maintenance")

        /** How long before the announced window the notice shows up. */
        private val LEAD = Duration.ofHours(24)

        /** Upper bound for a single wait before the server time is checked again. */
        internal val MAX_WAIT = Duration.ofSeconds(60)
    }
}
