package eu.velrerio.apl.server.api

import kotlinx.serialization.KSerializer
import kotlinx.serialization.json.Json
import kotlinx.serialization.modules.SerializersModule

/**
 * The JSON of server bodies: unknown keys are skipped so that a newer server stays readable, and
 * the selected aircraft's trail in [MapResponse.selectedTrail] reads as [TrailPoint]s.
 */
fun serverJson(): Json = Json {
    ignoreUnknownKeys = true
    explicitNulls = false
    serializersModule = SerializersModule {
        @Suppress("UNCHECKED_CAST")
        contextual(Any::class, TrailPoint.serializer() as KSerializer<Any>)
    }
}
