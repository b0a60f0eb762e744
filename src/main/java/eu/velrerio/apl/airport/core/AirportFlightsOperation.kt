package eu.velrerio.apl.airport.core

import eu.velrerio.apl.main.core.request.OperationStore
import eu.velrerio.apl.server.api.AirportFlightsRequest
import java.util.UUID

/**
 * A remote fetch in flight: an initial [Kind.Load] or the next [Kind.Page]. It expires once the
 * replay window has passed since it was first sent.
 */
class AirportFlightsOperation(
    val kind: Kind,
    val request: AirportFlightsRequest,
) {
    sealed interface Kind {
        data class Load(val airportId: String) : Kind
        data class Page(val evaluationId: String, val direction: String, val cursor: String) : Kind
    }

    /** Millis when the request first went out; the replay-window clock runs from here. */
    @Volatile var firstSentAt: Long? = null

    /** Elapsed millis before which this fetch must not go out again. */
    @Volatile var notBeforeElapsed: Long? = null

    /**
     * Null until firstSentAt is set; otherwise it is the first send time plus the replay window,
     * in millis.
     */
    val deadline: Long? get() = firstSentAt?.plus(OperationStore.REPLAY_WINDOW.toMillis())

    /**
     * An operation never sent never expires. A sent one counts as expired from the deadline
     * millisecond itself onward.
     */
    fun isExpired(now: Long): Boolean = deadline?.let { now >= it } ?: false

    override fun toString() = "AirportFlightsOperation(${request.operationId}, $kind, firstSentAt=$firstSentAt)"

    companion object {
        /** A first load of [airportId]'s flights, under a new operation id; the server picks the window. */
        fun load(airportId: String) = AirportFlightsOperation(
            Kind.Load(airportId),
            AirportFlightsRequest(operationId = UUID.randomUUID().toString(), airportId = airportId),
        )
    }
}
