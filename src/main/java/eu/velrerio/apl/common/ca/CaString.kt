package eu.velrerio.apl.common.ca

import android.content.Context

/** A text that is resolved with a [Context] when it is shown ("context-aware string"). */
fun interface CaString {
    fun get(context: Context): String
}

/** A string resource as a [CaString]. */
fun Int.toCaString(): CaString = CaString { context -> context.getString(this) }

/** A plurals resource as a [CaString], picked by [quantity] and formatted with [args]. */
fun Int.toCaPluralString(quantity: Int, vararg args: Any): CaString =
    CaString { context -> context.resources.getQuantityString(this, quantity, *args) }
