/*
 * Gives each generated wire-class serializer a named Kotlin object: every KSerializer member is
 * forwarded by delegation to the class's generated instance, cast unchecked to the typed
 * serializer.
 */
package eu.velrerio.apl.server.api

import kotlinx.serialization.KSerializer

// The wire classes written in Java carry their generated serializers as `X$$serializer.INSTANCE`;
// Kotlin files name them through these objects (`@file:UseSerializers`).

@Suppress("UNCHECKED_CAST")
object QueryMetadataSerializer : KSerializer<QueryMetadata> by (`QueryMetadata$$serializer`.INSTANCE as KSerializer<QueryMetadata>)

/**
 * Because the cast is unchecked, a mismatched instance would only fail when the serializer is
 * first used, not here.
 */
@Suppress("UNCHECKED_CAST")
object RequestRateSerializer : KSerializer<RequestRate> by (`RequestRate$$serializer`.INSTANCE as KSerializer<RequestRate>)

/**
 * Each object binds exactly one generated instance, so no state is kept beyond it.
 */
@Suppress("UNCHECKED_CAST")
object FeederMonitorLimitsSerializer :
    KSerializer<FeederMonitorLimits> by (`FeederMonitorLimits$$serializer`.INSTANCE as KSerializer<FeederMonitorLimits>)

@Suppress("UNCHECKED_CAST")
object WatchListLimitsSerializer :
    KSerializer<WatchListLimits> by (`WatchListLimits$$serializer`.INSTANCE as KSerializer<WatchListLimits>)

@Suppress("UNCHECKED_CAST")
object AirportFlightsWindowDtoSerializer :
    KSerializer<AirportFlightsWindowDto> by (`AirportFlightsWindowDto$$serializer`.INSTANCE as KSerializer<AirportFlightsWindowDto>)

@Suppress("UNCHECKED_CAST")
object ArRequestSerializer : KSerializer<ArRequest> by (`ArRequest$$serializer`.INSTANCE as KSerializer<ArRequest>)
