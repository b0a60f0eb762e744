/*
 * Holds a title, icon, modifier, tint, card colors and a column content block for
 * UpgradeSectionCard, and draws that card each time it is invoked with a composer.
 */
package eu.velrerio.apl.upgrade.ui

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material3.CardColors
import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector

internal class UpgradeSectionCardLambda(
    private val title: String,
    private val icon: ImageVector,
    private val modifier: Modifier,
    private val tint: Color,
    private val colors: CardColors,
    private val content: Function3<ColumnScope, Composer?, Int, Unit>,
    private val changedFlags: Int,
    private val defaultFlags: Int,
) : Function2<Composer, Int, Unit> {
    override fun invoke(composer: Composer, changed: Int) {
        // The changed argument of invoke is not used; the stored changedFlags gets bit 1 set, so 2
        // becomes 3, and defaultFlags is forwarded unchanged.
        UpgradeSectionCard(
            title,
            icon,
            modifier,
            tint,
            colors,
            content,
            composer,
            updateChangedFlags(changedFlags or 1),
            defaultFlags,
        )
    }
}
