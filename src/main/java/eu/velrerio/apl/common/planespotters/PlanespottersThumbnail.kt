/*
 * Shows an aircraft photo loaded through Coil, with a placeholder icon and a translucent caption
 * bar along the bottom. PlanespottersThumbnail takes the photographer metadata from the decoded
 * image on success and keeps it in state, and that state picks the caption text and whether the
 * photo is clickable. CreditBar lays out the caption with a custom measure policy that reads an
 * expansion progress lambda during layout.
 */
package eu.velrerio.apl.common.planespotters

import androidx.compose.foundation.background
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Flight
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.Layout
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import coil3.asDrawable
import coil3.compose.AsyncImage
import coil3.request.ImageRequest
import coil3.size.Size

import eu.velrerio.apl.R
import eu.velrerio.apl.common.planespotters.coil.AircraftThumbnailQuery
import eu.velrerio.apl.common.planespotters.coil.PlanespottersImage

val PlanespottersCreditHeight = 12.sp

@Composable
fun CreditBar(
    title: String,
    subtitle: String?,
    progress: () -> Float,
    modifier: Modifier,
) {
    val separator = stringResource(R.string.common_list_separator)

    // The policy is keyed on the progress lambda, so it is rebuilt only when a different lambda is
    // passed. Because progress() is read during measurement, a state it reads re-runs layout
    // rather than recomposition.
    val measurePolicy = remember(progress) {
        MeasurePolicy { measurables, constraints ->
            val fraction = progress().coerceIn(0f, 1f)
            // The source label only fades in during the second half of the expansion
            val creditsAlpha = ((fraction - 0.5f) * 2f).coerceIn(0f, 1f)
            val textMargin = 8.dp.roundToPx()
            val floatDistance = 16.dp.roundToPx()
            val looseConstraints = constraints.copy(minWidth = 0, minHeight = 0)
            val titlePlaceable = measurables[0].measure(looseConstraints)
            // The second child exists only when a subtitle is given; otherwise only the title is
            // measured and placed.
            val creditPlaceable = measurables.getOrNull(1)?.measure(looseConstraints)
            val totalWidth = constraints.maxWidth
            // This is the right edge the title may reach: with a 400 px bar, an 8 px margin and a
            // 60 px credit, the title must end by 332.
            val maxTextX = totalWidth - textMargin - (creditPlaceable?.width ?: 0)
            val height = maxOf(titlePlaceable.height, creditPlaceable?.height ?: 0)
            layout(
                totalWidth,
                height,
                placementBlock = CreditBarPlacement(
                    totalWidth = totalWidth,
                    titlePlaceable = titlePlaceable,
                    textMargin = textMargin,
                    aircraftCardExtend = fraction,
                    maxTextX = maxTextX,
                    creditPlaceable = creditPlaceable,
                    creditsAlpha = creditsAlpha,
                    floatDistance = floatDistance,
                ),
            )
        }
    }

    // Both captions share this single-line style, which ellipsizes text that does not fit.
    val creditText: @Composable (String, Modifier) -> Unit = { text, textModifier ->
        Text(
            text = text,
            style = MaterialTheme.typography.labelSmall,
            color = Color.White,
            fontSize = PlanespottersCreditHeight,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
            modifier = textModifier,
        )
    }

    // Child order matters, because the measure policy treats the first child as the title and the
    // second as the credit.
    Layout(
        content = {
            if (subtitle != null) {
                creditText(
                    title,
                    Modifier.clearAndSetSemantics {
                        // The title carries the spoken text for both labels, joined with the
                        // separator string resource.
                        contentDescription = "$title$separator$subtitle"
                    },
                )
                // Already announced as part of the title's description
                creditText(subtitle, Modifier.clearAndSetSemantics { })
            } else {
                creditText(title, Modifier)
            }
        },
        modifier = modifier,
        measurePolicy = measurePolicy,
    )
}

/**
 * Loads the photo for data, or shows only the placeholder and the no-photo caption when data is
 * null. onLoadFinished runs after either a success or an error.
 */
@Composable
fun PlanespottersThumbnail(
    data: AircraftThumbnailQuery?,
    modifier: Modifier,
    shape: Shape = RoundedCornerShape(4.dp),
    aspectRatio: Float? = 1.5f,
    onClickPhoto: ((PlanespottersMeta) -> Unit)? = null,
    onLongClickPhoto: (() -> Unit)? = null,
    onLoadFinished: (() -> Unit)? = null,
    expandProgress: (() -> Float)? = null,
) {
    val context = LocalContext.current

    // Both states are keyed on data, so switching to another query clears the old credit and
    // brings back the placeholder until the new image loads.
    var meta by remember(data) { mutableStateOf<PlanespottersMeta?>(null) }
    var imageLoaded by remember(data) { mutableStateOf(false) }

    Box(
        contentAlignment = Alignment.Center,
        modifier = modifier
            .then(if (aspectRatio != null) Modifier.aspectRatio(aspectRatio) else Modifier)
            .clip(shape)
            .background(MaterialTheme.colorScheme.surfaceVariant),
    ) {
        // The icon stays under the photo until a load succeeds, and it also stays after an error.
        if (!imageLoaded) Icon(
            imageVector = Icons.Default.Flight,
            contentDescription = null,
            tint = MaterialTheme.colorScheme.onSurfaceVariant,
            modifier = Modifier.size(24.dp),
        )

        if (data != null) {
            // On success, the metadata is kept only when the decoded drawable is a
            // PlanespottersImage; otherwise it becomes null. An error also clears it.
            AsyncImage(
                model = remember(data) {
                    ImageRequest.Builder(context).apply {
                        this.data(data)
                        // Large queries ask for the original pixel size instead of the size Coil
                        // would resolve from the layout.
                        if (data.large) this.size(Size.ORIGINAL)
                    }.build()
                },
                contentDescription = stringResource(R.string.common_aircraft_photo_label),
                modifier = Modifier
                    .fillMaxSize()
                    .then(
                        if (meta?.author != null && onClickPhoto != null) {
                            // Clicks are enabled only once the loaded photo has an author and a
                            // click handler exists; onClick reads meta again at click time.
                            Modifier.combinedClickable(
                                onLongClick = onLongClickPhoto,
                                onClick = { meta?.let { onClickPhoto(it) } },
                            )
                        } else {
                            Modifier
                        }
                    ),
                contentScale = ContentScale.Crop,
                onSuccess = { event ->
                    imageLoaded = true
                    // The photo's credit travels with the image (see PlanespottersFetcher).
                    meta = (event.result.image.asDrawable(context.resources) as? PlanespottersImage)?.meta
                    onLoadFinished?.invoke()
                },
                onError = {
                    meta = null
                    onLoadFinished?.invoke()
                },
            )
        }

        // A known author gives the caption formatted with that author, and metadata without an
        // author gives the prompt caption. No metadata at all gives the no-photo label, which
        // covers still loading, a failed load or null data.
        val title = meta?.let { m ->
            m.author?.let {
                context.getString(R.string.thumbnail_caption_by_x, it)
            } ?: context.getString(R.string.thumbnail_caption_prompt)
        } ?: stringResource(R.string.common_no_photo_label)
        // The source line appears only for photos with an author, in a thumbnail given
        // expandProgress.
        val subtitle = if (meta?.author != null && expandProgress != null) {
            stringResource(R.string.thumbnail_caption_source)
        } else null

        // Without expandProgress, a remembered constant 0 keeps the title centred and the source
        // label hidden. It also stops the measure policy from being rebuilt on each recomposition.
        CreditBar(
            title = title,
            subtitle = subtitle,
            progress = expandProgress ?: remember { { 0f } },
            modifier = Modifier
                .align(Alignment.BottomCenter)
                .fillMaxWidth()
                .background(Color.Black.copy(alpha = 0.6f)),
        )
    }
}
