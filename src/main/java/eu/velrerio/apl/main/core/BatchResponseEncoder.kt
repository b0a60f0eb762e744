/*
 * Function object that turns a BatchResponse into a string by passing the generated serializer to
 * the repo's json encoder, so it fits any (BatchResponse) -> String parameter.
 */
package eu.velrerio.apl.main.core

import eu.velrerio.apl.server.api.BatchResponse

internal class BatchResponseEncoder(
    private val repo: AircraftRepo,
) : (BatchResponse) -> String {
    override fun invoke(value: BatchResponse): String =
        repo.json.encodeToString(BatchResponse.serializer(), value)
}
