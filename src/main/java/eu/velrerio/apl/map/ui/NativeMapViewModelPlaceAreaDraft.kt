package eu.velrerio.apl.map.ui

import kotlinx.coroutines.flow.update

suspend fun NativeMapViewModel.placeAreaDraft(lat: Double, lon: Double, id: Long) {
        val label = locationWatchCreator.labelFor(lat, lon)

        // The label lookup suspends, so it applies only to the same unedited draft.
        _areaDraft.update { draft ->
            if (draft == null || draft.id != id || draft.labelEdited) draft
            else draft.copy(label = label)
        }
    }
