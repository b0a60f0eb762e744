@file:JvmName("OkioBridge")

package okio

import android.location.Location
import eu.velrerio.apl.main.core.db.Converters
import java.time.Instant

/*
 * The Room type converters ([Converters]) under the names R8 gave them on okio companions. A caller
 * that writes `Path.Companion.fromValue(...)` imports `okio.fromValue`.
 */

private val converters = Converters()

fun Path.Companion.fromValue(value: Long?): Instant? = converters.fromValue(value)

fun Path.Companion.toValue(instant: Instant?): Long? = converters.toValue(instant)

fun ByteString.Companion.toLocation(value: String?): Location? = converters.toLocation(value)
