/*
 * Runs once for every request through the tile client and checks the session and compatibility
 * state flows at the moment the request runs. A blocked request fails with an IOException before
 * anything is sent. An allowed request is sent with the added headers, and its response is always
 * returned unchanged. Its status code is then checked: revocation and update refusals are recorded
 * on the app scope, so this method returns without waiting for them, while catalog problem codes
 * go straight to the refresh signal.
 */
package eu.velrerio.apl.server.api

import android.os.SystemClock
import eu.velrerio.apl.common.BuildConfigWrap
import eu.velrerio.apl.common.debug.logging.Logging
import eu.velrerio.apl.common.debug.logging.Logging.Priority
import eu.velrerio.apl.map.core.overlay.OverlayTileClient
import eu.velrerio.apl.server.ServerClock
import eu.velrerio.apl.server.compat.CompatState
import eu.velrerio.apl.server.session.SessionState
import kotlinx.coroutines.launch
import okhttp3.Interceptor
import okhttp3.Response
import okhttp3.internal.http.toHttpDateOrNull
import java.io.IOException

/**
 * The interceptor of the [OverlayTileClient]. Requests to other origins pass untouched.
 * Requests to the server are refused while an update is required or the installation is
 * revoked; otherwise they get the app headers and the access token, and client errors that
 * carry a problem code are acted on.
 */
internal class ServerEndpointDataClientInterceptor(
    private val client: OverlayTileClient,
) : ServerEndpointInterceptor() {

    override fun intercept(chain: Interceptor.Chain): Response {
        val sessionManager = client.sessionManager
        val request = chain.request()
        // The origin test comes first, so a required update or a revocation blocks only server
        // calls and never third-party requests.
        if (!client.isServerOrigin(request.url)) return chain.proceed(request)

        // The IOException reaches the caller of the call as a normal network failure.
        if (client.compatibility.state.value is CompatState.UpdateRequired) {
            throw IOException("The server requires a newer app")
        }
        if (sessionManager.state.value is SessionState.Revoked) {
            throw IOException("This installation was revoked by the server")
        }

        val newRequest = request.newBuilder().apply {
            header("X-App-Version", BuildConfigWrap.VERSION_CODE.toString())
            header("X-App-Variant", ServerVariant.CURRENT)
            // An Authorization header already on the request is kept. With no header and no stored
            // token, the request goes out without authentication.
            if (request.header("Authorization") == null) {
                sessionManager.currentAccessToken.value?.let { token ->
                    header("Authorization", "Bearer $token")
                }
            }
        }.build()

        val response = chain.proceed(newRequest)
        val code = response.code
        // The guard skips building the log string when nothing receives it.
        if (Logging.hasReceivers) {
            Logging.logInternal(Priority.VERBOSE, OverlayTileClient.TAG, "${request.url.encodedPath}: $code")
        }

        // Only 4xx responses that carry a problem code are acted on. For example, 403 with
        // "installation_revoked" launches noteRevoked, and the revoked state is set after this
        // response has already returned. A 401, or any code not matched below, passes through with
        // no action.
        if (code in 400..499) {
            val problem = client.problemCode(response)
            if (problem != null) {
                when {
                    code == 403 && problem == "app_update_required" ->
                        client.appScope.launch { client.compatibility.noteRefusal() }

                    code == 403 && problem == "installation_revoked" ->
                        client.appScope.launch { sessionManager.noteRevoked() }

                    // Catalog codes only request a refresh, synchronously and without changing the
                    // response.
                    code == 403 && problem in OverlayTileClient.CATALOG_CODES_403 ->
                        client.refreshSignal.request(problem)

                    code == 404 && problem in OverlayTileClient.CATALOG_CODES_404 ->
                        client.refreshSignal.request(problem)
                }
            }
        }

        return response
    }
}
