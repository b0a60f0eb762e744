package eu.velrerio.apl.common.github

import eu.velrerio.apl.common.coroutine.DispatcherProvider
import eu.velrerio.apl.common.debug.logging.Logging.Priority.WARN
import eu.velrerio.apl.common.debug.logging.asLog
import eu.velrerio.apl.common.debug.logging.log
import eu.velrerio.apl.common.debug.logging.logTag
import eu.velrerio.apl.common.serialization.baseMoshi as appMoshi
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.Json
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory
import retrofit2.converter.scalars.ScalarsConverterFactory

/** Asks the code host for a repository's latest release. */
class GithubReleaseCheck(
    private val dispatchers: DispatcherProvider,
    baseClient: OkHttpClient,
    @Suppress("UNUSED_PARAMETER") json: Json,
) {
    val baseHttpClient: OkHttpClient = baseClient

    /** The release bodies are @JsonClass classes, read with their generated Moshi adapters. */
    val baseMoshi = appMoshi

    private val api: GithubApi by lazy {
        Retrofit.Builder()
            .baseUrl(System.getProperty("apl.github.url")?.takeIf { it.isNotBlank() } ?: "https://api.github.com")
            .callFactory(baseHttpClient)
            // Scalars before Moshi, so String bodies never reach Moshi.
            .addConverterFactory(ScalarsConverterFactory.create())
            .addConverterFactory(MoshiConverterFactory.create(baseMoshi))
            .build()
            .create(GithubApi::class.java)
    }

    /** The latest release of [owner]/[repo], or null if it could not be read. */
    suspend fun latestRelease(owner: String, repo: String): GithubApi.ReleaseInfo? = withContext(dispatchers.IO) {
        try {
            api.latestRelease(owner, repo).also { log(TAG) { "latestRelease($owner/$repo): ${it.tagName}" } }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            log(TAG, WARN) { "latestRelease($owner/$repo) failed: ${e.asLog()}" }
            null
        }
    }

    companion object {
        private val TAG = logTag("Common", "Github", "ReleaseCheck")
    }
}
