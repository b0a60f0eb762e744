package eu.velrerio.apl.server.api

import android.os.SystemClock
import eu.velrerio.apl.common.BuildConfigWrap
import eu.velrerio.apl.common.debug.logging.Logging
import eu.velrerio.apl.common.debug.logging.Logging.Priority
import eu.velrerio.apl.server.ServerClock
import eu.velrerio.apl.server.compat.CompatState
import eu.velrerio.apl.server.session.SessionState
import kotlinx.coroutines.launch
import okhttp3.Interceptor
import okhttp3.Response
import okhttp3.internal.http.toHttpDateOrNull
import java.io.IOException

/**
 * Request interceptors for server traffic, one per OkHttp client.
 */
internal sealed class ServerEndpointInterceptor : Interceptor {

    /**
     * The interceptor of the [ServerEndpoint] client. Sends the app headers, as the overlay
     * client's interceptor does, so that the server can refuse an outdated app; feeds the `Date`
     * header of responses that came over the network into the [ServerClock].
     */
    internal class Endpoint(
        private val endpoint: ServerEndpoint,
    ) : ServerEndpointInterceptor() {

        override fun intercept(chain: Interceptor.Chain): Response {
            // The server date is read from the response, so the request must go out before
            // anything else here.
            val response = chain.proceed(
                chain.request().newBuilder()
                    .header("X-App-Version", BuildConfigWrap.VERSION_CODE.toString())
                    .header("X-App-Variant", ServerVariant.CURRENT)
                    .build()
            )

            // Cached responses don't carry a fresh server date
            if (response.networkResponse != null) {
                // A missing or unparseable Date header gives null, and the clock is left as it is.
                val serverDate = response.headers["Date"]?.toHttpDateOrNull()
                if (serverDate != null) {
                    val clock = endpoint.serverClock
                    // The anchor is read once, so the age check and the keep decision use the same
                    // value.
                    val anchor = clock.anchor
                    // A precise anchor younger than five minutes is kept over a header date
                    if (anchor != null && anchor.precise &&
                        SystemClock.elapsedRealtime() - anchor.elapsed <= 300_000L
                    ) {
                        return response
                    }
                    // HTTP dates have whole-second resolution, so this anchor is marked imprecise
                    // and any later header date may replace it.
                    clock.anchor = ServerClock.Anchor(serverDate.time, SystemClock.elapsedRealtime(), false)
                }
            }

            return response
        }
    }
}
