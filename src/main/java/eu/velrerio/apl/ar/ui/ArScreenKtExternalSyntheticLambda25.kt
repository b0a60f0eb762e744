/*
 * Maps a stored string and a selector to a single text-rendering composable call. Selectors that
 * name another composable pass the string to it with updateChangedFlags(1). The rest draw a
 * Material Text directly, inside a guard that either runs the body or calls skipToGroupEnd.
 * Selector 13 is the default of the one-argument constructor, and any value above 16 or below 0
 * falls through to SectionTitle.
 */
package eu.velrerio.apl.ar.ui

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.LocalColorScheme
import androidx.compose.material3.LocalTypography
import androidx.compose.material3.Text
import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

import eu.velrerio.apl.main.ui.navigation.AlertStrip
import eu.velrerio.apl.map.ui.GlanceOwnerLine
import eu.velrerio.apl.search.ui.AirportCodeChip
import eu.velrerio.apl.search.ui.AirportNote
import eu.velrerio.apl.upgrade.ui.NothingDetected
import eu.velrerio.apl.watch.ui.WatchNote
import eu.velrerio.apl.watch.ui.details.HourMessage
import eu.velrerio.apl.watch.ui.details.SectionTitle

class ArScreenKtExternalSyntheticLambda25(
    private val text: String,
    private val classId: Int,
) : (Composer, Int) -> Unit {

    /**
     * The one-argument form selects case 13, the centred caption below.
     */
    constructor(text: String) : this(text, 13)

    /**
     * The leading Int is discarded; only classId and text are kept.
     */
    constructor(ignored: Int, classId: Int, text: String) : this(text, classId)

    /**
     * changed is read only by the inline Text cases. Delegated cases pass updateChangedFlags(1)
     * instead of it.
     */
    override fun invoke(composer: Composer, changed: Int) {
        when (classId) {
            0 -> StatusChip(text, composer, updateChangedFlags(1))
            1 -> AlertStrip(text, composer, updateChangedFlags(1))
            // Shared guard: the body runs unless the low two bits of changed equal 2, and changed
            // and 1 is passed as the second argument. The else branch calls skipToGroupEnd so the
            // composer's group position stays in step when the body is skipped.
            2 ->
                if (composer.shouldExecute((changed and 3) != 2, changed and 1)) {
                    // Typography and colours are read from composition locals through
                    // composer.consume.
                    val bodyMedium = composer.consume(LocalTypography).bodyMedium
                    Text(text = text, style = bodyMedium)
                } else {
                    composer.skipToGroupEnd()
                }
            3 ->
                if (composer.shouldExecute((changed and 3) != 2, changed and 1)) {
                    // Cases 3, 6, 10, 12 and 14 are identical: a plain Text with default styling.
                    Text(text = text)
                } else {
                    composer.skipToGroupEnd()
                }
            4 -> GlanceOwnerLine(text, composer, updateChangedFlags(1))
            5 ->
                if (composer.shouldExecute((changed and 3) != 2, changed and 1)) {
                    // Single line with an ellipsis, so long strings are cut off rather than
                    // wrapped.
                    val titleMedium = composer.consume(LocalTypography).titleMedium
                    Text(
                        text = text,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                        style = titleMedium,
                    )
                } else {
                    composer.skipToGroupEnd()
                }
            6 ->
                if (composer.shouldExecute((changed and 3) != 2, changed and 1)) {
                    Text(text = text)
                } else {
                    composer.skipToGroupEnd()
                }
            7 ->
                if (composer.shouldExecute((changed and 3) != 2, changed and 1)) {
                    // Monospaced labelMedium with 6 dp horizontal and 2 dp vertical padding.
                    // softWrap false together with maxLines 1 keeps it on one line.
                    val style = composer.consume(LocalTypography).labelMedium.copy(fontFamily = FontFamily.Monospace)
                    val modifier = Modifier.padding(horizontal = 6.dp, vertical = 2.dp)
                    Text(
                        text = text,
                        modifier = modifier,
                        softWrap = false,
                        maxLines = 1,
                        style = style,
                    )
                } else {
                    composer.skipToGroupEnd()
                }
            8 -> AirportCodeChip(text, composer, updateChangedFlags(1))
            9 -> AirportNote(text, composer, updateChangedFlags(1))
            10 ->
                if (composer.shouldExecute((changed and 3) != 2, changed and 1)) {
                    Text(text = text)
                } else {
                    composer.skipToGroupEnd()
                }
            11 -> NothingDetected(text, composer, updateChangedFlags(1))
            12 ->
                if (composer.shouldExecute((changed and 3) != 2, changed and 1)) {
                    Text(text = text)
                } else {
                    composer.skipToGroupEnd()
                }
            13 ->
                if (composer.shouldExecute((changed and 3) != 2, changed and 1)) {
                    // Centred, full-width caption in labelSmall with the onSurfaceVariant colour
                    // and 8 dp of top padding.
                    val labelSmall = composer.consume(LocalTypography).labelSmall
                    val onSurfaceVariant = composer.consume(LocalColorScheme).onSurfaceVariant
                    val modifier = Modifier.fillMaxWidth().padding(top = 8.dp)
                    Text(
                        text = text,
                        modifier = modifier,
                        color = onSurfaceVariant,
                        textAlign = TextAlign.Center,
                        style = labelSmall,
                    )
                } else {
                    composer.skipToGroupEnd()
                }
            14 ->
                if (composer.shouldExecute((changed and 3) != 2, changed and 1)) {
                    Text(text = text)
                } else {
                    composer.skipToGroupEnd()
                }
            15 -> WatchNote(text, composer, updateChangedFlags(1))
            16 -> HourMessage(text, composer, updateChangedFlags(1))
            else -> SectionTitle(text, composer, updateChangedFlags(1))
        }
    }
}
