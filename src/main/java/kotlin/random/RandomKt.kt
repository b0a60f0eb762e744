/*
 * Gathers unrelated helpers: an abstract encoder base class, a Compose error dialog, aggregation
 * of airport search results, colour and duration formatting, an HTTP response cacheability check,
 * descriptor helpers, and decimal parsers for unsigned numbers. In the encoder, subclasses supply
 * the primitive writes, and every *Element helper calls encodeElement before writing its value, so
 * an implementation always sees the element index before the payload. Among the top-level
 * functions, only aggregateAirports calls another one, municipalityKey, to mark shared
 * municipalities. No mutable state is shared between any of them.
 */
package kotlin.random

import android.icu.text.MeasureFormat
import android.icu.util.Measure
import android.icu.util.MeasureUnit

import androidx.compose.material3.AlertDialog
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext

import com.patrykandpatrick.vico.core.cartesian.`AutoScrollCondition$Companion$$ExternalSyntheticLambda0`

import eu.velrerio.apl.airport.core.Airport
import eu.velrerio.apl.airport.core.AirportAggregation
import eu.velrerio.apl.airport.core.AirportRow
import eu.velrerio.apl.common.error.`ComposeErrorDialogKt$$ExternalSyntheticLambda1`
import eu.velrerio.apl.common.error.localized
import eu.velrerio.apl.main.ui.`MainActivity$$ExternalSyntheticLambda2`
import eu.velrerio.apl.map.core.AircraftKind
import eu.velrerio.apl.server.api.AirportSearchResultDto

import java.math.BigInteger
import java.net.HttpURLConnection.HTTP_BAD_METHOD
import java.net.HttpURLConnection.HTTP_GONE
import java.net.HttpURLConnection.HTTP_MOVED_PERM
import java.net.HttpURLConnection.HTTP_MOVED_TEMP
import java.net.HttpURLConnection.HTTP_MULT_CHOICE
import java.net.HttpURLConnection.HTTP_NOT_AUTHORITATIVE
import java.net.HttpURLConnection.HTTP_NOT_FOUND
import java.net.HttpURLConnection.HTTP_NOT_IMPLEMENTED
import java.net.HttpURLConnection.HTTP_NO_CONTENT
import java.net.HttpURLConnection.HTTP_OK
import java.net.HttpURLConnection.HTTP_REQ_TOO_LONG
import java.text.DecimalFormat
import java.text.NumberFormat
import java.time.Duration
import java.util.Locale

import kotlin.reflect.jvm.internal.impl.builtins.CompanionObjectMapping
import kotlin.reflect.jvm.internal.impl.descriptors.DescriptorVisibilities
import kotlin.reflect.jvm.internal.impl.descriptors.`DescriptorVisibilities$1`
import kotlin.reflect.jvm.internal.impl.descriptors.impl.ModuleAwareClassDescriptor
import kotlin.reflect.jvm.internal.impl.metadata.ProtoBuf
import kotlin.reflect.jvm.internal.impl.resolve.DescriptorUtils
import kotlin.reflect.jvm.internal.impl.resolve.descriptorUtil.classId
import kotlin.text.checkRadix

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.internal.PrimitiveArrayDescriptor

import okhttp3.Request
import okhttp3.Response
import okhttp3.internal.http.StatusLine

import retrofit2.Retrofit

/**
 * Base for structured encoders: subclasses implement the abstract primitive writers, and the open
 * element helpers combine encodeElement with the matching value write. `$r8$classId` is only read
 * by toString.
 */
abstract class RandomKt(@JvmField val `$r8$classId`: Int) {

    // builder

    abstract val serializersModule: Retrofit

    // structure

    abstract fun beginStructure(descriptor: SerialDescriptor): RandomKt
    open fun endStructure(descriptor: SerialDescriptor) {}

    // primitive

    abstract fun encodeBoolean(value: Boolean)
    abstract fun encodeByte(value: Byte)
    abstract fun encodeShort(value: Short)
    abstract fun encodeChar(value: Char)
    abstract fun encodeInt(value: Int)
    abstract fun encodeLong(value: Long)
    abstract fun encodeFloat(value: Float)
    abstract fun encodeDouble(value: Double)
    abstract fun encodeString(value: String)
    abstract fun encodeEnum(descriptor: SerialDescriptor, index: Int)

    // nullability and optional values

    abstract fun encodeNull()
    abstract fun encodeElement(descriptor: SerialDescriptor, index: Int)

    abstract fun shouldEncodeElementDefault(descriptor: SerialDescriptor): Boolean

    // inline

    open fun encodeInline(descriptor: SerialDescriptor): RandomKt = this

    /**
     * Marks the element, then returns the inline encoder chosen for that element's own descriptor;
     * by default encodeInline returns this same encoder.
     */
    open fun encodeInlineElement(descriptor: PrimitiveArrayDescriptor, index: Int): RandomKt {
        encodeElement(descriptor, index)
        return encodeInline(descriptor.getElementDescriptor(index))
    }

    // elements

    open fun encodeBooleanElement(descriptor: SerialDescriptor, index: Int, value: Boolean) {
        encodeElement(descriptor, index)
        encodeBoolean(value)
    }

    open fun encodeDoubleElement(descriptor: SerialDescriptor, index: Int, value: Double) {
        encodeElement(descriptor, index)
        encodeDouble(value)
    }

    open fun encodeFloatElement(descriptor: SerialDescriptor, index: Int, value: Float) {
        encodeElement(descriptor, index)
        encodeFloat(value)
    }

    /**
     * Unlike its siblings, this takes the index and value before the descriptor, so callers must
     * follow that order.
     */
    open fun encodeIntElement(index: Int, value: Int, descriptor: SerialDescriptor) {
        encodeElement(descriptor, index)
        encodeInt(value)
    }

    open fun encodeLongElement(descriptor: SerialDescriptor, index: Int, value: Long) {
        encodeElement(descriptor, index)
        encodeLong(value)
    }

    open fun encodeStringElement(descriptor: SerialDescriptor, index: Int, value: String) {
        encodeElement(descriptor, index)
        encodeString(value)
    }

    // special

    abstract fun encodeSerializableValue(serializer: KSerializer<Any?>, value: Any?)

    open fun encodeSerializableElement(
        descriptor: SerialDescriptor,
        index: Int,
        serializer: KSerializer<Any?>,
        value: Any?,
    ) {
        encodeElement(descriptor, index)
        encodeSerializableValue(serializer, value)
    }

    open fun encodeNullableSerializableElement(
        descriptor: SerialDescriptor,
        index: Int,
        serializer: KSerializer<Any?>,
        value: Any?,
    ) {
        // A nullable serializer writes null itself. For a non-null serializer, a null value is
        // routed to encodeNull instead of reaching the serializer.
        encodeElement(descriptor, index)
        if (serializer.descriptor.isNullable) encodeSerializableValue(serializer, value)
        else {
            if (value == null) {
                encodeNull()
            } else {
                encodeSerializableValue(serializer, value)
            }
        }
    }

    abstract fun asString(): String

    // Only variant 10 renders itself through asString().
    override fun toString(): String = when (`$r8$classId`) {
        10 -> asString()
        else -> super.toString()
    }

}

/**
 * Reads the current Android context once, localizes the throwable with it, and passes the same
 * localized error to both the title and text builders, which differ only by their trailing int
 * argument.
 */
@Composable
fun ErrorDialog(e: Throwable, onDismiss: () -> Unit) {
    val context = LocalContext.current
    val localizedError = e.localized(context)

    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = { `MainActivity$$ExternalSyntheticLambda2`(4, onDismiss, context) },
        title = { `ComposeErrorDialogKt$$ExternalSyntheticLambda1`(localizedError, context, 0) },
        text = { `ComposeErrorDialogKt$$ExternalSyntheticLambda1`(localizedError, context, 1) },
    )
}

/**
 * Requires one result per query: after sorting by index, the result indices must be exactly 0 to
 * n-1. For example, indices [1, 0] pass, while [0, 0] fail at position 1. Results whose status is
 * neither "answered" nor "invalid_query" are ignored.
 */
fun aggregateAirports(queries: List<String>, results: List<AirportSearchResultDto>): AirportAggregation {
    // A count or order mismatch is a contract failure, distinct from a normal "no results".
    if (results.size != queries.size) return AirportAggregation.ContractFailure
    val ordered = results.sortedBy { it.index }
    if (!ordered.withIndex().all { it.value.index == it.index }) {
        return AirportAggregation.ContractFailure
    }

    val answered = ordered.filter { it.status == "answered" }
    val invalidQueries = ordered
        .filter { it.status == "invalid_query" }
        .map { queries[it.index] }

    // Both empty → the list stays hidden.
    if (answered.isEmpty() && invalidQueries.isEmpty()) {
        return AirportAggregation.Hidden
    }

    // Flatten the answered arrays in query order and drop duplicate airports.
    val seen = mutableSetOf<String>()
    // seen.add returns false for an id already added, so the first occurrence in query order wins
    // and later copies are dropped.
    val airports = answered
        .flatMap { it.airports }
        .filter { seen.add(it.id) }
        .map { dto ->
            Airport(
                dto.id,
                dto.name,
                dto.type,
                dto.ident,
                dto.latitude,
                dto.longitude,
                dto.municipality,
                dto.country,
                dto.region,
                dto.icao,
                dto.iata,
                dto.local,
                dto.matchedCode,
                dto.elevationFt,
                dto.scheduledService,
                dto.website,
                dto.wikipedia,
                dto.timeZone,
            )
        }

    // Counts airports per normalized municipality; "Paris " and "paris" both count under "paris".
    // Airports without a key are left out of the counts.
    val municipalityCounts = airports.mapNotNull { it.municipalityKey() }
        .groupingBy { it }.eachCount()

    // The flag is true only when at least two returned airports share the same key. A null or
    // blank municipality is always false.
    val rows = airports.map { airport ->
        val key = airport.municipalityKey()
        AirportRow(
            airport,
            key != null && municipalityCounts.getValue(key) > 1,
        )
    }
    val truncated = answered.any { it.truncated }

    // The last argument can be false when only invalid queries came back, and the list is still
    // shown then.
    return AirportAggregation.Shown(
        rows,
        truncated,
        invalidQueries,
        answered.isNotEmpty(),
    )
}

/**
 * Treats the int as ARGB and masks each shifted byte with 0xFF so the sign of a negative colour
 * does not leak in. Alpha becomes a fraction with at most three decimals, formatted in Locale.US
 * so the decimal separator is a dot. For example, 0x80FF0000 gives "rgba(255, 0, 0, 0.502)", and
 * alpha 255 prints as "1".
 */
fun colorToRgbaString(color: Int): String {
    val alphaDecimalFormat = (NumberFormat.getNumberInstance(Locale.US) as DecimalFormat).apply {
        applyPattern("#.###")
    }
    val alphaPercentage = ((color shr 24) and 0xFF) / 255.0f
    return buildString {
        append("rgba(")
        append((color shr 16) and 0xFF)
        append(", ")
        append((color shr 8) and 0xFF)
        append(", ")
        append(color and 0xFF)
        append(", ")
        append(alphaDecimalFormat.format(alphaPercentage))
        append(")")
    }
}

/**
 * A toIndex equal to size passes; only a larger one calls the odd-named function with the message.
 */
fun copyOfRangeToIndexCheck(toIndex: Int, size: Int) = when {
    toIndex > size ->
        `AutoScrollCondition$Companion$$ExternalSyntheticLambda0`.`m$1`("toIndex ($toIndex) is greater than size ($size).")

    else -> Unit
}

fun descriptorVisibility(visibility: ProtoBuf.Visibility?): `DescriptorVisibilities$1` = when (visibility) {
    ProtoBuf.Visibility.INTERNAL -> DescriptorVisibilities.INTERNAL
    ProtoBuf.Visibility.PRIVATE -> DescriptorVisibilities.PRIVATE
    ProtoBuf.Visibility.PRIVATE_TO_THIS -> DescriptorVisibilities.PRIVATE_TO_THIS
    ProtoBuf.Visibility.PROTECTED -> DescriptorVisibilities.PROTECTED
    ProtoBuf.Visibility.PUBLIC -> DescriptorVisibilities.PUBLIC
    ProtoBuf.Visibility.LOCAL -> DescriptorVisibilities.LOCAL
    // A missing visibility is treated as private.
    null -> DescriptorVisibilities.PRIVATE
}

/**
 * Picks one truncated unit and formats it with full unit words for the locale. Anything under an
 * hour, including zero or negative values, shows at least 1 minute. Under two days shows whole
 * hours, so 90 minutes gives 1 hour and 47h59m gives 47 hours. Longer durations show whole days.
 */
fun durationText(duration: Duration, locale: Locale): String {
    val measure: Measure = when {
        duration < Duration.ofHours(1) -> {
            val minutes = duration.toMinutes().coerceAtLeast(1)
            Measure(minutes, MeasureUnit.MINUTE)
        }

        duration < Duration.ofDays(2) -> {
            Measure(duration.toHours(), MeasureUnit.HOUR)
        }

        else -> {
            Measure(duration.toDays(), MeasureUnit.DAY)
        }
    }
    return MeasureFormat.getInstance(locale, MeasureFormat.FormatWidth.WIDE).format(measure)
}

fun isCacheable(response: Response, request: Request): Boolean {
    when (response.code) {
        HTTP_OK, HTTP_NOT_AUTHORITATIVE, HTTP_NO_CONTENT, HTTP_MULT_CHOICE, HTTP_MOVED_PERM,
        HTTP_NOT_FOUND, HTTP_BAD_METHOD, HTTP_GONE, HTTP_REQ_TOO_LONG,
        HTTP_NOT_IMPLEMENTED, StatusLine.HTTP_PERM_REDIRECT -> {
            // These codes can be cached unless headers forbid it.
        }

        // For these redirects, OkHttp reports maxAgeSeconds as -1 when no max-age is set. Without
        // Expires, max-age, public or private, the response is rejected.
        HTTP_MOVED_TEMP, StatusLine.HTTP_TEMP_REDIRECT -> {
            // These codes can only be cached with the right response headers.
            // s-maxage is not checked.
            if (response.header("Expires") == null &&
                response.cacheControl.maxAgeSeconds == -1 &&
                !response.cacheControl.isPublic &&
                !response.cacheControl.isPrivate
            ) {
                return false
            }
        }

        else -> return false
    }

    // Even a cacheable code is refused when either the response or the request carries no-store.
    return !response.cacheControl.noStore && !request.cacheControl.noStore
}

/**
 * Tells if the given descriptor is a companion object whose outer class is
 * one of the classes in [CompanionObjectMapping.classIds].
 */
fun isMappedIntrinsicCompanionObject(companionObject: ModuleAwareClassDescriptor): Boolean {
    // Anything that is not a companion object returns false without looking up its class id.
    if (DescriptorUtils.isCompanionObject(companionObject)) {
        val classId = companionObject.classId
        if (classId?.outerClassId in CompanionObjectMapping.classIds) return true
    }
    return false
}

/**
 * Trims and lowercases with Locale.ROOT so the key does not depend on the device locale. A blank
 * result becomes null.
 */
fun Airport.municipalityKey(): String? =
    municipality?.trim()?.lowercase(Locale.ROOT)?.ifEmpty { null }

/**
 * Returns exactly 32 big-endian bytes. toByteArray can add a leading sign byte, so a 33-byte
 * result such as 2^255 keeps its last 32 bytes, and any longer value keeps only its low-order 32
 * bytes. Shorter arrays are left-padded with zero bytes.
 */
fun BigInteger.toFixedWidth(): ByteArray {
    val bytes = toByteArray()
    if (bytes.size == 32) return bytes
    if (bytes.size > 32) return bytes.copyOfRange(bytes.size - 32, bytes.size)
    val padded = ByteArray(32)
    bytes.copyInto(padded, destinationOffset = padded.size - bytes.size)
    return padded
}

/**
 * Parses the string as a decimal UInt, or returns `null` if it is not a valid UInt.
 */
fun String.toUIntOrNull(): UInt? {
    checkRadix(10)
    val length = this.length
    if (length == 0) return null

    val start: Int
    val firstChar = this[0]
    // Every character below '0' is rejected except a leading '+' followed by at least one more
    // character, so "-5" and "+" return null.
    if (firstChar < '0') {
        if (length == 1 || firstChar != '+') return null
        start = 1
    } else {
        start = 0
    }

    // UInt.MAX_VALUE / 36
    val limitForMaxRadix = 119304647u
    var limitBeforeMul = limitForMaxRadix
    val uradix = 10u
    var result = 0u
    for (i in start until length) {
        val digit = Character.digit(this[i].code, 10)
        if (digit < 0) return null
        // Once result passes MAX/36, the limit is raised once to MAX/10, which is 429496729.
        // Passing that limit, or passing the limit a second time, means the next multiply would
        // overflow, so null is returned.
        if (result > limitBeforeMul) {
            if (limitBeforeMul != limitForMaxRadix) return null
            limitBeforeMul = UInt.MAX_VALUE / uradix
            if (result > limitBeforeMul) return null
        }
        result *= uradix
        val beforeAdding = result
        result += digit.toUInt()
        // A wrap on the final digit shows up as a smaller value. For example, "4294967296" becomes
        // 4294967290 plus 6, which wraps to 0 and returns null, while "4294967295" returns
        // UInt.MAX_VALUE.
        if (result < beforeAdding) return null
    }
    return result
}

/**
 * Parses the string as a decimal ULong, or returns `null` if it is not a valid ULong.
 */
fun String.toULongOrNull(): ULong? {
    // Uses the same sign and overflow rules as toUIntOrNull, with ULong limits; MAX/10 here is
    // 1844674407370955161.
    checkRadix(10)
    val length = this.length
    if (length == 0) return null

    val start: Int
    val firstChar = this[0]
    if (firstChar < '0') {
        if (length == 1 || firstChar != '+') return null
        start = 1
    } else {
        start = 0
    }

    // ULong.MAX_VALUE / 36
    val limitForMaxRadix = 512409557603043100uL
    var limitBeforeMul = limitForMaxRadix
    val uradix = 10uL
    var result = 0uL
    for (i in start until length) {
        val digit = Character.digit(this[i].code, 10)
        if (digit < 0) return null
        if (result > limitBeforeMul) {
            if (limitBeforeMul != limitForMaxRadix) return null
            limitBeforeMul = ULong.MAX_VALUE / uradix
            if (result > limitBeforeMul) return null
        }
        result *= uradix
        val beforeAdding = result
        result += digit.toUInt()
        if (result < beforeAdding) return null
    }
    return result
}

/**
 * Walks the enum entries rather than the input, so the output follows declaration order and
 * repeated kinds appear once.
 */
fun Collection<AircraftKind>.toWire(): List<String> =
    AircraftKind.entries.filter { it in this }.map { it.wire }
