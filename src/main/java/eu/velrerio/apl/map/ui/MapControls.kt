/*
 * Draws the map's floating controls: a vertical rail of round icon buttons and a wrapping row of
 * chips for the active filters. The rail asks rememberRailIntro once for a label flag and hands
 * that same flag to every RailButton, so all labels slide in and out together. Optional rail
 * buttons appear only when showSearch is set or their callback is non-null. Each filter chip is
 * emitted only while its filter is active, and tapping it runs its clear callback, so the caller
 * owns the filter state and must recompose with the cleared value.
 */
package eu.velrerio.apl.map.ui

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.expandHorizontally
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.shrinkHorizontally
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.material.icons.filled.List
import androidx.compose.material.icons.filled.LocationOn
import androidx.compose.material.icons.filled.Menu
import androidx.compose.material.icons.filled.Place
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material.icons.filled.Search
import androidx.compose.material.icons.filled.ViewInAr
import androidx.compose.material.icons.twotone.Category
import androidx.compose.material.icons.twotone.Close
import androidx.compose.material.icons.twotone.Info
import androidx.compose.material.icons.twotone.Search
import androidx.compose.material.icons.twotone.Shield
import androidx.compose.material.icons.twotone.Visibility
import androidx.compose.material3.AssistChip
import androidx.compose.material3.AssistChipDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import eu.velrerio.apl.R
import eu.velrerio.apl.map.core.AircraftKind
import eu.velrerio.apl.map.core.toWire
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.delay

// Rail padding on both sides plus one rail button.
val MapControlRailWidth = 4.dp * 2 + 48.dp

// Cap for the query chip: its label equals the search-field text, so a long query
// would otherwise grow the chip row.
private val QUERY_CHIP_MAX_WIDTH = 240.dp

/**
 * Buttons stack top to bottom in a fixed order: search, refresh, layers, filter, location, then
 * AR. Search needs showSearch, and refresh and AR need non-null callbacks; layers, filter and
 * location are always present. The filter and location icons swap to a check or a location-on
 * glyph while their state is active, which is the only sign of that state the rail gives.
 */
@Composable
internal fun MapControlRail(
    isLocationActive: Boolean,
    isFilterActive: Boolean,
    showSearch: Boolean,
    onSearchClick: () -> Unit,
    onRefreshClick: (() -> Unit)?,
    onFilterClick: () -> Unit,
    onLocationClick: () -> Unit,
    onLayersClick: () -> Unit,
    modifier: Modifier,
    onArClick: (() -> Unit)? = null,
) {
    Surface(
        modifier = modifier,
        shape = RoundedCornerShape(28.dp),
        color = MaterialTheme.colorScheme.surfaceContainer,
        shadowElevation = 3.dp,
    ) {
        // Read once here so one flag drives every button; unless the caller's modifier fixes the
        // width, the rail is wider than MapControlRailWidth while labels show and narrows when
        // they hide.
        val showLabels = rememberRailIntro()
        Column(modifier = Modifier.padding(4.dp)) {
            if (showSearch) {
                RailButton(
                    icon = Icons.Default.Search,
                    label = stringResource(R.string.map_rail_search_action),
                    isVisible = showLabels,
                    onClick = onSearchClick,
                )
            }
            if (onRefreshClick != null) {
                RailButton(
                    icon = Icons.Default.Refresh,
                    label = stringResource(R.string.map_rail_refresh_action),
                    isVisible = showLabels,
                    onClick = onRefreshClick,
                )
            }
            RailButton(
                icon = Icons.Default.Menu,
                label = stringResource(R.string.map_rail_layers_action),
                isVisible = showLabels,
                onClick = onLayersClick,
            )
            RailButton(
                icon = if (isFilterActive) Icons.Default.Check else Icons.Default.List,
                label = stringResource(R.string.map_rail_filter_action),
                isVisible = showLabels,
                onClick = onFilterClick,
            )
            RailButton(
                icon = if (isLocationActive) Icons.Default.LocationOn else Icons.Default.Place,
                label = stringResource(R.string.map_rail_location_action),
                isVisible = showLabels,
                onClick = onLocationClick,
            )
            // The AR view of the aircraft around the user, where the caller offers it.
            if (onArClick != null) {
                RailButton(
                    icon = Icons.Default.ViewInAr,
                    label = stringResource(R.string.map_rail_ar_action),
                    isVisible = showLabels,
                    onClick = onArClick,
                )
            }
        }
    }
}

/**
 * The active-filter chips row: one dismissable chip per active filter, plus an optional
 * informational chip for the cap note.
 */
@OptIn(ExperimentalLayoutApi::class)
@Composable
fun MapFilterChips(
    militaryOnly: Boolean,
    kinds: Set<AircraftKind>,
    isolate: Boolean,
    pinnedCount: Int,
    query: String,
    watchedOnly: Boolean,
    note: MapCapNote?,
    onMilitaryClear: () -> Unit,
    onKindsClear: () -> Unit,
    onIsolateClear: () -> Unit,
    onPinnedClear: () -> Unit,
    onQueryClear: () -> Unit,
    onWatchedClear: () -> Unit,
    onNoteClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // FlowRow wraps chips onto further lines when they run out of width. The order is fixed, so
    // with every filter active and a note the row holds seven chips: military, kinds, isolate,
    // pinned, query, watched, then the note.
    FlowRow(
        modifier = modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(6.dp),
        verticalArrangement = Arrangement.spacedBy(6.dp),
    ) {
        if (militaryOnly) FilterChip(
            label = stringResource(R.string.map_control_military),
            tooltip = stringResource(R.string.map_control_military_clear_action),
            onClear = onMilitaryClear,
            icon = Icons.TwoTone.Shield,
        )
        // The label joins the kinds' wire names with commas and turns underscores into spaces, so
        // names "A_B" and "C" read "A B, C".
        if (kinds.isNotEmpty()) FilterChip(
            label = kinds.aircraftKindsLabel(),
            tooltip = stringResource(R.string.map_control_kinds_clear_action),
            onClear = onKindsClear,
            icon = Icons.TwoTone.Category,
        )
        if (isolate) FilterChip(
            label = stringResource(R.string.map_control_isolate),
            tooltip = stringResource(R.string.map_control_isolate_clear_action),
            onClear = onIsolateClear,
        )
        // pinnedCount is both the plural selector and the format argument, so 3 picks the plural
        // form and fills in 3; zero or a negative count hides the chip.
        if (pinnedCount > 0) FilterChip(
            label = pluralStringResource(R.plurals.map_pinned_count, pinnedCount, pinnedCount),
            tooltip = stringResource(R.string.map_pinned_clear_action),
            onClear = onPinnedClear,
        )
        // isNotBlank hides the chip for a query of only whitespace. The label and the spoken text
        // use the trimmed query, so "  abc " shows "abc", and the chip is held to
        // QUERY_CHIP_MAX_WIDTH.
        if (query.isNotBlank()) FilterChip(
            label = query.trim(),
            tooltip = stringResource(R.string.map_sidebar_filter_clear_action),
            onClear = onQueryClear,
            icon = Icons.TwoTone.Search,
            modifier = Modifier.widthIn(max = QUERY_CHIP_MAX_WIDTH),
            a11yLabel = query.trim(),
        )
        if (watchedOnly) FilterChip(
            label = stringResource(R.string.map_sidebar_watched_filter),
            tooltip = stringResource(R.string.map_sidebar_watched_filter_clear_action),
            onClear = onWatchedClear,
            icon = Icons.TwoTone.Visibility,
        )
        // An informational chip, not a filter.
        note?.let {
            // Unlike the filter chips it uses the surface colour, an elevation of 2dp and no
            // trailing close icon, so it reads as a tap target for onNoteClick rather than a
            // removable filter.
            AssistChip(
                onClick = onNoteClick,
                label = {
                    Text(
                        it.label,
                        style = MaterialTheme.typography.labelMedium,
                    )
                },
                modifier = Modifier.semantics {
                    // Screen readers hear the note's explanation instead of its short label.
                    contentDescription = it.explanation
                },
                leadingIcon = {
                    Icon(Icons.TwoTone.Info, contentDescription = null, modifier = Modifier.size(AssistChipDefaults.IconSize))
                },
                colors = AssistChipDefaults.assistChipColors(
                    containerColor = MaterialTheme.colorScheme.surface,
                ),
                elevation = AssistChipDefaults.assistChipElevation(elevation = 2.dp),
            )
        }
    }
}

/**
 * A single accented filter chip with a trailing ×; tapping it runs [onClear]. [tooltip] describes
 * the clear action, [a11yLabel] is what screen readers announce for the label.
 */
@Composable
internal fun FilterChip(
    label: String,
    tooltip: String,
    onClear: () -> Unit,
    icon: ImageVector? = null,
    modifier: Modifier = Modifier,
    a11yLabel: String = label,
) {
    // The whole chip is the click target for onClear, not only the ×. The leading icon is
    // decorative with a null description, while the close icon carries the tooltip, so a screen
    // reader hears a11yLabel and the tooltip but no icon name.
    AssistChip(
        modifier = modifier,
        onClick = onClear,
        label = {
            Text(
                label,
                style = MaterialTheme.typography.labelMedium,
                modifier = Modifier.semantics { contentDescription = a11yLabel },
            )
        },
        leadingIcon = icon?.let {
            { Icon(it, contentDescription = null, modifier = Modifier.size(AssistChipDefaults.IconSize)) }
        },
        trailingIcon = {
            Icon(Icons.TwoTone.Close, contentDescription = tooltip, modifier = Modifier.size(AssistChipDefaults.IconSize))
        },
        colors = AssistChipDefaults.assistChipColors(
            containerColor = MaterialTheme.colorScheme.primaryContainer,
            labelColor = MaterialTheme.colorScheme.onPrimaryContainer,
            leadingIconContentColor = MaterialTheme.colorScheme.onPrimaryContainer,
            trailingIconContentColor = MaterialTheme.colorScheme.onPrimaryContainer,
        ),
        elevation = AssistChipDefaults.assistChipElevation(elevation = 0.dp),
        border = AssistChipDefaults.assistChipBorder(
            enabled = true,
            borderColor = MaterialTheme.colorScheme.onPrimaryContainer.copy(alpha = 0.38f),
        ),
    )
}

/**
 * The label sits to the left of the 48dp icon box, so the icon stays at the rail's end while the
 * text slides in from and back toward it. Because the icon's content description is the label,
 * screen readers announce it even while the text is hidden.
 */
@Composable
private fun RailButton(
    icon: ImageVector,
    label: String,
    isVisible: Boolean,
    onClick: () -> Unit,
) {
    // Clipping before clickable keeps the ripple inside the shape; once a label widens the row,
    // CircleShape's fully rounded corners give a pill.
    val shape = CircleShape
    Row(
        modifier = Modifier
            .clip(shape)
            .clickable(role = Role.Button, onClick = onClick),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // weight(1f, fill = false) gives the label only the width left after the icon, so a long
        // label ellipsizes on one line instead of pushing the icon out.
        AnimatedVisibility(
            visible = isVisible,
            modifier = Modifier.weight(1f, fill = false),
            enter = expandHorizontally(expandFrom = Alignment.End) + fadeIn(),
            exit = shrinkHorizontally(shrinkTowards = Alignment.End) + fadeOut(),
        ) {
            Text(
                text = label,
                modifier = Modifier.padding(start = 16.dp, end = 8.dp),
                style = MaterialTheme.typography.labelLarge,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
            )
        }
        // This 48dp box is the button term in MapControlRailWidth.
        Box(
            modifier = Modifier.size(48.dp),
            contentAlignment = Alignment.Center,
        ) {
            Icon(imageVector = icon, contentDescription = label)
        }
    }
}

// Labels are shown briefly only when this rail claims the one-time intro.
@Composable
private fun rememberRailIntro(): Boolean {
    // Remembering the function reference and calling it only inside the next remember's
    // initializer means claim runs once each time the rail enters composition, not on every
    // recomposition.
    val claim = remember { MapRailIntro::claim }
    var expanded by remember { mutableStateOf(claim()) }
    // Keyed on Unit, so it starts once. If the claim failed nothing happens; otherwise, after
    // RAIL_INTRO_DURATION, expanded turns false and every button plays its exit animation. If the
    // rail leaves composition first, the delay is cancelled.
    LaunchedEffect(Unit) {
        if (expanded) {
            delay(RAIL_INTRO_DURATION)
            expanded = false
        }
    }
    return expanded
}

/** The chip label of the shown aircraft kinds: their names, comma-separated. */
private fun Set<AircraftKind>.aircraftKindsLabel(): String = toWire().joinToString(", ") { it.replace('_', ' ') }
