/*
 * Shared Compose building blocks for detail sheets and lists: small labelled values, status pills,
 * a loading placeholder, the launcher artwork, squawk text and a sheet anchor for accessibility
 * services. The last-seen pill re-reads server time once a second through rememberServerNow and
 * picks live, unknown or relative wording from that reading. Copy helpers put text on the
 * clipboard from the caller's composition scope, but show the notice in the SnackbarPresenter's
 * own scope, so repeated copies replace one notice rather than queue several. The remember helpers
 * keep one listener or progress object per key set, and read the latest callbacks through State so
 * none need rebuilding when a lambda changes.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package eu.velrerio.apl.common.compose

import android.content.ClipData
import android.content.Context
import android.text.format.DateUtils
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.AndroidWindowInsets
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.exclude
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.ime
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.requiredSize
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.FilledTonalButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ScaffoldDefaults
import androidx.compose.material3.SheetState
import androidx.compose.material3.SheetValue
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.State
import androidx.compose.runtime.produceState
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.layout.Layout
import androidx.compose.ui.platform.ClipEntry
import androidx.compose.ui.platform.Clipboard
import androidx.compose.ui.platform.LocalClipboard
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.collapse
import androidx.compose.ui.semantics.dismiss
import androidx.compose.ui.semantics.expand
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import eu.velrerio.apl.R
import kotlin.math.min
import kotlin.math.roundToInt
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Shows a value over a smaller label. A null value shows a placeholder and hides dotContent, so
 * the dot appears only beside real data.
 */
@Composable
fun GlanceMetric(
    value: String?,
    label: String,
    modifier: Modifier,
    dotContent: @Composable () -> Unit = {},
) {
    Column(
        modifier = modifier,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Row(
            horizontalArrangement = Arrangement.spacedBy(4.dp, Alignment.CenterHorizontally),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // A weight with fill = false lets a long value shrink and ellipsize instead of pushing
            // the dot out of the row. A short value keeps its natural width.
            Text(
                text = value ?: "---",
                style = MaterialTheme.typography.titleSmall,
                modifier = Modifier.weight(1f, fill = false),
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
            )
            if (value != null) dotContent()
        }
        Text(
            text = label,
            style = MaterialTheme.typography.labelSmall,
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
        )
    }
}

@Composable
fun LoadingBox(modifier: Modifier = Modifier) {
    // Picked once and remembered, so recompositions keep the same message. A new one is drawn only
    // when the box re-enters composition.
    val loadingMessage = remember {
        listOf(
            R.string.generic_loading_label_0,
            R.string.generic_loading_label_1,
            R.string.generic_loading_label_2,
            R.string.generic_loading_label_3,
            R.string.generic_loading_label_4,
            R.string.generic_loading_label_5,
            R.string.generic_loading_label_6,
            R.string.generic_loading_label_7,
        ).random()
    }
    Column(
        modifier = modifier.padding(16.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Center,
    ) {
        CircularProgressIndicator(strokeWidth = 2.dp)
        Text(
            text = stringResource(loadingMessage),
            style = MaterialTheme.typography.bodySmall,
            modifier = Modifier.padding(top = 8.dp),
        )
    }
}

/**
 * In adaptive mode the foreground is drawn larger than the box and clipped. For example, size
 * 48.dp gives a 75.84.dp image cropped to the centre 48.dp. Otherwise the image fills exactly the
 * requested size.
 */
@Composable
fun Mascot(size: Dp, bgModifier: Modifier = Modifier, colorFilter: ColorFilter, adaptiveIcon: Boolean = false) {
    if (adaptiveIcon) {
        // Scale up the foreground and crop it to the requested size
        Box(
            modifier = bgModifier
                .size(size)
                .clipToBounds(),
            contentAlignment = Alignment.Center,
        ) {
            Image(
                painter = painterResource(R.drawable.ic_launcher_foreground),
                contentDescription = null,
                modifier = Modifier.requiredSize(size * 1.58f),
                colorFilter = colorFilter,
            )
        }
    } else {
        Image(
            painter = painterResource(R.drawable.ic_launcher_foreground),
            contentDescription = null,
            modifier = Modifier.size(size),
            colorFilter = colorFilter,
        )
    }
}

/**
 * isFresh is checked before the null test, so a fresh verdict wins even without lastContactMs. A
 * stale null contact shows the unknown label.
 */
@Composable
fun SeenPill(
    lastContactMs: Long?,
    serverNow: () -> Long,
    modifier: Modifier,
    isFresh: (Long) -> Boolean,
) {
    // Ticks once a second, so the relative label and the isFresh check move forward without new
    // input.
    val now = rememberServerNow(lastContactMs, serverNow)
    when {
        isFresh(now) -> StatusPill(
            label = stringResource(R.string.common_live_label),
            highlighted = true,
            modifier = modifier,
        )
        lastContactMs == null -> StatusPill(
            label = stringResource(R.string.aircraft_details_last_seen_unknown),
            highlighted = false,
            modifier = modifier,
        )
        else -> {
            val relative = DateUtils.getRelativeTimeSpanString(
                lastContactMs,
                if (now >= lastContactMs) now else lastContactMs,
                DateUtils.SECOND_IN_MILLIS,
                DateUtils.FORMAT_ABBREV_RELATIVE,
            ).toString()
            StatusPill(
                label = relative,
                highlighted = false,
                modifier = modifier,
                semanticDescription = stringResource(R.string.search_aircraft_last_seen_description, relative),
            )
        }
    }
}

@Composable
fun SheetAction(icon: ImageVector, contentDescription: String, onClick: () -> Unit, modifier: Modifier = Modifier) {
    FilledTonalButton(
        onClick = onClick,
        modifier = modifier,
        contentPadding = ButtonDefaults.ButtonWithIconContentPadding,
    ) {
        Image(
            imageVector = icon,
            contentDescription = contentDescription,
        )
    }
}

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun SheetActionsAnchor(
    sheetInteraction: BoxWithConstraintsScope,
    sheetState: SheetState,
    closeActionsLabel: String,
    onClose: () -> Unit,
) {
    // The scope outlives this call, so expand and collapse actions launched later still have a
    // place to run.
    val scope = rememberCoroutineScope()
    // The semantics block captures this State and reads it only when dismiss fires, so it always
    // calls the newest onClose.
    val currentOnClose = rememberUpdatedState(onClose)
    // Read during composition, so a change of sheet value recomposes the anchor and rebuilds which
    // actions are offered.
    val currentValue = sheetState.currentValue
    val hasPartiallyExpandedState = sheetState.hasPartiallyExpandedState
    Box(
        modifier = with(sheetInteraction) { Modifier.align(Alignment.TopCenter) }
            .fillMaxWidth()
            .height(24.dp)
            .semantics(mergeDescendants = true) {
                sheetActionsAnchorSemantics(
                    currentValue = currentValue,
                    hasPartiallyExpandedState = hasPartiallyExpandedState,
                    scope = scope,
                    sheetState = sheetState,
                    onClose = currentOnClose,
                )
            }
            .semantics(mergeDescendants = false) {
                contentDescription = closeActionsLabel
            },
    )
}

@Composable
fun SquawkText(
    squawk: String,
    emergency: Boolean,
    textStyle: TextStyle,
    prefixColor: Color,
) {
    // Format with a private-use marker and split around it, so the squawk itself can be styled separately.
    val template = stringResource(R.string.common_squawk_value_x, "\uE000")
    val prefix = template.substringBefore("\uE000")
    val suffix = template.substringAfter("\uE000", "")
    Row(verticalAlignment = Alignment.CenterVertically) {
        if (prefix.isNotEmpty()) Text(text = prefix, style = textStyle, color = prefixColor)
        // An emergency squawk gets the error container colours and leaves prefixColor unused.
        // Other squawks share the prefix colour.
        if (emergency) {
            Surface(
                shape = RoundedCornerShape(4.dp),
                color = MaterialTheme.colorScheme.errorContainer,
                contentColor = MaterialTheme.colorScheme.onErrorContainer,
            ) {
                Text(text = squawk, style = textStyle)
            }
        } else {
            Text(text = squawk, style = textStyle, color = prefixColor)
        }
        if (suffix.isNotEmpty()) Text(text = suffix, style = textStyle, color = prefixColor)
    }
}

@Composable
fun StatusPill(
    label: String,
    highlighted: Boolean,
    modifier: Modifier = Modifier,
    semanticDescription: String = label,
) {
    // clearAndSetSemantics replaces the text's own semantics, so accessibility services announce
    // semanticDescription instead of the visible label.
    Text(
        text = label,
        style = MaterialTheme.typography.labelMedium,
        color = if (highlighted) {
            MaterialTheme.colorScheme.onPrimary
        } else {
            MaterialTheme.colorScheme.onSurfaceVariant
        },
        maxLines = 1,
        overflow = TextOverflow.Ellipsis,
        modifier = modifier
            .clearAndSetSemantics {
                contentDescription = semanticDescription
            }
            .background(
                color = if (highlighted) {
                    MaterialTheme.colorScheme.primary
                } else {
                    MaterialTheme.colorScheme.surfaceContainerHighest
                },
                shape = RoundedCornerShape(percent = 50),
            )
            .padding(horizontal = 8.dp, vertical = 2.dp),
    )
}

/**
 * Media width in whole dp. Without a metrics claim the full content width is used; otherwise the width grows
 * towards 1.5x the claim, capped by the content width and kept at least at min(144dp, 40% of the content width).
 */
fun grownMediaWidthDp(
    density: Density,
    stemContentWidthPx: Int,
    metricsClaimPx: Int,
): Int {
    // Holds 144.dp converted to pixels, despite its name.
    val minDp = with(density) { 144.dp.roundToPx() }
    val packFraction = 0.40f
    val maxAllowPx = (stemContentWidthPx * packFraction).roundToInt()
    // The floor is the smaller of 144dp and 40% of the content. For example, at density 2 with
    // 1000px of content, 288 is below 400, so the floor is 288px. With 300px of content the floor
    // is 120px instead.
    val packCeilingPx = if (minDp > maxAllowPx) maxAllowPx else minDp
    val growBoostInner = 1.5f

    // At density 2 with 1000px of content: a claim of 0 gives 1000px, or 500dp. A claim of 500
    // gives 750px, or 375dp. A claim of 100 gives 150px, which is raised to 288px, or 144dp.
    val growPx =
        if (metricsClaimPx <= 0) {
            stemContentWidthPx
        } else {
            min(
                stemContentWidthPx,
                (metricsClaimPx * growBoostInner).roundToInt(),
            ).coerceAtLeast(packCeilingPx)
        }

    return with(density) { growPx.toDp().value.roundToInt() }
}

@Composable
fun rememberCopyToClipboard(snackbarPresenter: SnackbarPresenter): (String) -> Unit {
    val clipboard = LocalClipboard.current
    val context: Context = LocalContext.current
    val scope = rememberCoroutineScope()
    // Rebuilt when the clipboard, context, scope or presenter changes, so the lambda never calls
    // into a stale one.
    return remember(clipboard, context, scope, snackbarPresenter) {
        { value: String ->
            copyToClipboard(
                scope = scope,
                snackbarPresenter = snackbarPresenter,
                context = context,
                clipboard = clipboard,
                value = value,
            )
        }
    }
}

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun rememberModalSheetProgress(state: SheetState): ModalSheetProgress {
    val imeBottom = WindowInsets.ime
    val density = LocalDensity.current
    // Keyed on the sheet state, the insets and the density, so any change of these builds a new
    // progress object.
    return remember(state, imeBottom, density) {
        ModalSheetProgress(
            sheetState = state,
            imeBottom = imeBottom,
            density = density,
        )
    }
}

/** Current server time as given by [serverNow]; the producer restarts when [lastContactMs] changes. */
@Composable
fun rememberServerNow(lastContactMs: Long?, serverNow: () -> Long): Long =
    produceState(serverNow(), lastContactMs) {
        while (true) {
            value = serverNow()
            delay(1000)
        }
    }.value

@Composable
fun rememberSheetOpeningDrag(onChange: () -> Unit): SheetGlanceDragListener {
    // remember has no keys, so the listener is built once, and the State lets it call the newest
    // onChange.
    val updatedOnChange = rememberUpdatedState(onChange)
    return remember { SheetGlanceDragListener(updatedOnChange) }
}

/**
 * The actions of the sheet's anchor for accessibility services: dismiss closes through [onClose];
 * a partially expanded sheet offers expand, an expanded one that can settle half way offers
 * collapse.
 */
@OptIn(ExperimentalMaterial3Api::class)
private fun SemanticsPropertyReceiver.sheetActionsAnchorSemantics(
    currentValue: SheetValue,
    hasPartiallyExpandedState: Boolean,
    scope: CoroutineScope,
    sheetState: SheetState,
    onClose: State<() -> Unit>,
) {
    // Dismiss is offered in every sheet state and always reports the action as handled.
    dismiss {
        onClose.value()
        true
    }
    if (currentValue == SheetValue.PartiallyExpanded) {
        expand {
            // The state change suspends while the sheet animates, so it runs in the remembered
            // scope and not in the semantics callback.
            scope.launch { sheetState.expand() }
            true
        }
    } else if (currentValue == SheetValue.Expanded && hasPartiallyExpandedState) {
        collapse {
            scope.launch { sheetState.partialExpand() }
            true
        }
    }
}

/**
 * Puts [value] on the clipboard and shows the short "copied" notice, unless an action snackbar of
 * [snackbarPresenter] is active.
 */
private fun copyToClipboard(
    scope: CoroutineScope,
    snackbarPresenter: SnackbarPresenter,
    context: Context,
    clipboard: Clipboard,
    value: String,
) {
    // The same text is used as the clip label and its content. The clip is set even when no notice
    // will be shown.
    scope.launch { clipboard.setClipEntry(ClipEntry(ClipData.newPlainText(value, value))) }
    // A running action snackbar keeps the screen, and the copy happens silently.
    if (snackbarPresenter.action?.isActive == true) return
    // Cancelling the previous notice job means quick repeated copies show one notice at a time,
    // not a queue.
    snackbarPresenter.copied?.cancel(null)
    // Launched in the presenter's scope, so the notice is not tied to the caller's composition
    // scope.
    snackbarPresenter.copied = snackbarPresenter.scope.launch {
        snackbarPresenter.hostState.showSnackbar(context.getString(R.string.common_copied_msg))
    }
}

/** [ModalSheetProgress] from the IME insets as [WindowInsets.ime] gives them. */
@OptIn(ExperimentalMaterial3Api::class)
private fun ModalSheetProgress(sheetState: SheetState, imeBottom: WindowInsets, density: Density): ModalSheetProgress =
    ModalSheetProgress(sheetState, imeBottom as AndroidWindowInsets, density)

/** [SquawkText] in the compiled form its callers use, the prefix colour as its packed value. */
fun SquawkText_Bx497Mc(
    squawk: String,
    emergency: Boolean,
    textStyle: TextStyle,
    prefixColor: Long,
    composer: Composer,
    changed: Int,
) {
    // The packed Long is read back into a Color through its unsigned bits.
    val content: @Composable () -> Unit = { SquawkText(squawk, emergency, textStyle, Color(prefixColor.toULong())) }
    @Suppress("UNCHECKED_CAST")
    (content as (Composer, Int) -> Unit)(composer, 0)
}
