package eu.velrerio.apl.map.ui

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.expandHorizontally
import androidx.compose.animation.fadeIn
import androidx.compose.animation.shrinkHorizontally
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowDropDown
import androidx.compose.material.icons.filled.Check
import androidx.compose.material.icons.filled.List
import androidx.compose.material.icons.filled.LocationOn
import androidx.compose.material.icons.filled.Menu
import androidx.compose.material.icons.filled.Place
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.Icon
import androidx.compose.material3.InputChip
import androidx.compose.material3.InputChipDefaults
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
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.onClick
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import eu.velrerio.apl.R
import kotlinx.coroutines.delay
import kotlin.time.Duration.Companion.seconds

// Rail padding on both sides plus one rail button.
val MapControlRailWidth = 4.dp * 2 + 48.dp

/**
 * How long the rail labels stay expanded after a successful claim.
 */
private val RAIL_INTRO_DURATION = 3.seconds

/**
 * Width limit for the query chip's label text.
 */
private val QUERY_CHIP_MAX_WIDTH = 160.dp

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
) {
    Surface(
        modifier = modifier,
        shape = RoundedCornerShape(28.dp),
        color = MaterialTheme.colorScheme.surfaceContainer,
        shadowElevation = 3.dp,
    ) {
        // A single intro state drives every button, so all labels expand and collapse together.
        val showLabels = rememberRailIntro()
        // This 4dp padding and the 48dp button box make up MapControlRailWidth (4 * 2 + 48 =
        // 56dp); changing one requires changing the constant.
        Column(modifier = Modifier.padding(4.dp)) {
            if (showSearch) {
                RailButton(
                    icon = Icons.Default.Search,
                    label = stringResource(R.string.map_rail_search_action),
                    isVisible = showLabels,
                    onClick = onSearchClick,
                )
            }
            // A null callback removes the refresh button entirely rather than disabling it.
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
            // Only the icon reflects the active state; the label, and so the button's description,
            // stays the same.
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
        }
    }
}

@Composable
internal fun FilterChip(
    label: String,
    tagPrefix: String,
    onClick: () -> Unit,
    leadingIcon: ImageVector? = null,
    modifier: Modifier = Modifier,
    description: String? = null,
) {
    // The chip itself is disabled, so the click is exposed to accessibility services via semantics.
    val chipModifier = if (description != null) {
        // Only chips with a description get this semantic click. The contentDescription joins
        // prefix and description, e.g. "map.chip.query, " followed by the description string.
        Modifier.semantics {
            contentDescription = "$tagPrefix, $description"
            // Returning true reports the accessibility action as handled.
            this.onClick {
                onClick()
                true
            }
        }
    } else {
        Modifier
    }
    // The caller's modifier goes to the label Text, not the chip, so a width cap like the query
    // chip's limits only the text, which then ellipsizes.
    InputChip(
        selected = false,
        onClick = onClick,
        modifier = chipModifier,
        enabled = false,
        leadingIcon = leadingIcon?.let {
            @Composable { Icon(imageVector = it, contentDescription = null) }
        },
        label = {
            Text(text = label, modifier = modifier, maxLines = 1, overflow = TextOverflow.Ellipsis)
        },
        trailingIcon = {
            Icon(
                imageVector = Icons.Default.ArrowDropDown,
                contentDescription = description,
                modifier = Modifier.testTag("$tagPrefix.chevron"),
            )
        },
        elevation = InputChipDefaults.inputChipElevation(elevation = 3.dp),
    )
}

@Composable
internal fun MapFilterChips(
    isMilitaryOnly: Boolean,
    aircraftTypes: Set<String>,
    isWatchedOnly: Boolean,
    minAltitude: Int,
    query: String?,
    showGrounded: Boolean,
    capNote: MapCapNote?,
    onMilitaryClick: () -> Unit,
    onTypesClick: () -> Unit,
    onWatchedClick: () -> Unit,
    onAltitudeClick: () -> Unit,
    onQueryClick: () -> Unit,
    onGroundedClick: () -> Unit,
    onCapNoteClick: () -> Unit,
    modifier: Modifier,
) {
    FlowRow(
        modifier = modifier,
        horizontalArrangement = Arrangement.spacedBy(8.dp, Alignment.Start),
    ) {
        if (isMilitaryOnly) {
            FilterChip(
                label = stringResource(R.string.map_filter_military_label),
                tagPrefix = "map.chip.military",
                onClick = onMilitaryClick,
            )
        }

        // joinToString uses ", ", e.g. {"A320", "B738"} gives "A320, B738". Unlike the query chip,
        // this label has no width cap.
        if (aircraftTypes.isNotEmpty()) {
            FilterChip(
                label = aircraftTypes.joinToString(),
                tagPrefix = "map.chip.types",
                onClick = onTypesClick,
                leadingIcon = Icons.Default.List,
            )
        }

        if (isWatchedOnly) {
            FilterChip(
                label = stringResource(R.string.map_filter_watched_label),
                tagPrefix = "map.chip.watched",
                onClick = onWatchedClick,
            )
        }

        // Zero or any negative value hides the altitude chip.
        if (minAltitude > 0) {
            FilterChip(
                label = stringResource(R.string.map_filter_altitude_label, minAltitude),
                tagPrefix = "map.chip.altitude",
                onClick = onAltitudeClick,
            )
        }

        // Only null hides this chip; an empty query still shows one.
        if (query != null) {
            // Long queries are cut short on the chip.
            FilterChip(
                label = query,
                tagPrefix = "map.chip.query",
                onClick = onQueryClick,
                leadingIcon = Icons.Default.Search,
                modifier = Modifier.widthIn(max = QUERY_CHIP_MAX_WIDTH),
                description = stringResource(R.string.map_filter_query_description),
            )
        }

        if (showGrounded) {
            FilterChip(
                label = stringResource(R.string.map_filter_grounded_label),
                tagPrefix = "map.chip.grounded",
                onClick = onGroundedClick,
            )
        }

        // The chip shows a fixed label; only the presence of capNote matters here.
        if (capNote != null) {
            FilterChip(
                label = stringResource(R.string.map_filter_cap_label),
                tagPrefix = "map.chip.cap",
                onClick = onCapNoteClick,
            )
        }
    }
}

@Composable
private fun RailButton(
    icon: ImageVector,
    label: String,
    isVisible: Boolean,
    onClick: () -> Unit,
) {
    val shape = CircleShape
    // Clipping before clickable keeps the ripple and touch area inside the circle.
    Row(
        modifier = Modifier
            .clip(shape)
            .clickable(role = Role.Button, onClick = onClick),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // With weight(fill = false) the label takes only leftover width and ellipsizes, so the
        // 48dp icon box is never pushed out. Growing from End keeps the icon fixed while the label
        // slides out to its left.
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
        Box(
            modifier = Modifier.size(48.dp),
            contentAlignment = Alignment.Center,
        ) {
            // The icon always carries the label as its description, so the button stays named
            // while the text is collapsed.
            Icon(imageVector = icon, contentDescription = label)
        }
    }
}

// Labels are shown briefly only when this rail claims the one-time intro.
@Composable
private fun rememberRailIntro(): Boolean {
    val claim = remember { MapRailIntro::claim }
    // claim() runs only when this state is first created, so recompositions never claim again. If
    // the claim fails, the labels start collapsed and stay so.
    var expanded by remember { mutableStateOf(claim()) }
    // Keyed on Unit, this runs once per entry into composition. If the rail leaves composition
    // during the delay, the effect is cancelled and the remembered state is dropped with it.
    LaunchedEffect(Unit) {
        if (expanded) {
            delay(RAIL_INTRO_DURATION)
            expanded = false
        }
    }
    return expanded
}
