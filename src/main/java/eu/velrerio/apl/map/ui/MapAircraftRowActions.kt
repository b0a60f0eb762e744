@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package eu.velrerio.apl.map.ui

import androidx.compose.ui.focus.FocusOwner

// The row actions the first commit's MapAircraftItemContent builds, written from it.

/** A tap on [row]: the search field gives up its focus (the keyboard closes) and the row's aircraft is selected. */
internal fun focusAndSelect(focusManager: FocusOwner, actions: MapListActions, row: ListRow): () -> Unit = {
    focusManager.clearFocus(false)
    actions.onAircraftClick(row.aircraft.hex)
}

/** A long press on [row]: the list's long-click action (the pin) for its aircraft. */
internal fun openDetail(actions: MapListActions, row: ListRow): () -> Unit = {
    actions.onAircraftLongClick(row.aircraft.hex)
}
