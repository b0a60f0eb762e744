/*
 * Renders one row of the aircraft list inside a lazy list. It looks up the row by index, marks it
 * selected when its hex equals selectedHex, and marks it pinned when the hex appears in pinned. It
 * then passes remembered click and detail callbacks on to AircraftRow.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package eu.velrerio.apl.map.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.focus.FocusOwner

internal class MapAircraftItemContent(
    private val items: List<ListRow>,
    private val selectedHex: String?,
    private val pinned: List<String>,
    private val silhouettes: Silhouettes,
    private val focusManager: FocusOwner,
    private val actions: MapListActions,
) {
    @Composable
    fun Item(
        item: LazyItemScope,
        index: Int,
    ): Unit = with(item) {
        // index must lie within items, or the list lookup throws.
        val row = items[index]
        val selected = row.aircraft.hex == selectedHex
        val pinnedHex = row.aircraft.hex in pinned
        // Keying remember on these values keeps the same callback across recompositions until one
        // of them changes.
        val onClick = remember(focusManager, actions, row) {
            focusAndSelect(focusManager, actions, row)
        }
        val onDetail = remember(actions, row) {
            openDetail(actions, row)
        }
        AircraftRow(
            row = row,
            selected = selected,
            pinned = pinnedHex,
            silhouettes = silhouettes,
            onClick = onClick,
            onDetail = onDetail,
        )
    }
}
