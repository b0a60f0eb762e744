package eu.velrerio.apl.common.serialization

import com.squareup.moshi.FromJson
import com.squareup.moshi.Moshi
import com.squareup.moshi.ToJson
import java.time.Instant
import java.time.OffsetDateTime

/**
 * The Moshi setup of the outside services' bodies (@JsonClass classes, whose generated adapters
 * Moshi finds beside them), with the time types those bodies hold.
 */
val baseMoshi: Moshi = Moshi.Builder()
    .add(JavaTimeMoshiAdapters)
    .build()

/** ISO-8601 text for [OffsetDateTime] and [Instant]. */
object JavaTimeMoshiAdapters {
    @FromJson
    fun offsetDateTimeFromJson(value: String): OffsetDateTime = OffsetDateTime.parse(value)

    @ToJson
    fun offsetDateTimeToJson(value: OffsetDateTime): String = value.toString()

    @FromJson
    fun instantFromJson(value: String): Instant = Instant.parse(value)

    @ToJson
    fun instantToJson(value: Instant): String = value.toString()
}
