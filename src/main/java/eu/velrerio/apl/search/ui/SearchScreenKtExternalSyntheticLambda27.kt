/*
 * Three independent composables that only draw UI from their parameters and report user actions
 * back through callbacks: a search result card for one aircraft, the text fields of the add-feeder
 * form, and the full-screen app update prompt. None of them keeps state beyond composition except
 * the form fields, which each hold a saveable local copy of their text and overwrite it whenever
 * the matching value in AddFeederViewModel.State changes. The result card picks its bottom line
 * layout from which optional pills exist, and the update screen picks its title, message and
 * buttons from which Prompt case it is called on.
 */
package eu.velrerio.apl.search.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Badge
import androidx.compose.material.icons.filled.CloudOff
import androidx.compose.material.icons.filled.Fingerprint
import androidx.compose.material.icons.filled.Lan
import androidx.compose.material.icons.filled.LocationOn
import androidx.compose.material.icons.filled.Map
import androidx.compose.material.icons.filled.NotificationsActive
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.LocalTextStyle
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import eu.velrerio.apl.R
import eu.velrerio.apl.common.planespotters.PlanespottersMeta
import eu.velrerio.apl.common.planespotters.PlanespottersThumbnail
import eu.velrerio.apl.common.planespotters.coil.AircraftThumbnailQuery
import eu.velrerio.apl.common.units.distanceText
import eu.velrerio.apl.feeder.core.config.FeederPosition
import eu.velrerio.apl.feeder.ui.add.AddFeederViewModel
import eu.velrerio.apl.main.core.aircraft.Aircraft
import eu.velrerio.apl.main.core.aircraft.sourceType
import eu.velrerio.apl.main.core.update.AppUpdatePrompt
import eu.velrerio.apl.main.core.update.AppUpdatePrompt.Prompt

/**
 * Card content of a single aircraft search result: thumbnail on the left, text and pills on the right.
 */
@Composable
fun ColumnScope.AircraftResultContent(
    isHighlighted: Boolean,
    aircraft: Aircraft,
    onThumbnailClick: (PlanespottersMeta) -> Unit,
    onShowOnMap: () -> Unit,
    result: SearchViewModel.SearchItem.AircraftResult,
    onWatchClick: () -> Unit,
) {
    // Shared by the source label, description, info pills and cache icon; on a highlighted card it
    // is derived from onPrimaryContainer at 75% alpha so it contrasts with the highlighted
    // container instead of the plain surface.
    val secondaryColor = if (isHighlighted) {
        MaterialTheme.colorScheme.onPrimaryContainer.copy(alpha = 0.75f)
    } else {
        MaterialTheme.colorScheme.onSurfaceVariant
    }

    // The 88dp minimum plus IntrinsicSize.Min gives the row a bounded height equal to its tallest
    // child, at least 88dp, so the fillMaxHeight children below have a height to fill rather than
    // an unbounded one.
    Row(
        modifier = Modifier
            .heightIn(min = 88.dp)
            .height(IntrinsicSize.Min),
    ) {
        // Fixed 132dp width and full row height, so the thumbnail is sized by the card's text
        // height rather than by the image itself.
        Box(
            modifier = Modifier
                .width(132.dp)
                .fillMaxHeight()
                .testTag("search_result_photo"),
        ) {
            // The query is built from hex and registration; a tap hands the resulting
            // PlanespottersMeta to onThumbnailClick.
            PlanespottersThumbnail(
                AircraftThumbnailQuery(aircraft.hex, aircraft.registration),
                Modifier.fillMaxSize(),
                RectangleShape,
                null,
                onThumbnailClick,
            )
        }

        // The map button is kept as a lambda that takes a Modifier so the same button can go into
        // the pill line with a plain Modifier or, when there is no pill line, be end-aligned at
        // the bottom of the column.
        val trailing: @Composable (Modifier) -> Unit = { modifier ->
            IconButton(onClick = onShowOnMap, modifier = modifier) {
                Icon(Icons.Filled.Map, contentDescription = null)
            }
        }

        // weight(1f) gives the text column all width left after the 132dp thumbnail box.
        Column(
            modifier = Modifier
                .weight(1f)
                .fillMaxHeight()
                .padding(start = 12.dp, top = 6.dp, end = 8.dp, bottom = 6.dp)
                .testTag("search_result_text"),
        ) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                // A null registration shows "?"; weight(1f) lets the registration absorb leftover
                // width and ellipsize, so the source label and watch icon stay fully visible.
                Text(
                    text = aircraft.registration ?: "?",
                    modifier = Modifier.weight(1f),
                    style = MaterialTheme.typography.titleMedium,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                )
                Text(
                    text = stringResource(aircraft.sourceType.labelRes),
                    modifier = Modifier.padding(start = 4.dp),
                    color = secondaryColor,
                    style = MaterialTheme.typography.labelSmall,
                )
                // Only results with a watch show the bell. Modifier order matters: the 2dp start
                // padding sits outside the clipped, clickable area, while the inner 4dp padding
                // around the 16dp icon makes the circular touch target 24dp.
                if (result.watch != null) {
                    Icon(
                        imageVector = Icons.Filled.NotificationsActive,
                        contentDescription = stringResource(R.string.watch_list_watch_edit_label),
                        modifier = Modifier
                            .padding(start = 2.dp)
                            .clip(CircleShape)
                            .clickable(onClick = onWatchClick)
                            .padding(4.dp)
                            .size(16.dp),
                        tint = MaterialTheme.colorScheme.primary,
                    )
                }
            }

            // A null or blank callsign is dropped, so "DLH4AB" with hex "3c6444" gives "DLH4AB ·
            // #3c6444", and with no callsign the line is just "#3c6444".
            Text(
                text = listOfNotNull(
                    aircraft.callsign?.takeIf { it.isNotBlank() },
                    "#${aircraft.hex}",
                ).joinToString(" \u00b7 "),
                style = MaterialTheme.typography.bodyMedium,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
            )

            // The description line is left out entirely when null, so the card shrinks by one
            // line.
            aircraft.description?.let {
                Text(
                    text = it,
                    color = secondaryColor,
                    style = MaterialTheme.typography.bodySmall,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                )
            }

            // distanceText can yield null, which the pill logic below checks, as it does a null
            // squawk.
            val distance = distanceText(result.distanceInMeter)
            val squawk = aircraft.squawk

            // infoPills is null only when both distance and squawk are null, which lets the layout
            // below tell whether there is any info row to show.
            val infoPills: (@Composable () -> Unit)? = if (distance != null || squawk != null) {
                {
                    Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                        distance?.let {
                            Text(text = it, color = secondaryColor, style = MaterialTheme.typography.labelSmall)
                        }
                        squawk?.let {
                            Text(text = it, color = secondaryColor, style = MaterialTheme.typography.labelSmall)
                        }
                    }
                }
            } else {
                null
            }

            // The cloud-off icon appears only for results marked cacheOnly.
            val cachedPill: (@Composable () -> Unit)? = if (result.cacheOnly) {
                {
                    Icon(
                        imageVector = Icons.Filled.CloudOff,
                        contentDescription = null,
                        modifier = Modifier.size(16.dp),
                        tint = secondaryColor,
                    )
                }
            } else {
                null
            }

            // With both pill kinds present, the info pills get their own line and the cache pill shares the trailing line
            if (infoPills != null && cachedPill != null) {
                infoPills()
            }

            // The cache pill takes priority for the pill line. Traced: both present gives the info
            // row above and the cache icon next to the map button; only info puts the info row on
            // the pill line; only cache puts the icon there; neither falls to the else branch.
            val pillLine = cachedPill ?: infoPills
            if (pillLine != null) {
                // The map button is passed as the trailing slot with a plain Modifier, and the
                // line fills the column width.
                PillLine(
                    pillLine,
                    { trailing(Modifier) },
                    Modifier
                        .fillMaxWidth()
                        .testTag("search_result_pill_line"),
                )
            } else {
                // With no pill line, the weighted spacer pushes the map button to the bottom of
                // the full-height column, and align(Alignment.End) from ColumnScope puts it at the
                // right edge.
                Spacer(Modifier.weight(1f))
                trailing(Modifier.align(Alignment.End))
            }
        }
    }
}

/**
 * Input fields of the add-feeder form, each kept in saveable local state and re-synced when the view model state changes.
 */
@Composable
fun ColumnScope.AddFeederTextFields(
    state: AddFeederViewModel.State,
    onReceiverIdChange: (String) -> Unit,
    isFormEnabled: Boolean,
    onReceiverLabelChange: (String) -> Unit,
    onReceiverIpChange: (String) -> Unit,
    onReceiverPositionChange: (String) -> Unit,
) {
    // An inner Column with 16dp padding holds the four fields, even though the function is already
    // called in a ColumnScope.
    Column(modifier = Modifier.padding(16.dp)) {
        // Each field follows the same pattern: typing updates the local saveable text at once and
        // forwards it to the callback, while the LaunchedEffect keyed on the state value copies
        // the view model's value back whenever it changes. If the view model stores the typed text
        // as is, the copy changes nothing; if it replaces it, the field shows the replacement. The
        // effect also runs when the field first enters composition, so the current state value
        // replaces a restored saved value.
        var receiverId by rememberSaveable { mutableStateOf(state.receiverId) }
        LaunchedEffect(state.receiverId) { receiverId = state.receiverId }
        OutlinedTextField(
            value = receiverId,
            onValueChange = {
                receiverId = it
                onReceiverIdChange(it)
            },
            modifier = Modifier.fillMaxWidth().padding(bottom = 16.dp),
            enabled = isFormEnabled,
            textStyle = LocalTextStyle.current.copy(fontFamily = FontFamily.Monospace),
            label = { Text(stringResource(R.string.feeder_receiver_id_label)) },
            leadingIcon = { Icon(Icons.Filled.Fingerprint, contentDescription = null) },
            supportingText = { Text(stringResource(R.string.feeder_receiver_id_hint)) },
            singleLine = true,
        )

        // The label field uses the default font and keyboard, unlike the monospace ID, address and
        // position fields.
        var receiverLabel by rememberSaveable { mutableStateOf(state.receiverLabel) }
        LaunchedEffect(state.receiverLabel) { receiverLabel = state.receiverLabel }
        OutlinedTextField(
            value = receiverLabel,
            onValueChange = {
                receiverLabel = it
                onReceiverLabelChange(it)
            },
            modifier = Modifier.fillMaxWidth().padding(bottom = 16.dp),
            enabled = isFormEnabled,
            label = { Text(stringResource(R.string.feeder_receiver_label_label)) },
            leadingIcon = { Icon(Icons.Filled.Badge, contentDescription = null) },
            supportingText = { Text(stringResource(R.string.feeder_receiver_label_hint)) },
            singleLine = true,
        )

        // KeyboardType.Uri asks the keyboard for an address-friendly layout; the text is still
        // free-form and is not validated here.
        var receiverIpAddress by rememberSaveable { mutableStateOf(state.receiverIpAddress) }
        LaunchedEffect(state.receiverIpAddress) { receiverIpAddress = state.receiverIpAddress }
        OutlinedTextField(
            value = receiverIpAddress,
            onValueChange = {
                receiverIpAddress = it
                onReceiverIpChange(it)
            },
            modifier = Modifier.fillMaxWidth().padding(bottom = 16.dp),
            enabled = isFormEnabled,
            textStyle = LocalTextStyle.current.copy(fontFamily = FontFamily.Monospace),
            label = { Text(stringResource(R.string.feeder_receiver_address_label)) },
            leadingIcon = { Icon(Icons.Filled.Lan, contentDescription = null) },
            supportingText = { Text(stringResource(R.string.feeder_receiver_address_hint)) },
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Uri),
            singleLine = true,
        )

        var receiverPosition by rememberSaveable { mutableStateOf(state.receiverPosition) }
        LaunchedEffect(state.receiverPosition) { receiverPosition = state.receiverPosition }
        // Blank input counts as valid; non-blank input is an error only when
        // FeederPosition.fromString returns null. It is computed from the local text, so the error
        // follows every keystroke without waiting for the view model.
        val isPositionError = receiverPosition.isNotBlank() && FeederPosition.fromString(receiverPosition) == null
        // As the last field it has no bottom padding.
        OutlinedTextField(
            value = receiverPosition,
            onValueChange = {
                receiverPosition = it
                onReceiverPositionChange(it)
            },
            modifier = Modifier.fillMaxWidth(),
            enabled = isFormEnabled,
            textStyle = LocalTextStyle.current.copy(fontFamily = FontFamily.Monospace),
            label = { Text(stringResource(R.string.feeder_receiver_position_label)) },
            leadingIcon = { Icon(Icons.Filled.LocationOn, contentDescription = null) },
            supportingText = {
                Text(
                    stringResource(
                        if (isPositionError) {
                            // While the input is in error, the error string replaces the hint in
                            // the supporting text slot.
                            R.string.feeder_receiver_position_error
                        } else {
                            R.string.feeder_receiver_position_hint
                        }
                    )
                )
            },
            isError = isPositionError,
            singleLine = true,
        )
    }
}

/**
 * Scaffold content of the app update prompt.
 */
@Composable
fun AppUpdatePrompt.Prompt.AppUpdatePromptScreen(
    paddingValues: PaddingValues,
    isUpdating: Boolean = false,
    onPrimary: () -> Unit = {},
    onSecondary: () -> Unit = {},
    onTertiary: () -> Unit = {},
    onRetry: () -> Unit = {},
) {
    // The outer column splits the screen into a weighted, scrollable body and a fixed action area
    // below it, so the buttons stay on screen however long the text is.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(paddingValues),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // weight(1f) comes before verticalScroll so the scroll container gets a bounded height and
        // can actually scroll.
        Column(
            modifier = Modifier
                .weight(1f)
                .verticalScroll(rememberScrollState())
                .padding(32.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {

            Spacer(Modifier.height(32.dp))

            Image(
                painter = painterResource(id = R.drawable.ic_launcher_foreground),
                contentDescription = null,
                modifier = Modifier.size(128.dp),
            )

            Spacer(Modifier.height(16.dp))

            // The when has no else branch, so the language requires Prompt to have exactly these
            // two cases. Recommended is matched by type and Required by equality.
            Text(
                modifier = Modifier.fillMaxWidth(),
                text = when (this@AppUpdatePromptScreen) {
                    is Prompt.Recommended -> stringResource(id = R.string.update_prompt_recommended_title)
                    Prompt.Required -> stringResource(id = R.string.update_prompt_required_title)
                },
                style = MaterialTheme.typography.headlineMedium,
                textAlign = TextAlign.Center,
            )

            Spacer(Modifier.height(16.dp))

            Text(
                modifier = Modifier.fillMaxWidth(),
                text = when (this@AppUpdatePromptScreen) {
                    is Prompt.Recommended -> stringResource(id = R.string.update_prompt_recommended_msg)
                    Prompt.Required -> stringResource(id = R.string.update_prompt_required_msg)
                },
                style = MaterialTheme.typography.bodyLarge,
            )

            // The extra limited-functionality paragraph appears only for the Required prompt.
            if (this@AppUpdatePromptScreen == Prompt.Required) {
                Spacer(Modifier.height(16.dp))
                Text(
                    modifier = Modifier.fillMaxWidth(),
                    text = stringResource(id = R.string.update_prompt_required_limited_msg),
                    style = MaterialTheme.typography.bodyLarge,
                )
            }

        }
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(vertical = 16.dp, horizontal = 32.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp, Alignment.Top),
            horizontalAlignment = Alignment.Start
        ) {

            // The update action is shown for both prompt cases and always calls onPrimary.
            Button(
                onClick = onPrimary,
                modifier = Modifier.fillMaxWidth(),
                content = { Text(stringResource(R.string.update_prompt_update_action)) }
            )

            // Recommended gets a single "later" button calling onSecondary, while Required gets a
            // download button calling onTertiary and a retry button calling onRetry. Each case
            // ignores the other case's callbacks, and isUpdating only affects Required.
            when (this@AppUpdatePromptScreen) {
                is Prompt.Recommended -> {
                    TextButton(
                        onClick = onSecondary,
                        modifier = Modifier.fillMaxWidth(),
                        content = { Text(stringResource(R.string.update_prompt_later_action)) }
                    )
                }
                Prompt.Required -> {
                    // While isUpdating is true the download button is disabled, so it cannot be
                    // tapped again mid-download, and a spinner replaces its label.
                    OutlinedButton(
                        onClick = onTertiary,
                        modifier = Modifier.fillMaxWidth(),
                        enabled = !isUpdating,
                        content = {
                            if (isUpdating) {
                                // The 16dp spinner with a 2dp stroke fits inside the button's text
                                // height, so the button does not change size when the label is
                                // swapped out.
                                CircularProgressIndicator(modifier = Modifier.size(16.dp), strokeWidth = 2.dp)
                            } else {
                                Text(stringResource(R.string.update_prompt_download_action))
                            }
                        }
                    )
                    TextButton(
                        onClick = onRetry,
                        modifier = Modifier.fillMaxWidth(),
                        content = { Text(stringResource(R.string.update_prompt_retry_action)) }
                    )
                }
            }
        }
    }
}
