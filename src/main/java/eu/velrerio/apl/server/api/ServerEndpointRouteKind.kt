package eu.velrerio.apl.server.api

import eu.velrerio.apl.server.status.ServerStatusTracker.Route

/** Which connection-status track a call feeds. */
enum class ServerEndpointRouteKind(val tracked: Route) {
    /**
     * Kinds can share a tracked route; IPV4_REGISTRATION feeds DATA.
     */
    META(Route.META),

    DATA(Route.DATA),

    /** The IPv4 registration base, tracked on the data route. */
    IPV4_REGISTRATION(Route.DATA),
}
