package eu.velrerio.apl.feeder.core.api

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import retrofit2.http.GET
import retrofit2.http.Path

/** The feed service's status of receivers that feed it (JSON bodies, kotlinx-serialization). */
interface FeederApi {

    /** What the service receives from the receiver [receiverId] (its UUID). */
    @GET("feed/status/{uuid}")
    suspend fun feedStatus(@Path("uuid") receiverId: String): FeedInfos

    /** The receivers that feed the service from the caller's own address; [FeedInfos.host] is that address. */
    @GET("feed/status")
    suspend fun feedStatusHere(): FeedInfos

    /**
     * The feeds of one or more receivers: [beast] the position data connections, [mlat] the
     * multilateration clients. Either list is empty when nothing arrives from the receiver.
     */
    @Serializable
    data class FeedInfos(
        val host: String? = null,
        val beast: List<Beast> = emptyList(),
        val mlat: List<Mlat> = emptyList(),
    ) {
        /** One data connection; rates per second, [bandwidth] in kbit/s. */
        @Serializable
        data class Beast(
            val uuid: String,
            @SerialName("msgs_s") val messageRate: Double? = null,
            @SerialName("pos_s") val positionRate: Double? = null,
            @SerialName("bandwidth") val bandwidth: Double? = null,
            @SerialName("connected_since") val connectedSince: Long? = null,
        )

        /** One multilateration client; [user] is the name the receiver gave itself. */
        @Serializable
        data class Mlat(
            val uuid: String,
            val user: String? = null,
            @SerialName("message_rate") val messageRate: Double? = null,
            val peers: Int? = null,
            @SerialName("outlier_percent") val outlierPercent: Double? = null,
        )
    }
}
