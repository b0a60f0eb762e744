package eu.velrerio.apl.main.core.request

import eu.velrerio.apl.server.ServerClock

/** Runs stored operations against the [store], timed by the [serverClock]. */
class OperationRunner(
    val store: OperationStore,
    val serverClock: ServerClock,
)
