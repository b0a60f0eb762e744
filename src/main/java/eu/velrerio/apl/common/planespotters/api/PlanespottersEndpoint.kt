/*
 * Finds an aircraft's photo and downloads image bytes. Lookups go through a Retrofit client built
 * on first use; downloads use the plain OkHttp client. Both run on the IO dispatcher.
 */
package eu.velrerio.apl.common.planespotters.api

import eu.velrerio.apl.common.coroutine.DispatcherProvider
import eu.velrerio.apl.common.debug.logging.log
import eu.velrerio.apl.common.debug.logging.logTag
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import okhttp3.Request
import retrofit2.Converter
import retrofit2.Retrofit
import java.io.IOException

/** The aircraft photo service: which photo an aircraft has, and the photo's image. */
class PlanespottersEndpoint(
    val baseClient: OkHttpClient,
    val moshiConverterFactory: Converter.Factory,
    private val dispatcherProvider: DispatcherProvider,
) {

    /**
     * Built on the first findPhoto call. The base URL is read then: the system property
     * apl.photos.url when it is set and not blank, else the public service.
     */
    private val api: PlanespottersApi by lazy {
        Retrofit.Builder()
            .callFactory(baseClient.newBuilder().build())
            .baseUrl(System.getProperty("apl.photos.url")?.takeIf { it.isNotBlank() } ?: "https://api.planespotters.net/")
            .addConverterFactory(moshiConverterFactory)
            .build()
            .create(PlanespottersApi::class.java)
    }

    /** The first photo of the aircraft [hex]; by [registration] when the address has none. */
    suspend fun findPhoto(hex: String, registration: String?): PlanespottersApi.Photo? =
        withContext(dispatcherProvider.IO) {
            log(TAG) { "findPhoto($hex, $registration)" }
            // The registration is tried only when the hex lookup returns no photos and the
            // registration is neither null nor blank. With an empty hex result and a null
            // registration, the result is null. Errors from either call are not caught.
            api.getPhotosByHex(hex).photos.firstOrNull()
                ?: registration?.takeIf { it.isNotBlank() }?.let { api.getPhotosByRegistration(it).photos.firstOrNull() }
        }

    /** The bytes of the image at [url]. */
    suspend fun download(url: String): ByteArray = withContext(dispatcherProvider.IO) {
        baseClient.newCall(Request.Builder().url(url).build()).execute().use { response ->
            if (!response.isSuccessful) throw IOException("HTTP ${response.code} for $url")
            // use closes the response on both the throwing and the returning path.
            response.body?.bytes() ?: throw IOException("No body for $url")
        }
    }

    companion object {
        private val TAG = logTag("Planespotters", "Endpoint")
    }
}
