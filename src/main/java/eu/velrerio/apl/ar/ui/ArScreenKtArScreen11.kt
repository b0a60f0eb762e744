/*
 * Returns the current wall-clock Instant on each call, for callers that take a clock function.
 */
package eu.velrerio.apl.ar.ui

import java.time.Instant

data object ArScreenKtArScreen11 : () -> Instant {
    override fun invoke(): Instant = Instant.now()
}
