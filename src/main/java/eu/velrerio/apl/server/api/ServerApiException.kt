package eu.velrerio.apl.server.api

import java.time.Duration
import java.time.Instant

/**
 * The server answered with an error. [code] is the problem code of the body ([QueryError]), or
 * `http_<status>` when the body carried none; [retryAfterSeconds] comes from the body or else the
 * `Retry-After` header. [until] is the announced end of a maintenance or incident.
 */
class ServerApiException(
    val code: String,
    val status: Int,
    val retryAfterSeconds: Long?,
    val until: Instant?,
) : Exception("HTTP $status: $code") {

    /** Sending the same request again later may succeed: a timeout, throttling or a server fault. */
    val isRetryableSameRequest: Boolean
        get() = status == 408 || status == 429 || status >= 500
}

/**
 * Problem codes of a planned maintenance or an incident: the server is out for a while, so the
 * same request is worth sending again later.
 */
val OUTAGE_CODES: Set<String> = setOf("server_maintenance", "server_incident")

/** How long the server asked to wait; zero when it named no time. */
val ServerApiException.retryAfter: Duration
    get() = Duration.ofSeconds((retryAfterSeconds ?: 0L).coerceAtLeast(0L))

@JvmName("retryAfterOf")
fun ServerApiException.getRetryAfter(): Duration = retryAfter

@JvmName("retryAfterOfError")
fun getRetryAfter(error: ServerApiException): Duration = error.retryAfter

fun ServerApiException.isRetryableSameRequest(): Boolean = isRetryableSameRequest
