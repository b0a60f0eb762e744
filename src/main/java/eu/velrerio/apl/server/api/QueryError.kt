/*
 * Serializable error value: a code plus an optional retry delay in seconds.
 */
package eu.velrerio.apl.server.api

import kotlinx.serialization.Serializable

/**
 * Because retryAfterSeconds has a default, input may omit it; it then decodes as null.
 */
@Serializable
data class QueryError(
    val code: String,
    val retryAfterSeconds: Long? = null,
)
