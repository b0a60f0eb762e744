@file:JvmName("MapTopBarComposables")

package eu.velrerio.apl.map.ui

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.view.WindowManager
import androidx.compose.foundation.clickable
import eu.velrerio.apl.map.core.MapLabelField
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.outlined.ContentCopy
import androidx.compose.material3.Surface
import androidx.compose.material3.TextButton
import androidx.compose.runtime.DisposableEffect
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.window.DialogWindowProvider
import eu.velrerio.apl.main.core.aircraft.SquawkEmergency
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Settings
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Info
import androidx.compose.material.icons.filled.Place
import androidx.compose.material.icons.filled.PushPin
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.offset
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import eu.velrerio.apl.R
import eu.velrerio.apl.upgrade.ui.TierChip
import androidx.compose.material.icons.twotone.Visibility

/**
 * The map tab's top bar: the app name with the tier chip
 * (a tap leads to the upgrade) and the [tagline] below; the settings button at the end.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun MapTopBar(
    isPro: Boolean,
    tagline: String,
    onUpgradeClick: () -> Unit,
    onSettingsClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    TopAppBar(
        title = {
            Row(horizontalArrangement = Arrangement.spacedBy(12.dp), verticalAlignment = Alignment.CenterVertically) {
                // The mascot (common/compose/Mascot.kt, 40 dp, tinted primary) joins here once it is in the build.
                Column {
                    Row(horizontalArrangement = Arrangement.spacedBy(8.dp), verticalAlignment = Alignment.CenterVertically) {
                        Text(stringResource(R.string.app_name), softWrap = false, maxLines = 1)
                        TierChip(isPro, onUpgradeClick)
                    }
                    Text(
                        tagline,
                        overflow = TextOverflow.Ellipsis,
                        softWrap = false,
                        maxLines = 1,
                        style = MaterialTheme.typography.labelSmall,
                    )
                }
            }
        },
        actions = {
            IconButton(onClick = onSettingsClick) { Icon(Icons.Filled.Settings, contentDescription = null) }
        },
        modifier = modifier,
    )
}

/** [MapTopBar] in the explicit-composer form the restart lambdas call; a null [modifier] is the default. */
fun MapTopBar(
    isPro: Boolean,
    tagline: String,
    onUpgradeClick: () -> Unit,
    onSettingsClick: () -> Unit,
    modifier: Modifier?,
    composer: Composer,
    changed: Int,
) {
    val content: @Composable () -> Unit = {
        MapTopBar(isPro, tagline, onUpgradeClick, onSettingsClick, modifier ?: Modifier)
    }
    @Suppress("UNCHECKED_CAST")
    (content as (Composer, Int) -> Unit)(composer, 0)
}

/** The map screen as its destination's entry content, as MapNavigation registers it. */
private val mapEntry: @Composable (DestinationMap) -> Unit = { NativeMapScreenHost() }

/**
 * The map screen's small composables under the facade name their compiled-form callers use, in the
 * explicit-composer form (changed flags are not forwarded: each runs the composable with 0).
 */
object MapTopBarKt {
    /** [Option] with the explicit composer; bits 4 and 5 of [defaults] take the defaults of enabled and modifier. */
    @JvmStatic
    fun Option(
        icon: ImageVector,
        titleRes: Int,
        summaryRes: Int,
        checked: Boolean,
        enabled: Boolean,
        modifier: Modifier,
        onClick: () -> Unit,
        composer: Composer,
        changed: Int,
        defaults: Int,
    ) {
        val content: @Composable () -> Unit = {
            eu.velrerio.apl.map.ui.Option(
                icon, titleRes, summaryRes, checked,
                if (defaults and 16 != 0) true else enabled,
                if (defaults and 32 != 0) Modifier else modifier,
                onClick,
            )
        }
        @Suppress("UNCHECKED_CAST")
        (content as (Composer, Int) -> Unit)(composer, 0)
    }

    /** [MapOptionsSheet] with the explicit composer. */
    @JvmStatic
    fun MapOptionsSheet(
        toggles: NativeMapViewModel.Toggles,
        overlays: List<NativeMapViewModel.OverlayOption>,
        onLabelFieldToggle: (MapLabelField) -> Unit,
        onAllTracksToggle: () -> Unit,
        onMilitaryHighlightToggle: () -> Unit,
        onWatchHighlightToggle: () -> Unit,
        onOverlayToggle: (NativeMapViewModel.OverlayOption) -> Unit,
        onOverlayChange: () -> Unit,
        onMultiSelectToggle: () -> Unit,
        onOpenWebsite: () -> Unit,
        onReset: () -> Unit,
        onDismiss: () -> Unit,
        composer: Composer,
        changed: Int,
    ) {
        val content: @Composable () -> Unit = {
            eu.velrerio.apl.map.ui.MapOptionsSheet(
                toggles, overlays, onLabelFieldToggle, onAllTracksToggle, onMilitaryHighlightToggle, onWatchHighlightToggle,
                onOverlayToggle, onOverlayChange, onMultiSelectToggle, onOpenWebsite, onReset, onDismiss,
            )
        }
        @Suppress("UNCHECKED_CAST")
        (content as (Composer, Int) -> Unit)(composer, 0)
    }

    @JvmField
    val `lambda$1714324149`: ComposableLambda = mapEntry as ComposableLambda

    /**
     * Keeps the window from resizing for the soft keyboard while in composition (the caller places
     * its content above the keyboard itself); the window's previous mode comes back on dispose.
     */
    @JvmStatic
    fun HoldWindowForKeyboard(changed: Int, composer: Composer) {
        val content: @Composable () -> Unit = { HoldWindowForKeyboard() }
        @Suppress("UNCHECKED_CAST")
        (content as (Composer, Int) -> Unit)(composer, 0)
    }

    /** The banner of an aircraft squawking [emergency] ([squawk] its code); a tap runs [onClick]. */
    @JvmStatic
    fun SquawkBanner(squawk: String, emergency: SquawkEmergency, onClick: () -> Unit, composer: Composer, changed: Int) {
        val content: @Composable () -> Unit = { SquawkBanner(squawk, emergency, onClick) }
        @Suppress("UNCHECKED_CAST")
        (content as (Composer, Int) -> Unit)(composer, 0)
    }

    /**
     * The floating actions over the sheet in the map content's form: the history chip (while
     * [history] is given), the sheet's flight data ([listScroll]), follow (marked while [follow]),
     * the full details ([loadFullDetails]) and the airport's centring where given, and close; the
     * row sits above the sheet's offset ([sheetOffset]), no higher than [top], within [maxWidth]
     * less the [start] and [end] insets, and reports its height through [onHeight].
     */
    @Suppress("UNCHECKED_CAST")
    @JvmStatic
    fun SheetFloatingActions(
        sheetOffset: Function0<*>,
        listScroll: Function0<*>,
        onSheetDismiss: Function0<*>,
        top: Int,
        maxWidth: Int,
        start: Int,
        end: Int,
        onHeight: Function1<*, *>,
        follow: Boolean?,
        toggleFollow: Function0<*>,
        loadFullDetails: Function0<*>?,
        close: Function0<*>,
        modifier: Modifier?,
        history: NativeMapViewModel.HistoryAction?,
        onHistory: Function0<*>,
        onCenterAirport: Function0<*>?,
        composer: Composer,
        changed: Int,
    ) {
        val content: @Composable () -> Unit = {
            val enabled = androidx.compose.runtime.rememberUpdatedState(history != NativeMapViewModel.HistoryAction.LOADING)
            val density = androidx.compose.ui.platform.LocalDensity.current
            val height = androidx.compose.runtime.remember { androidx.compose.runtime.mutableIntStateOf(0) }
            Row(
                modifier = (modifier ?: Modifier)
                    .padding(start = with(density) { start.toDp() }, end = with(density) { end.toDp() })
                    .widthIn(max = with(density) { maxWidth.toDp() })
                    .offset {
                        val offset = ((sheetOffset as () -> Float?)() ?: 0f).toInt() - height.intValue
                        androidx.compose.ui.unit.IntOffset(0, maxOf(offset, top))
                    }
                    .onSizeChanged {
                        height.intValue = it.height
                        (onHeight as (Int) -> Unit)(it.height)
                    },
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                if (history != null) {
                    SheetHistoryChip(history, onHistory as () -> Unit, enabled)
                }
                @Composable
                fun action(icon: ImageVector, label: String, selected: Boolean, onClick: () -> Unit) =
                    SheetFloatingAction(icon, label, selected, enabled.value, onClick)
                action(Icons.Filled.Info, stringResource(R.string.map_aircraft_details_section_flight_data), false, listScroll as () -> Unit)
                action(Icons.Filled.PushPin, stringResource(R.string.map_aircraft_details_pin_action), follow == true, toggleFollow as () -> Unit)
                if (loadFullDetails != null) {
                    action(Icons.Filled.Refresh, stringResource(R.string.map_rail_refresh_action), false, loadFullDetails as () -> Unit)
                }
                if (onCenterAirport != null) {
                    action(Icons.Filled.Place, stringResource(R.string.common_show_on_map_action), false, onCenterAirport as () -> Unit)
                }
                action(Icons.Filled.Close, stringResource(R.string.common_close_action), false, close as () -> Unit)
            }
        }
        (content as (Composer, Int) -> Unit)(composer, 0)
    }

    /** A button labelled [text] with the copy icon; [onClick] does the copying. */
    @JvmStatic
    fun CopyButton(text: String, onClick: () -> Unit, composer: Composer, changed: Int) {
        val content: @Composable () -> Unit = { CopyButton(text, onClick) }
        @Suppress("UNCHECKED_CAST")
        (content as (Composer, Int) -> Unit)(composer, 0)
    }

    /** A watch match chip's leading icon: the watch's eye at the chip's icon size. */
    @JvmField
    val `_lambda$_456941792`: @Composable () -> Unit = {
        androidx.compose.material3.Icon(
            androidx.compose.material.icons.Icons.TwoTone.Visibility,
            contentDescription = null,
            modifier = androidx.compose.ui.Modifier.size(androidx.compose.material3.AssistChipDefaults.IconSize),
        )
    }
}

@Composable
internal fun HoldWindowForKeyboard() {
    val view = LocalView.current
    val window = (view.parent as? DialogWindowProvider)?.window ?: view.context.findActivity()?.window
    DisposableEffect(window) {
        if (window == null) return@DisposableEffect onDispose { }
        val previous = window.attributes.softInputMode
        window.setSoftInputMode(
            (previous and WindowManager.LayoutParams.SOFT_INPUT_MASK_ADJUST.inv()) or
                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING,
        )
        HoldWindowForKeyboardOnDispose(window, previous)
    }
}

/** The activity [this] context is or wraps, if any. */
private fun Context.findActivity(): Activity? {
    var context: Context? = this
    while (context is ContextWrapper) {
        if (context is Activity) return context
        context = context.baseContext
    }
    return null
}

@Composable
private fun SquawkBanner(squawk: String, emergency: SquawkEmergency, onClick: () -> Unit) {
    Surface(
        color = MaterialTheme.colorScheme.errorContainer,
        contentColor = MaterialTheme.colorScheme.onErrorContainer,
        modifier = Modifier.fillMaxWidth(),
    ) {
        Text(
            stringResource(R.string.map_aircraft_details_squawk_banner, squawk, stringResource(emergency.meaningRes)),
            modifier = Modifier.fillMaxWidth().clickable(role = Role.Button, onClick = onClick).padding(12.dp, 6.dp),
            textAlign = TextAlign.Center,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            style = MaterialTheme.typography.titleSmall,
        )
    }
}

@Composable
private fun CopyButton(text: String, onClick: () -> Unit) {
    TextButton(onClick = onClick) {
        Icon(Icons.Outlined.ContentCopy, contentDescription = null, modifier = Modifier.size(18.dp))
        Spacer(Modifier.width(8.dp))
        Text(text)
    }
}
