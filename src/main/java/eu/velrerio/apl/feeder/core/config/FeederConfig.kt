package eu.velrerio.apl.feeder.core.config

import eu.velrerio.apl.common.serialization.InstantEpochMillisSerializer
import eu.velrerio.apl.feeder.core.server.FeederProblemCategory
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import java.time.Duration
import java.time.Instant

/**
 * One configured feeder. [offlineCheckTimeout] null means no offline check; [offlineCheckSnoozedAt]
 * is set while its offline alert is snoozed. [problemCategories] null means every category alerts.
 */
@Serializable
data class FeederConfig(
    val receiverId: String,
    @Serializable(with = InstantEpochMillisSerializer::class) val addedAt: Instant,
    val label: String? = null,
    val position: FeederPosition? = null,
    @Serializable(with = DurationMillisSerializer::class) val offlineCheckTimeout: Duration? = null,
    val address: String? = null,
    @Serializable(with = InstantEpochMillisSerializer::class) val offlineCheckSnoozedAt: Instant? = null,
    val problemCategories: Set<FeederProblemCategory>? = null,
) {
    companion object {
        /** The offline check a new feeder starts with. */
        val DEFAULT_OFFLINE_LIMIT: Duration = Duration.ofMinutes(30)

        /** Whether [feeder] alerts about problems of [category]. */
        fun notifiesAbout(feeder: FeederConfig, category: FeederProblemCategory): Boolean =
            feeder.problemCategories?.contains(category) ?: true
    }
}

/** A [Duration] as milliseconds. */
object DurationMillisSerializer : KSerializer<Duration> {
    override val descriptor: SerialDescriptor = PrimitiveSerialDescriptor("java.time.Duration", PrimitiveKind.LONG)

    override fun serialize(encoder: Encoder, value: Duration) = encoder.encodeLong(value.toMillis())

    override fun deserialize(decoder: Decoder): Duration = Duration.ofMillis(decoder.decodeLong())
}
