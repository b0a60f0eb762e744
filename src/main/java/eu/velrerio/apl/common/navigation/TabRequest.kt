package eu.velrerio.apl.common.navigation

import kotlinx.coroutines.flow.MutableStateFlow

/**
 * A request handed to a tab's screen. The screen claims the pending request with compareAndSet,
 * so each request is acted on once.
 */
open class TabRequest(val tab: Int) {

    val pending = MutableStateFlow<Request?>(null)

    /** Wraps the value, so the same value asked for twice is still two requests. */
    class Request(val value: Any)
}
