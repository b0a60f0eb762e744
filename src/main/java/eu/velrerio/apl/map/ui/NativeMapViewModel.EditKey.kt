package eu.velrerio.apl.map.ui

/** Identity of an editor session: the session, the edited watch and its persisted state. */
data class EditKey(val session: Long, val watchId: String, val original: AreaDraft.Original?)
