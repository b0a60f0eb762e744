package eu.velrerio.apl.feeder.core.api

import eu.velrerio.apl.common.coroutine.DispatcherProvider
import eu.velrerio.apl.common.debug.logging.Logging.Priority.VERBOSE
import eu.velrerio.apl.common.debug.logging.Logging.Priority.WARN
import eu.velrerio.apl.common.debug.logging.asLog
import eu.velrerio.apl.common.debug.logging.log
import eu.velrerio.apl.common.debug.logging.logTag
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import retrofit2.Converter
import retrofit2.Retrofit

/**
 * The feed service's receiver status ([FeederApi]) over the shared OkHttp client. The base URL is
 * the service's, or the system property `apl.feeder.url` when set.
 */
class FeederEndpoint(
    val baseClient: OkHttpClient,
    val moshiConverterFactory: Converter.Factory,
    private val dispatcherProvider: DispatcherProvider,
) {

    val baseUrl: String = (System.getProperty("apl.feeder.url")?.takeIf { it.isNotBlank() } ?: "https://api.airplanes.live/")
        .let { if (it.endsWith("/")) it else "$it/" }

    private val api: FeederApi by lazy {
        Retrofit.Builder()
            .callFactory(baseClient.newBuilder().build())
            .baseUrl(baseUrl)
            .addConverterFactory(moshiConverterFactory)
            .build()
            .create(FeederApi::class.java)
    }

    /** What the service receives from [receiverId]; a failure (network, HTTP, body) as the result's exception. */
    suspend fun fetchFeedInfos(receiverId: String): Result<FeederApi.FeedInfos> = withContext(dispatcherProvider.IO) {
        log(TAG, VERBOSE) { "fetchFeedInfos($receiverId)" }
        try {
            Result.success(api.feedStatus(receiverId))
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            log(TAG, WARN) { "fetchFeedInfos($receiverId) failed: ${e.asLog()}" }
            Result.failure(e)
        }
    }

    /** The receivers that feed the service from this device's network; throws on failure. */
    suspend fun fetchLocalFeedInfos(): FeederApi.FeedInfos = withContext(dispatcherProvider.IO) {
        log(TAG, VERBOSE) { "fetchLocalFeedInfos()" }
        api.feedStatusHere()
    }

    companion object {
        private val TAG = logTag("Feeder", "Endpoint")
    }
}
