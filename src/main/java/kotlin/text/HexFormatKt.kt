package kotlin.text

import android.app.Activity
import android.os.Build
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.material3.dynamicDarkColorScheme
import androidx.compose.material3.dynamicLightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.luminance
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.core.view.WindowCompat
import androidx.emoji2.text.MetadataRepo
import com.materialkolor.dynamicColorScheme
import eu.velrerio.apl.common.theming.ThemeMode
import eu.velrerio.apl.common.theming.ThemeSeed
import eu.velrerio.apl.common.theming.ThemeStyle
import eu.velrerio.apl.main.core.ThemeState
import eu.velrerio.apl.main.core.update.SemVer
import java.net.IDN
import java.net.InetAddress
import java.util.Locale
import kotlin.reflect.jvm.internal.calls.Caller
import kotlin.reflect.jvm.internal.impl.load.java.lazy.LazyJavaAnnotations
import kotlin.reflect.jvm.internal.impl.load.java.structure.JavaAnnotationOwner
import kotlin.reflect.jvm.internal.impl.name.FqName
import kotlin.reflect.jvm.internal.impl.name.Name
import kotlin.reflect.jvm.internal.impl.resolve.scopes.ChainedMemberScope
import kotlin.reflect.jvm.internal.impl.resolve.scopes.LazyScopeAdapter
import kotlin.reflect.jvm.internal.impl.resolve.scopes.MemberScope
import kotlin.reflect.jvm.internal.impl.types.KotlinType
import kotlin.reflect.jvm.internal.impl.utils.SmartList
import kotlin.reflect.jvm.internal.impl.util.collectionUtils.listOfNonEmptyScopes
import kotlin.reflect.jvm.internal.impl.protobuf.GeneratedMessageLite
import okio.Buffer
import org.maplibre.android.log.Logger
import okhttp3.internal.parseHexDigit

@Composable
fun LocationMapThumbnail(
    watch: eu.velrerio.apl.watch.core.types.LocationWatch,
    spec: eu.velrerio.apl.watch.ui.thumbnail.LocationThumbnailSpec,
    modifier: Modifier,
    iconSize: Dp = 32.dp,
) {
    val context = androidx.compose.ui.platform.LocalContext.current
    val density = androidx.compose.ui.platform.LocalDensity.current.density
    // Dark map tiles follow the app's color scheme, not the system setting.
    val appColorScheme = androidx.compose.material3.MaterialTheme.colorScheme
    val isAppDark = appColorScheme.background.luminance() < 0.5f

    val model = androidx.compose.runtime.remember(
        watch.latitude, watch.longitude, watch.radiusInMeters, spec, density, isAppDark
    ) {
        val width = spec.widthDp.toFloat()
        val height = spec.heightDp.toFloat()
        // The overlay fits into the tightest bound of the thumbnail, with a margin.
        val overlaySize = minOf(width, height, spec.minAspect * height, width / 1.5f) * 0.9f
        coil3.request.ImageRequest.Builder(context)
            .data(
                eu.velrerio.apl.watch.ui.thumbnail.LocationThumbnailQuery(
                    watch.latitude,
                    watch.longitude,
                    watch.radiusInMeters,
                    spec.widthDp,
                    spec.heightDp,
                    density,
                    overlaySize,
                    isAppDark,
                    spec.overlayScale,
                )
            )
            .size(coil3.size.Size.ORIGINAL)
            .build()
    }

    // Keyed on model, so a new request shows the placeholder again until it succeeds.
    var loaded by androidx.compose.runtime.remember(model) { androidx.compose.runtime.mutableStateOf(false) }
    androidx.compose.foundation.layout.Box(
        modifier = modifier,
    ) {
        // The placeholder stays visible while loading and after an error.
        if (!loaded) {
            WatchTypeTile(
                vector = eu.velrerio.apl.watch.ui.RadiusStops.getIcon(eu.velrerio.apl.watch.ui.WatchListViewModel.WatchType.LOCATION),
                modifier = Modifier.fillMaxSize(),
                iconSize = iconSize,
            )
        }
        coil3.compose.AsyncImage(
            model = model,
            contentDescription = null,
            modifier = Modifier.fillMaxSize(),
            onSuccess = { loaded = true },
            onError = { loaded = false },
        )
    }
}

@Composable
fun WatchTypeTile(
    vector: androidx.compose.ui.graphics.vector.ImageVector,
    modifier: Modifier,
    iconSize: Dp = 32.dp,
) {
    val scheme = androidx.compose.material3.MaterialTheme.colorScheme
    androidx.compose.material3.Surface(
        modifier = modifier,
        color = scheme.secondaryContainer,
        contentColor = scheme.onSecondaryContainer,
    ) {
        androidx.compose.foundation.layout.Box(
            contentAlignment = androidx.compose.ui.Alignment.Center,
        ) {
            androidx.compose.material3.Icon(
                imageVector = vector,
                contentDescription = null,
                modifier = Modifier.size(iconSize),
            )
        }
    }
}

fun child(name: String, parent: FqName): FqName {
    return parent.child(Name.identifier(name))
}

fun AutoCloseable?.closeFinally(cause: Throwable?) {
    if (this == null) return
    if (cause == null) {
        close()
        return
    }
    try {
        close()
    } catch (closeException: Throwable) {
        // When a cause exists, a failing close is attached to it as suppressed, so the original
        // failure is not replaced.
        cause.addSuppressed(closeException)
    }
}

fun create(
    debugName: String,
    types: Collection<KotlinType>,
): MemberScope {
    val listOfScopes: SmartList<MemberScope> =
        types.map { type ->
            type.memberScope
        }.listOfNonEmptyScopes()
    val scope: MemberScope = when (listOfScopes.size) {
        0 -> MemberScope.Empty
        1 -> listOfScopes[0]
        else -> ChainedMemberScope(debugName, listOfScopes.toTypedArray())
    }
    // Only a chained scope is wrapped lazily; the empty and single scopes are returned as they
    // are.
    if (listOfScopes.size <= 1) return scope
    return LazyScopeAdapter(scope)
}

/** Decodes an IPv6 address like 1111:0000:0000:0000:0000:0000:0000:0000 or ::1. */
fun decodeIpv6(start: Int, limit: Int, input: String): InetAddress? {
    val address = ByteArray(16)
    var b = 0
    var compress = -1
    var groupOffset = -1

    var pos = start
    while (pos < limit) {
        if (b == address.size) return null // Too many groups.

        // Read a delimiter.
        if (pos + 2 <= limit && input.regionMatches(pos, "::", 0, 2)) {
            // Compression "::" delimiter, which is anywhere in the input, including its prefix.
            if (compress != -1) return null // Multiple "::" delimiters.
            pos += 2
            // The "::" reserves one zero group by advancing b past it, and compress marks where
            // the bytes after it begin. So "::" always stands for at least one group, and eight
            // groups plus "::" hit the too-many-groups check.
            b += 2
            compress = b
            // A trailing "::" ends parsing here; reading on would find an empty group and reject
            // it.
            if (pos == limit) break
            if (b == address.size) return null // Too many groups.
        } else if (b != 0) {
            // Group separator ":" delimiter.
            if (input.regionMatches(pos, ":", 0, 1)) {
                pos++
            } else if (input.regionMatches(pos, ".", 0, 1)) {
                // An IPv4 suffix like "::ffff:1.2.3.4" replaces the group that was just read.
                val addressOffset = b - 2
                var ipv4Offset = addressOffset
                // The digits just read as a hex group are re-read from their start as a decimal
                // octet, and the suffix overwrites that group's two bytes at b - 2.
                var ipv4Pos = groupOffset
                while (ipv4Pos < limit) {
                    if (ipv4Offset == address.size) return null // Too many groups.

                    // Read a "." delimiter between octets.
                    if (ipv4Offset != addressOffset) {
                        if (input[ipv4Pos] != '.') return null // Wrong delimiter.
                        ipv4Pos++
                    }

                    // Read one or more decimal digits for a value in 0..255.
                    var value = 0
                    val octetStart = ipv4Pos
                    while (ipv4Pos < limit) {
                        val c = input[ipv4Pos]
                        if (c < '0' || c > '9') break
                        // A digit after a leading zero is rejected, so "01" fails but "0" passes.
                        if (value == 0 && octetStart != ipv4Pos) return null // Leading '0'.
                        value = value * 10 + c.code - '0'.code
                        // Checking inside the digit loop stops a long digit run before the value
                        // can overflow.
                        if (value > 255) return null // Value out of range.
                        ipv4Pos++
                    }
                    if (ipv4Pos - octetStart == 0) return null // No digits.

                    address[ipv4Offset++] = value.toByte()
                }

                // The suffix must supply exactly four bytes.
                if (ipv4Offset != addressOffset + 4) return null
                // Four IPv4 bytes were written from b - 2, so b ends two past its old value. The
                // suffix must end the input, because a non-dot after an octet returns null.
                b += 2
                break
            } else {
                return null // Wrong delimiter.
            }
        }

        // Read a group, one to four hex digits.
        var group = 0
        groupOffset = pos
        while (pos < limit) {
            val hexDigit = input[pos].parseHexDigit()
            if (hexDigit == -1) break
            group = (group shl 4) + hexDigit
            pos++
        }
        val groupLength = pos - groupOffset
        if (groupLength == 0 || groupLength > 4) return null // Group is the wrong size.

        // We've successfully read a group. Assign its 16-bit value to the byte array.
        address[b++] = ((group ushr 8) and 0xff).toByte()
        address[b++] = (group and 0xff).toByte()
    }

    // All done. If compression happened, we need to move bytes to the right place in the
    // address. Here's a sample:
    //
    //      input: "1111:2222:3333:4444::7777:8888"
    //     before: { 11, 11, 22, 22, 33, 33, 44, 44, 77, 77, 88, 88, 00, 00, 00, 00 }
    //   compress:                                   ^
    //          b:                                               ^
    //      after: { 11, 11, 22, 22, 33, 33, 44, 44, 00, 00, 00, 00, 77, 77, 88, 88 }
    //
    if (b != address.size) {
        // Without "::", fewer than eight groups is invalid. With it, the tail bytes shift right
        // and the gap is zero-filled. For "1::2", compress is 4 and b is 6, so two bytes move to
        // offset 14 and bytes 4..13 become zero.
        if (compress == -1) return null // Address didn't have compression or enough groups.
        System.arraycopy(
            address, compress,
            address, address.size - (b - compress),
            b - compress,
        )
        address.fill(0, compress, compress + (address.size - b))
    }

    // A 16-byte IPv4-mapped address comes back from getByAddress as a 4-byte IPv4 address, which
    // is why the caller checks for both sizes.
    return InetAddress.getByAddress(address)
}

/** Escape the HTML content needed to create minimal valid HTML */
fun String.escapeHtml(): String {
    // "&" must be replaced first, or the "&" inside later entities would be escaped again.
    return this
        .replace("&", "&amp;")
        .replace("<", "&lt;")
        .replace(">", "&gt;")
        .replace(oldValue = "\"", newValue = "&quot;") // for HTML attributes
}

fun <M : GeneratedMessageLite.ExtendableMessage<M>, T> M.getExtensionOrNull(
    extension: GeneratedMessageLite.GeneratedExtension<M, List<T>>,
    index: Int,
): T? {
    // An index at or past the extension count yields null.
    if (index >= getExtensionCount(extension)) return null
    return getExtension(extension, index)
}

fun <M : GeneratedMessageLite.ExtendableMessage<M>, T> M.getExtensionOrNull(
    extension: GeneratedMessageLite.GeneratedExtension<M, T>,
): T? {
    if (!hasExtension(extension)) return null
    return getExtension(extension)
}

fun String.isCaseSensitive(): Boolean {
    for (i in 0 until length) {
        val c = get(i)
        // Any non-ASCII character counts as case-sensitive without checking it; ASCII digits and
        // punctuation do not.
        if (c.code >= 0x80) return true
        if (c.isLetter()) return true
    }
    return false
}

fun log(priority: Int, message: String) {
    Logger.log(priority, "Mbgl-HttpRequest", message)
}


fun String.parse(): SemVer {
    val result = SemVer.PATTERN.matchEntire(this)
        ?: throw IllegalArgumentException("Invalid version string [$this]")
    val (major, minor, patch, pre, build) = result.destructured
    return SemVer(
        major.toInt(),
        minor.toInt(),
        patch.toInt(),
        pre.ifEmpty { null },
        build.ifEmpty { null },
    )
}

fun MetadataRepo.resolveAnnotations(owner: JavaAnnotationOwner): LazyJavaAnnotations =
    LazyJavaAnnotations(this, owner, false)

fun Caller<*>.checkArguments(args: Array<*>) {
    require(parameterTypes.size == args.size) { "Callable expects ${parameterTypes.size} arguments, but ${args.size} were provided." }
}

fun String.toCanonicalHost(): String? {
    // Contains a colon? It must be an IPv6 address.
    if (this.contains(":")) {
        // The address may be wrapped in brackets, like "[::1]".
        val address = if (startsWith("[") && endsWith("]")) {
            decodeIpv6(1, length - 1, this)
        } else {
            decodeIpv6(0, length, this)
        } ?: return null // Unparseable address.

        val addressBytes = address.address
        if (addressBytes.size == 16) return addressBytes.inet6AddressToAscii()
        // This branch handles the IPv4-mapped case and returns dotted-quad text.
        if (addressBytes.size == 4) return address.hostAddress // An IPv4-mapped IPv6 address.

        // decodeIpv6 only returns 16-byte arrays, so only the two sizes above can occur.
        throw AssertionError("Invalid IPv6 address: '$this'")
    }

    try {
        // Locale.US keeps lowercasing free of locale rules such as the Turkish dotless i.
        val result = IDN.toASCII(this).lowercase(Locale.US)
        if (result.isEmpty()) return null

        // Confirm that the IDN ToASCII result doesn't contain any illegal characters.
        return when {
            // Control characters, non-ASCII characters and URL delimiters make the host unusable,
            // so the result is null.
            result.any { it.code <= 0x1f || it.code >= 0x7f || it in " #%/:?@[\\]" } -> null
            else -> result
        }
    } catch (ise: IllegalArgumentException) {
        // IDN.toASCII throws IllegalArgumentException for labels it cannot convert, and those
        // hosts become null.
        return null
    }
}

/** Encodes an IPv6 address in canonical form according to RFC 5952. */
@Suppress("MagicNumber")
private fun ByteArray.inet6AddressToAscii(): String {
    // Go through the address looking for the longest run of 0s. Each group is 2-bytes.
    // A run must be longer than one group.
    // If there are multiple equal runs, the first one is used.
    var longestRunOffset = -1
    var longestRunLength = 0

    run {
        var i = 0
        while (i < size) {
            var currentRunOffset = i
            while (i < 16 && this[i].toInt() == 0 && this[i + 1].toInt() == 0) {
                i += 2
            }
            val currentRunLength = i - currentRunOffset
            // At least four bytes means two or more zero groups. The strict ">" keeps the first of
            // equal runs.
            if (currentRunLength > longestRunLength && currentRunLength >= 4) {
                longestRunOffset = currentRunOffset
                longestRunLength = currentRunLength
            }
            // Skips the nonzero group that ended the run. After a run reaching the end, i becomes
            // 18 and the loop stops.
            i += 2
        }
    }

    // Emit each 2-byte group in hex, separated by ':'. The longest run of zeroes is "::".
    val result = Buffer()
    var i = 0
    while (i < size) {
        if (i == longestRunOffset) {
            // One colon is written here and the next group writes its own leading colon, which
            // together give "::". A run at the end gets its second colon below.
            result.writeByte(':'.code)
            i += longestRunLength
            if (i == 16) result.writeByte(':'.code)
        } else {
            if (i > 0) result.writeByte(':'.code)
            val group =
                ((this[i].toInt() and 0xff) shl 8) or
                        (this[i + 1].toInt() and 0xff)
            // The group is written without leading zeros, so bytes 0x00 0xab print as "ab".
            result.writeHexadecimalUnsignedLong(group.toLong())
            i += 2
        }
    }
    return result.readUtf8()
}
