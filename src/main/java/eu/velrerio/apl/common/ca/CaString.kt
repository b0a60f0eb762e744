package eu.velrerio.apl.common.ca

import android.content.Context

/** A text that is resolved with a [Context] when it is shown ("context-aware string"). */
fun interface CaString {
    fun get(context: Context): String
}
