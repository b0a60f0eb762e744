package eu.velrerio.apl.map.ui

import kotlinx.coroutines.flow.update

suspend fun NativeMapViewModel.placeAreaDraft(lat: Double, lon: Double, id: Long) {
        // The draft is placed (or moved) at once; a new one takes [id] as its session and its id.
        _areaDraft.update { draft ->
            draft?.copy(id = id, latitude = lat, longitude = lon)
                ?: NativeMapViewModel.AreaDraft(session = id, id = id, latitude = lat, longitude = lon, label = "", labelEdited = false)
        }
        val label = locationWatchCreator.labelFor(lat, lon)

        // The label lookup suspends, so it applies only to the same unedited draft.
        _areaDraft.update { draft ->
            if (draft == null || draft.id != id || draft.labelEdited) draft
            else draft.copy(label = label)
        }
    }
