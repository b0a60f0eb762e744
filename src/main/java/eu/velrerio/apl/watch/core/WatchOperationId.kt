package eu.velrerio.apl.watch.core

import java.util.UUID

/** A fresh id for one watch request; the server echoes it back in its answer. */
fun newOperationId(): String = UUID.randomUUID().toString()
