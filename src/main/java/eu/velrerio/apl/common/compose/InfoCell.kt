/*
 * Renders a two-line information cell (a small title above a smaller subtitle), and builds the
 * window insets for app content. The title's look depends on two flags: isError draws it on a
 * rounded error-coloured surface, and isMonospace switches its font to monospace.
 */
package eu.velrerio.apl.common.compose

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.displayCutout
import androidx.compose.foundation.layout.exclude
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.systemBars
import androidx.compose.foundation.layout.union
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import eu.velrerio.apl.R

@Composable
fun InfoCell(
    title: String,
    subtitle: String,
    modifier: Modifier,
    isError: Boolean = false,
    isMonospace: Boolean = false,
) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // Both title branches share this style. Passing null leaves the font family unspecified
        // rather than forcing one.
        val titleStyle = MaterialTheme.typography.bodySmall.copy(fontFamily = if (isMonospace) FontFamily.Monospace else null)
        // This branch sets no maxLines or overflow, so an error title may wrap onto several lines.
        // A normal title never does.
        if (isError) {
            Surface(
                shape = RoundedCornerShape(4.dp),
                color = MaterialTheme.colorScheme.errorContainer,
                contentColor = MaterialTheme.colorScheme.onErrorContainer,
            ) {
                Text(
                    text = title,
                    style = titleStyle,
                    modifier = Modifier.padding(horizontal = 4.dp, vertical = 2.dp),
                )
            }
        } else {
            // A normal title is kept to one line and cut with an ellipsis, so long values never
            // push the subtitle down.
            Text(
                text = title,
                color = MaterialTheme.colorScheme.onSurface,
                style = titleStyle,
                overflow = TextOverflow.Ellipsis,
                softWrap = false,
                maxLines = 1,
            )
        }

        // No colour is set here, so the subtitle takes whatever content colour surrounds the cell.
        Text(
            text = subtitle,
            style = MaterialTheme.typography.labelSmall,
        )
    }
}

// System bars plus display cutout, optionally leaving the navigation bars out
@Composable
fun aplContentWindowInsets(excludeNavigationBars: Boolean = false): WindowInsets = if (excludeNavigationBars) {
    // The union takes the larger inset on each side; exclude then subtracts the navigation bar
    // amount from that result.
    WindowInsets.systemBars.union(WindowInsets.displayCutout).exclude(WindowInsets.navigationBars)
} else {
    WindowInsets.systemBars.union(WindowInsets.displayCutout)
}
