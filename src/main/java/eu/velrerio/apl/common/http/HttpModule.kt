/*
 * Builds the shared OkHttp client from a disk cache, a logging interceptor and a user agent, which
 * the other methods here produce and the caller passes in, plus a Retrofit converter factory that
 * splits bodies between two JSON libraries. The user-agent interceptor is added before the logging
 * one, so every logged request already carries the header. All three timeouts are 20 seconds. The
 * converter decides per body type, by annotation, whether Moshi or kotlinx serialization reads and
 * writes it.
 */
package eu.velrerio.apl.common.http

import android.content.Context
import android.os.Build
import com.squareup.moshi.JsonClass
import com.squareup.moshi.Types
import eu.velrerio.apl.common.BuildConfigWrap
import eu.velrerio.apl.common.debug.autoreport.DebugSettings
import eu.velrerio.apl.common.debug.logging.Logging.Priority.VERBOSE
import eu.velrerio.apl.common.debug.logging.log
import eu.velrerio.apl.common.debug.logging.logTag
import eu.velrerio.apl.common.serialization.baseMoshi
import kotlinx.serialization.json.Json
import okhttp3.Cache
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.RequestBody
import okhttp3.ResponseBody
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Converter
import retrofit2.Retrofit
import retrofit2.converter.kotlinx.serialization.asConverterFactory
import retrofit2.converter.moshi.MoshiConverterFactory
import java.io.File
import java.lang.reflect.Type
import java.util.concurrent.TimeUnit

/** The HTTP client every endpoint derives its own from, and what it is built of. */
class HttpModule {

    /** Sets the app's user agent, logs, and caches on disk. */
    fun baseHttpClient(
        cache: Cache,
        loggingInterceptor: HttpLoggingInterceptor,
        userAgent: String,
    ): OkHttpClient = OkHttpClient.Builder()
        .cache(cache)
        .connectTimeout(20, TimeUnit.SECONDS)
        .readTimeout(20, TimeUnit.SECONDS)
        .writeTimeout(20, TimeUnit.SECONDS)
        .addInterceptor { chain ->
            chain.proceed(chain.request().newBuilder().header("User-Agent", userAgent).build())
        }
        .addInterceptor(loggingInterceptor)
        .build()

    /**
     * Responses are cached in http_cache under the app's cache directory, up to HTTP_CACHE_SIZE,
     * which is 10 × 1024 × 1024 = 10,485,760 bytes.
     */
    fun baseHttpCache(context: Context): Cache = Cache(File(context.cacheDir, "http_cache"), HTTP_CACHE_SIZE)

    /**
     * Hands request and response lines to the app's log, which only writes them while a logger is
     * installed (debug builds, a running debug recorder); debug builds log the bodies too.
     */
    fun baseLoggingInterceptor(
        @Suppress("UNUSED_PARAMETER") debugSettings: DebugSettings,
    ): HttpLoggingInterceptor = HttpLoggingInterceptor { message -> log(TAG, VERBOSE) { message } }.apply {
        // BASIC logs only the request and response lines; BODY adds the headers and the bodies.
        level = if (BuildConfigWrap.DEBUG) HttpLoggingInterceptor.Level.BODY else HttpLoggingInterceptor.Level.BASIC
    }

    /**
     * The build's version name, version code and flavor come first, then the Android release and
     * the device's maker and model.
     */
    fun userAgent(): String =
        "APL/${BuildConfigWrap.VERSION_NAME} (${BuildConfigWrap.VERSION_CODE}; ${BuildConfigWrap.FLAVOR.value}) " +
            "Android/${Build.VERSION.RELEASE} (${Build.MANUFACTURER} ${Build.MODEL})"

    /**
     * Bodies of @JsonClass classes go through Moshi and their generated adapters, every other body
     * through [json].
     */
    fun jsonConverter(json: Json): Converter.Factory = JsonConverterFactory(json)

    private class JsonConverterFactory(json: Json) : Converter.Factory() {
        private val moshiFactory = MoshiConverterFactory.create(baseMoshi)
        private val jsonFactory = json.asConverterFactory("application/json".toMediaType())

        // getRawType strips type arguments, so a List<Foo> is judged by List, which carries no
        // @JsonClass, and goes to kotlinx serialization even when Foo itself is annotated.
        private fun pick(type: Type): Converter.Factory =
            if (Types.getRawType(type).isAnnotationPresent(JsonClass::class.java)) moshiFactory else jsonFactory

        // Uses the same pick as requestBodyConverter, so any one type is read and written by the
        // same library.
        override fun responseBodyConverter(
            type: Type,
            annotations: Array<out Annotation>,
            retrofit: Retrofit,
        ): Converter<ResponseBody, *>? = pick(type).responseBodyConverter(type, annotations, retrofit)

        override fun requestBodyConverter(
            type: Type,
            parameterAnnotations: Array<out Annotation>,
            methodAnnotations: Array<out Annotation>,
            retrofit: Retrofit,
        ): Converter<*, RequestBody>? =
            pick(type).requestBodyConverter(type, parameterAnnotations, methodAnnotations, retrofit)
    }

    companion object {
        private val TAG = logTag("HTTP")
        private const val HTTP_CACHE_SIZE = 10L * 1024 * 1024
    }
}
