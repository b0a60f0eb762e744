@file:JvmName("JvmBridge")

package kotlin.jvm

import eu.velrerio.apl.common.debug.logging.asLog as stackTrace

/**
 * The members the compiled-form code calls in `kotlin.jvm`, names R8 gave to merged helpers. The
 * project's sources see them here; the library is untouched.
 */

/** The stack trace of this throwable, for the log. */
fun Throwable.asLog(): String = stackTrace()
