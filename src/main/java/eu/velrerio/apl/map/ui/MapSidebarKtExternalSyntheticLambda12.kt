/*
 * Renders either an empty-list item or a button row, depending on which public constructor built
 * the instance. Each constructor fixes classId and puts its payload in the untyped firstValue and
 * secondValue fields. The bodies cast these fields back to concrete types, and those casts hold
 * only because each constructor pairs its classId with matching argument types.
 */
package eu.velrerio.apl.map.ui

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector

import eu.velrerio.apl.common.settings.UpgradeChip
import eu.velrerio.apl.map.core.MapSidebarData.Controls

class MapSidebarKtExternalSyntheticLambda12 private constructor(
    private val classId: Int,
    private val flag: Boolean,
    private val firstValue: Any,
    private val secondValue: Any,
    private val callback: () -> kotlin.Unit
) : Function3<Any?, Any?, Any?, kotlin.Unit> {
    /**
     * Sets classId 0. fillWidth becomes flag and chooses width-only or full-size filling, and
     * onAction is forwarded to EmptyList.
     */
    constructor(fillWidth: Boolean, controls: Controls, filters: MapListFilters, onAction: () -> kotlin.Unit) : this(
        0,
        fillWidth,
        controls,
        filters,
        onAction
    )

    /**
     * Sets classId 1. labelRes is shown directly as the text, and pro becomes flag. As a result,
     * onTap is used only when pro is true, through UpgradeChip.
     */
    constructor(icon: ImageVector, labelRes: String, pro: Boolean, onTap: () -> kotlin.Unit) : this(
        1,
        pro,
        icon,
        labelRes,
        onTap
    )

    private val emptyListItem: @Composable LazyItemScope.() -> kotlin.Unit = {
        Box(
            modifier = if (flag) Modifier.fillParentMaxWidth() else Modifier.fillParentMaxSize(),
            contentAlignment = Alignment.Center,
        ) {
            EmptyList(firstValue as Controls, secondValue as MapListFilters, callback)
        }
    }

    /**
     * The label takes weight 1f, so it fills the remaining row width and pushes any chip to the
     * end.
     */
    private val buttonContent: @Composable RowScope.() -> kotlin.Unit = {
        Icon(
            imageVector = firstValue as ImageVector,
            contentDescription = null,
            modifier = Modifier.size(ButtonDefaults.IconSize),
        )
        Spacer(Modifier.width(ButtonDefaults.IconSpacing))
        Text(text = secondValue as String, modifier = Modifier.weight(1f))
        if (flag) {
            UpgradeChip(callback)
        }
    }

    /**
     * Any classId other than 0 selects buttonContent. Only 0 and 1 are ever set through the public
     * constructors.
     */
    override fun invoke(p0: Any?, p1: Any?, p2: Any?) {
        val content: Any = when (classId) {
            0 -> emptyListItem
            else -> buttonContent
        }
        // Composable lambdas are compiled to functions taking the receiver, the Composer and the changed flags
        @Suppress("UNCHECKED_CAST")
        (content as Function3<Any?, Composer, Int, kotlin.Unit>).invoke(p0, p1 as Composer, p2 as Int)
    }
}
