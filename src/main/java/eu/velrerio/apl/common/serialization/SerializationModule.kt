/*
 * Builds the app's Json instance and the serializers it uses for stored values. Each serializer
 * maps a Java type to a single primitive: ISO-8601 or canonical text, or in one case an
 * epoch-millisecond long. The first four are registered as contextual, so they apply to properties
 * marked @Contextual. InstantEpochMillisSerializer is not in the module and applies only where a
 * property names it.
 */
package eu.velrerio.apl.common.serialization

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.json.Json
import kotlinx.serialization.modules.SerializersModule
import java.time.Duration
import java.time.Instant
import java.time.OffsetDateTime
import java.util.UUID

/** The app's JSON setup for stored values. */
class SerializationModule {

    /**
     * Each call builds a new Json instance.
     */
    fun json(): Json = Json {
        // Extra keys in stored JSON are skipped rather than failing decoding.
        ignoreUnknownKeys = true
        // Null properties are left out when encoding, and absent nullable properties decode as
        // null.
        explicitNulls = false
        // Without these entries, a @Contextual property of one of these types has no serializer
        // and fails at runtime.
        serializersModule = SerializersModule {
            contextual(Instant::class, InstantSerializer)
            contextual(OffsetDateTime::class, OffsetDateTimeSerializer)
            contextual(Duration::class, DurationSerializer)
            contextual(UUID::class, UUIDSerializer)
        }
    }
}

/** An [Instant] as ISO-8601 text. */
object InstantSerializer : KSerializer<Instant> {
    override val descriptor: SerialDescriptor = PrimitiveSerialDescriptor("java.time.Instant", PrimitiveKind.STRING)

    /**
     * Instant.toString writes UTC with a trailing Z and only as many fraction digits as are
     * needed.
     */
    override fun serialize(encoder: Encoder, value: Instant) = encoder.encodeString(value.toString())

    /**
     * Malformed text throws DateTimeParseException, which fails the whole decode.
     */
    override fun deserialize(decoder: Decoder): Instant = Instant.parse(decoder.decodeString())
}

/** An [OffsetDateTime] as ISO-8601 text. */
object OffsetDateTimeSerializer : KSerializer<OffsetDateTime> {
    override val descriptor: SerialDescriptor =
        PrimitiveSerialDescriptor("java.time.OffsetDateTime", PrimitiveKind.STRING)

    /**
     * The offset is written out and restored, so the value keeps its zone offset as well as its
     * instant.
     */
    override fun serialize(encoder: Encoder, value: OffsetDateTime) = encoder.encodeString(value.toString())

    override fun deserialize(decoder: Decoder): OffsetDateTime = OffsetDateTime.parse(decoder.decodeString())
}

/** A [Duration] as ISO-8601 text ("PT1M30S"). */
object DurationSerializer : KSerializer<Duration> {
    override val descriptor: SerialDescriptor = PrimitiveSerialDescriptor("java.time.Duration", PrimitiveKind.STRING)

    /**
     * Fractions of a second appear as decimals; 1.5 seconds is written as "PT1.5S".
     */
    override fun serialize(encoder: Encoder, value: Duration) = encoder.encodeString(value.toString())

    override fun deserialize(decoder: Decoder): Duration = Duration.parse(decoder.decodeString())
}

/** A [UUID] as its canonical text. */
object UUIDSerializer : KSerializer<UUID> {
    override val descriptor: SerialDescriptor = PrimitiveSerialDescriptor("java.util.UUID", PrimitiveKind.STRING)

    override fun serialize(encoder: Encoder, value: UUID) = encoder.encodeString(value.toString())

    /**
     * Text that is not a UUID makes fromString throw IllegalArgumentException.
     */
    override fun deserialize(decoder: Decoder): UUID = UUID.fromString(decoder.decodeString())
}

/** An [Instant] as epoch milliseconds. */
object InstantEpochMillisSerializer : KSerializer<Instant> {
    override val descriptor: SerialDescriptor = PrimitiveSerialDescriptor("java.time.Instant", PrimitiveKind.LONG)

    /**
     * Precision below a millisecond is lost: 1 s plus 1900 ns is stored as 1000 and read back as
     * exactly 1 s.
     */
    override fun serialize(encoder: Encoder, value: Instant) = encoder.encodeLong(value.toEpochMilli())

    override fun deserialize(decoder: Decoder): Instant = Instant.ofEpochMilli(decoder.decodeLong())
}
