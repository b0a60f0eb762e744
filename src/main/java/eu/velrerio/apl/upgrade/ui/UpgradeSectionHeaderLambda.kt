/*
 * Draws a padded, full-width column that holds an icon-and-title row followed by a caller-supplied
 * content block. The class acts as column content that takes a scope, a composer and changed
 * flags.
 */
package eu.velrerio.apl.upgrade.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

/** Section title row + content slot. */
internal class UpgradeSectionHeaderLambda(
    private val content: @Composable ColumnScope.() -> Unit,
    private val tint: Color,
    private val icon: ImageVector,
    private val title: String,
) : Function3<ColumnScope, Composer?, Int, Unit> {
    /**
     * Both scope and changed are ignored, and the composer must not be null, or the !! below
     * throws NullPointerException.
     */
    override fun invoke(
        scope: ColumnScope,
        composer: Composer?,
        changed: Int,
    ) {
        // The body runs as a composable with the composer it is given.
        val body: @Composable () -> Unit = {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(18.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp),
            horizontalAlignment = Alignment.Start,
        ) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.spacedBy(10.dp),
            ) {
                // A tint of Color.Unspecified falls back to the theme's primary color; any other
                // tint, such as Color.Red, is used as it is.
                Icon(
                    icon,
                    contentDescription = null,
                    modifier = Modifier.size(24.dp),
                    tint = if (tint != Color.Unspecified) tint else MaterialTheme.colorScheme.primary,
                )
                Text(title, style = MaterialTheme.typography.titleMedium, fontWeight = FontWeight.SemiBold)
            }
            // content runs with the inner Column's scope as its receiver, not the scope argument,
            // so it is laid out below the title row with 8.dp spacing.
            content()
        }
        }
        // Calls the composable body directly as a plain function of the given composer, with 0 as
        // its changed flags.
        @Suppress("UNCHECKED_CAST")
        (body as (Composer, Int) -> Unit)(composer!!, 0)
    }
}
