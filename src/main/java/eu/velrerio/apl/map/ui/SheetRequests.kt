/*
 * Keeps the shown selection as a plain field and the pending SheetRequest as Compose state that
 * recomposition observes.
 */
package eu.velrerio.apl.map.ui

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue

internal class SheetRequests {
    var shown: NativeMapViewModel.Selected? = null

    var pending by mutableStateOf<SheetRequest?>(null)
}
