@file:JvmName("HttpDateBridge")

package okhttp3.internal.http

import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter
import java.time.format.DateTimeParseException
import java.util.Date

/** An HTTP date (RFC 1123, as servers send in `Date` and `Retry-After`), or null if it is not one. */
fun String.toHttpDateOrNull(): Date? = try {
    Date.from(ZonedDateTime.parse(trim(), DateTimeFormatter.RFC_1123_DATE_TIME).toInstant())
} catch (e: DateTimeParseException) {
    null
}
