package eu.velrerio.apl.map.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.LocalTextStyle
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.LinkAnnotation
import androidx.compose.ui.text.LinkInteractionListener
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextLinkStyles
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.fromHtml
import androidx.compose.ui.text.rememberTextMeasurer
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import eu.velrerio.apl.common.debug.logging.logTag
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.delay

private val TAG = logTag("Map", "Credit")

/** How long the credits have to be shown before they count as seen. */
private val MAP_CREDIT_DURATION = 5.seconds

private const val CREDIT_PADDING_HORIZONTAL = 4f
private const val CREDIT_PADDING_VERTICAL = 2f


/**
 * Map attribution pill. Credits already in [SeenMapCredits.seen] are left out, as are overlay-attributed credits
 * whose overlay isn't in [enabledOverlays]. The pill is only shown when [visible] is set and the measured pill
 * height fits within [maxHeight]. [cacheKey] restarts the seen tracking when it changes.
 */
@Composable
internal fun MapCredit(
    cacheKey: String,
    credits: List<String>,
    enabledOverlays: Set<String>? = null,
    visible: Boolean = false,
    isDarkMap: Boolean = false,
    maxHeight: Dp = 0.dp,
    onLinkClick: (String) -> Unit = {},
    modifier: Modifier = Modifier,
    seenCredits: SeenMapCredits = SeenMapCredits.process,
) {
    // Credits of overlays that were enabled before but aren't anymore drop out of 'seen', so they show fresh
    // when enabled again. Overlay-attributed credits only show while their overlay is enabled.
    val seen = seenCredits.seen
    val disabled = seenCredits.enabledOverlayCredits
    val overlay = seenCredits.overlayCredits

    // Overlays that were enabled last time but are not now. Their credits are removed from seen
    // for this composition, so they count as unseen again.
    val disabled2Seen = if (disabled != null && enabledOverlays != null) disabled - enabledOverlays else emptySet()
    val currentSeenCredits = seen - disabled2Seen
    // Overlay credits recorded so far plus the overlays enabled now. Any credit in this set shows
    // only while its overlay is enabled.
    val currentOverlayCredits = overlay + (enabledOverlays ?: emptySet())
    val enabledSetnow = enabledOverlays ?: emptySet()

    val areaShown = credits.filter { credit ->
        if (credit in currentSeenCredits) return@filter false
        if (credit in currentOverlayCredits) {
            return@filter credit in enabledSetnow
        }
        true
    }.toMutableSet().toList()
    val textColor = if (isDarkMap) Color.White else Color(0xFF1F1F1F)
    val creditTextStyle = LocalTextStyle.current.copy(
        fontSize = 11.sp,
        lineHeight = 16.sp,
        color = textColor
    )
    val textMeasurer = rememberTextMeasurer()
    // Text without link styles, only used to measure whether the pill fits.
    val textContent = remember(areaShown, currentOverlayCredits) {
        mapCreditText(areaShown, currentOverlayCredits, null) {}
    }

    BoxWithConstraints(modifier = modifier) {
        val density = LocalDensity.current
        val fits = if (areaShown.isNotEmpty()) {
            // Replicate the [Box] pill padding + constraint so measurement mirrors what actually renders below.
            val padHorizontalPx = with(density) { (CREDIT_PADDING_HORIZONTAL * 2f).dp.roundToPx() }
            // With an unbounded width the text is measured without wrapping. coerceAtLeast stops
            // the width going negative when the padding is wider than the constraint. Example:
            // 100px minus 4dp×2 at density 2 (16px) gives 84px.
            val maxTextWidthPx = if (constraints.hasBoundedWidth) (constraints.maxWidth - padHorizontalPx).coerceAtLeast(0) else Int.MAX_VALUE
            val textConstraints = Constraints(maxWidth = maxTextWidthPx)
            val measured = textMeasurer.measure(
                text = textContent,
                style = creditTextStyle,
                constraints = textConstraints,
            )
            val padVerticalPx = with(density) { (CREDIT_PADDING_VERTICAL * 2f).dp.roundToPx() }
            val pillHeightPx = measured.size.height + padVerticalPx
            // Example at density 2 and font scale 1: one 16sp line is 32px, plus 8px padding,
            // gives 40px. This fits when maxHeight is at least 20dp.
            pillHeightPx <= with(density) { maxHeight.roundToPx() }
        } else {
            false
        }

        // Empty unless visible is true and the pill fits.
        val displayed = if (!visible || !fits) emptyList() else areaShown
        // Shared state is written only after composition succeeds, never while composing.
        SideEffect {
            if (enabledOverlays != null) {
                // Unlike the local calculation above, this removes deselected overlays from seen
                // permanently.
                val deselected = seenCredits.enabledOverlayCredits?.let { it - enabledOverlays } ?: emptySet()
                seenCredits.seen = seenCredits.seen - deselected.toSet()
                seenCredits.overlayCredits = seenCredits.overlayCredits + enabledOverlays
                seenCredits.enabledOverlayCredits = enabledOverlays
            }
            // Written even when empty, so the displayed state always matches the last composition.
            seenCredits.displayed = displayed
        }
        // Clears displayed when this leaves composition or when seenCredits changes.
        DisposableEffect(seenCredits) {
            onDispose { seenCredits.displayed = emptyList() }
        }

        // Returning here leaves the LaunchedEffect below out of composition. That cancels a
        // running timer, so those credits are not marked seen.
        if (displayed.isEmpty()) return@BoxWithConstraints

        // The timer restarts when cacheKey or displayed changes. Credits count as seen only after
        // a full 5 seconds on screen.
        LaunchedEffect(cacheKey, displayed) {
            delay(MAP_CREDIT_DURATION)
            seenCredits.seen = seenCredits.seen + displayed
        }
        // Lets the remembered text call the latest onLinkClick without being rebuilt.
        val currentOnLinkClick = rememberUpdatedState(onLinkClick)
        // Link styles are remembered per text color.
        val linkStyleSet = remember(textColor) {
            TextLinkStyles(
                style = SpanStyle(
                    color = textColor,
                    textDecoration = TextDecoration.Underline
                )
            )
        }
        val annotated = remember(displayed, currentOverlayCredits, linkStyleSet) { mapCreditText(
            displayed,
            currentEnabled = currentOverlayCredits,
            linkStyleSet
        ) {
            currentOnLinkClick.value.invoke(it)
        } }
        val pillColor = if (isDarkMap) Color.Black.copy(alpha = 0.6f) else Color.White.copy(alpha = 0.75f)

        Box(
            modifier = Modifier
                .background(pillColor, RoundedCornerShape(4.dp))
                .padding(horizontal = CREDIT_PADDING_HORIZONTAL.dp, vertical = CREDIT_PADDING_VERTICAL.dp),
            contentAlignment = Alignment.TopStart,
        ) {
            Text(
                annotated,
                style = creditTextStyle
            )
        }
    }
}

private val OPEN_FREE_MAP_PREFIX = Regex("^OpenFreeMap\\s+")

/**
 * Drops a leading "OpenFreeMap " prefix only when the remainder carries both "OpenMapTiles" and "OpenStreetMap";
 * any other wording is left untouched.
 */
private fun stripOpenFreeMapPrefix(value: AnnotatedString): AnnotatedString {
    val prefix: MatchResult = OPEN_FREE_MAP_PREFIX.find(value.text) ?: return value
    // Index just past the prefix and its trailing whitespace.
    val rest = value.text.substring(prefix.range.last + 1)
    return if (rest.contains("OpenMapTiles") && rest.contains("OpenStreetMap")) {
        // subSequence keeps the link spans, with their offsets shifted.
        value.subSequence(prefix.range.last + 1, value.text.length)
    } else {
        value
    }
}

/**
 * Parses the HTML [displayed] credits, trimmed and without duplicates, and joins them with " · ".
 * Credits not in [currentEnabled] get the OpenFreeMap prefix stripped.
 */
private fun mapCreditText(
    displayed: List<String>,
    currentEnabled: Set<String>,
    linkStyles: TextLinkStyles?,
    onLinkClick: (String) -> Unit,
): AnnotatedString {
    val linkListener = LinkInteractionListener { link ->
        if (link is LinkAnnotation.Url) onLinkClick(link.url)
    }
    // Trimmed so it matches the trimmed credits compared below.
    val enabledSet = currentEnabled.map { it.trim() }.toSet()

    return displayed
        .map { it.trim() }
        .filter { it.isNotEmpty() }
        .toMutableSet().toList()
        .map { credit ->
            val html = AnnotatedString.fromHtml(credit, linkStyles, linkListener)
            // Trim surrounding whitespace while keeping the spans.
            val start = html.text.indexOfFirst { !it.isWhitespace() }
            // A negative start means the text is empty or all whitespace. It becomes an empty
            // string, which the next filter drops.
            val trimmed = if (start < 0) {
                AnnotatedString("")
            } else {
                // indexOfLast + 1 makes the end exclusive.
                html.subSequence(start, html.text.indexOfLast { !it.isWhitespace() } + 1)
            }
            if (credit !in enabledSet) stripOpenFreeMapPrefix(trimmed) else trimmed
        }
        .filter { it.text.isNotEmpty() }
        .let {
            buildAnnotatedString {
                it.forEachIndexed { index, annotatedString ->
                    if (index > 0) append(" · ")
                    append(annotatedString)
                }
            }
        }
}
