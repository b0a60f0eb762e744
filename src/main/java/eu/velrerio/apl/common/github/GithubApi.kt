package eu.velrerio.apl.common.github

import com.squareup.moshi.JsonClass
import java.time.OffsetDateTime

/** The release API of the code host (Moshi bodies, adapters beside this file). */
interface GithubApi {

    /** One published release. */
    @JsonClass(generateAdapter = true)
    data class ReleaseInfo(
        val name: String,
        val tagName: String,
        val htmlUrl: String,
        val publishedAt: OffsetDateTime,
        val body: String,
        val assets: List<Asset>,
    ) {
        /** A file attached to a release. */
        @JsonClass(generateAdapter = true)
        data class Asset(
            val id: Long,
            val name: String,
            val label: String,
            val size: Long,
            val contentType: String,
            val downloadUrl: String,
        )
    }
}
