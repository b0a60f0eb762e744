/*
 * Builds the body of the map options sheet as a scrollable column of titled sections whose
 * switches reflect the captured Toggles and report clicks to the captured handlers. Display
 * switches come first, then one switch per label field. The overlay rows follow when any exist,
 * then the multi-select switch, and finally a divider above a footer row of actions. Every value
 * shown is read from constructor fields, which never change, so new toggle states need a new
 * instance.
 */
package eu.velrerio.apl.map.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.twotone.Flight
import androidx.compose.material.icons.twotone.Height
import androidx.compose.material.icons.twotone.LibraryAddCheck
import androidx.compose.material.icons.twotone.Shield
import androidx.compose.material.icons.twotone.Speed
import androidx.compose.material.icons.twotone.Tag
import androidx.compose.material.icons.twotone.Timeline
import androidx.compose.material.icons.twotone.Visibility
import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import eu.velrerio.apl.R
import eu.velrerio.apl.map.core.MapLabelField

/**
 * toggles supplies every checked state, and each handler is only called on click; a switch appears
 * flipped only once the caller passes new Toggles.
 */
internal class MapOptionsSheetLambda7(
    private val toggles: NativeMapViewModel.Toggles,
    private val onAllTracksToggle: Function0<Unit>,
    private val onMilitaryHighlightToggle: Function0<Unit>,
    private val onWatchHighlightToggle: Function0<Unit>,
    private val overlays: List<NativeMapViewModel.OverlayOption>,
    private val onMultiSelectToggle: Function0<Unit>,
    private val onLabelFieldToggle: Function1<MapLabelField, Unit>,
    private val onOverlayToggle: Function1<NativeMapViewModel.OverlayOption, Unit>,
    private val onOverlayChange: Function0<Unit>,
    private val onOpenWebsite: Function0<Unit>,
    private val onReset: Function0<Unit>,
) : Function3<ColumnScope, Composer, Int, Unit> {
    @OptIn(ExperimentalLayoutApi::class)
    override fun invoke(scope: ColumnScope, composer: Composer, changed: Int) {
        // The block is cast to (Composer, Int) and run on the given composer with flags 0.
        // verticalScroll lets the sheet scroll when the sections are taller than the space
        // available, and the remembered state keeps the scroll position across recompositions.
        val content: @Composable () -> Unit = {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .verticalScroll(rememberScrollState())
                .padding(bottom = 16.dp),
            horizontalAlignment = Alignment.Start,
        ) {
            Section(R.string.map_options_section_display)
            Option(
                icon = Icons.TwoTone.Timeline,
                titleRes = R.string.map_control_all_tracks,
                summaryRes = R.string.map_control_all_tracks_summary,
                checked = toggles.allTracks,
                onClick = onAllTracksToggle,
            )
            Option(
                icon = Icons.TwoTone.Shield,
                titleRes = R.string.map_control_military_highlight,
                summaryRes = R.string.map_control_military_highlight_summary,
                checked = toggles.militaryHighlight,
                onClick = onMilitaryHighlightToggle,
            )
            Option(
                icon = Icons.TwoTone.Visibility,
                titleRes = R.string.map_control_watch_highlight,
                summaryRes = R.string.map_control_watch_highlight_summary,
                checked = toggles.watchHighlight,
                onClick = onWatchHighlightToggle,
            )
            Section(R.string.map_options_section_labels)
            // Iterates MapLabelField.entries in declaration order, so the enum order decides the
            // row order; each of the four constants gets one row.
            for (field in MapLabelField.entries) {
                // These whens are expressions over the enum and must be exhaustive, so adding a
                // constant fails to compile until its icon, title and summary are mapped.
                val icon = when (field) {
                    MapLabelField.CALLSIGN -> Icons.TwoTone.Tag
                    MapLabelField.TYPE -> Icons.TwoTone.Flight
                    MapLabelField.ALTITUDE -> Icons.TwoTone.Height
                    MapLabelField.SPEED -> Icons.TwoTone.Speed
                }
                val titleRes = when (field) {
                    MapLabelField.CALLSIGN -> R.string.map_control_label_callsign
                    MapLabelField.TYPE -> R.string.map_control_label_type
                    MapLabelField.ALTITUDE -> R.string.map_control_label_altitude
                    MapLabelField.SPEED -> R.string.map_control_label_speed
                }
                val summaryRes = when (field) {
                    MapLabelField.CALLSIGN -> R.string.map_control_label_callsign_summary
                    MapLabelField.TYPE -> R.string.map_control_label_type_summary
                    MapLabelField.ALTITUDE -> R.string.map_control_label_altitude_summary
                    MapLabelField.SPEED -> R.string.map_control_label_speed_summary
                }
                // The click lambda captures the loop's field, so each row reports its own
                // constant. The test tag embeds the enum name, giving for example
                // map_label_field_ALTITUDE.
                Option(
                    icon = icon,
                    titleRes = titleRes,
                    summaryRes = summaryRes,
                    checked = toggles.labelFields.isEnabled(field),
                    onClick = {
                        onLabelFieldToggle(field)
                    },
                    modifier = Modifier.testTag("map_label_field_${field.name}"),
                )
            }

            // When the list is empty, the whole overlays section, header included, is left out.
            if (overlays.isNotEmpty()) {
                Section(
                    R.string.map_options_section_overlays,
                    R.string.map_options_section_overlays_subtitle,
                )
                // onToggle takes an OverlayOption, so a single handler serves every row, and
                // onOverlayChange is shared by all of them.
                overlays.forEach { overlay ->
                    OverlayRow(
                        overlay = overlay,
                        onToggle = onOverlayToggle,
                        onChange = onOverlayChange,
                    )
                }
            }
            Section(R.string.map_options_section_selection)
            Option(
                icon = Icons.TwoTone.LibraryAddCheck,
                titleRes = R.string.map_control_multiselect,
                summaryRes = R.string.map_control_multiselect_summary,
                checked = toggles.multiSelect,
                onClick = onMultiSelectToggle,
            )
            // Separates the settings from the footer actions; the top padding leaves 8 dp after
            // the last switch.
            HorizontalDivider(
                modifier = Modifier.padding(top = 8.dp),
            )
            // With SpaceBetween, FlowRow puts the two footer actions at opposite ends when they
            // fit on one line and wraps the second onto a new line when they do not.
            FlowRow(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 8.dp, vertical = 4.dp),
                horizontalArrangement = Arrangement.SpaceBetween,
            ) {
                // Reuses branch 0 of MapOptionsSheetLambda10 for the open-website and reset
                // actions, running it on the current composer with the FlowRow scope.
                MapOptionsSheetLambda10(onOpenWebsite, onReset, 0).invoke(this, currentComposer, 0)
            }
        }
        }
        (content as (Composer, Int) -> Unit)(composer, 0)
    }
}
