package eu.velrerio.apl.common.github

import com.squareup.moshi.JsonClass
import java.time.OffsetDateTime
import retrofit2.http.GET
import retrofit2.http.Path

/** The release API of the code host (Moshi bodies, adapters beside this file). */
interface GithubApi {

    /** The newest published release of [owner]/[repo] (drafts and pre-releases left out). */
    @GET("repos/{owner}/{repo}/releases/latest")
    suspend fun latestRelease(@Path("owner") owner: String, @Path("repo") repo: String): ReleaseInfo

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

typealias `GithubApi$ReleaseInfo` = GithubApi.ReleaseInfo
