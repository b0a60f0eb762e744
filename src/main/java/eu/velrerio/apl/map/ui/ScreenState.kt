/*
 * Snapshots the rendered fields of a NativeMapViewModel.State when constructed and gives the copy
 * value semantics over exactly those twelve fields, so any State field not copied here is ignored
 * by comparison. equals and hashCode cover the same fields, which keeps equal snapshots hashing
 * alike, and toString lists them all.
 */
package eu.velrerio.apl.map.ui

/**
 * The values of [NativeMapViewModel.State] that the screen renders, compared field by field.
 */
internal class ScreenState(state: NativeMapViewModel.State) {

    val tagline = state.tagline
    val isPro = state.isPro
    val style = state.style
    val toggles = state.toggles
    val overlays = state.overlays
    val overlaySpecs = state.overlaySpecs
    val selection = state.selection
    val myLocation = state.myLocation
    val pinned = state.pinned
    val isolating = state.isolating
    val historyAction = state.historyAction
    val lastSeenMark = state.lastSeenMark

    /**
     * Reference identity short-circuits first, and because && binds tighter than ||, the field
     * checks run only after the type check succeeds.
     */
    override fun equals(other: Any?): Boolean =
        this === other
                || other is ScreenState
                && tagline == other.tagline
                && isPro == other.isPro
                && style == other.style
                && toggles == other.toggles
                && overlays == other.overlays
                && overlaySpecs == other.overlaySpecs
                && selection == other.selection
                && myLocation == other.myLocation
                && pinned == other.pinned
                && isolating == other.isolating
                && historyAction == other.historyAction
                && lastSeenMark == other.lastSeenMark

    /**
     * Folds the fields in declaration order with multiplier 31, for example hashes 1 and 2 for the
     * first two fields give 31 * 1 + 2 = 33.
     */
    override fun hashCode(): Int {
        var h = tagline.hashCode()
        h = 31 * h + isPro.hashCode()
        h = 31 * h + style.hashCode()
        h = 31 * h + toggles.hashCode()
        h = 31 * h + overlays.hashCode()
        h = 31 * h + overlaySpecs.hashCode()
        // Null fields add 0 to the hash at their step.
        h = 31 * h + (selection?.hashCode() ?: 0)
        h = 31 * h + (myLocation?.hashCode() ?: 0)
        h = 31 * h + pinned.hashCode()
        h = 31 * h + isolating.hashCode()
        h = 31 * h + (historyAction?.hashCode() ?: 0)
        h = 31 * h + (lastSeenMark?.hashCode() ?: 0)
        return h
    }

    override fun toString(): String =
        "ScreenState(tagline=$tagline, isPro=$isPro, style=$style, toggles=$toggles, overlays=$overlays, " +
                "overlaySpecs=$overlaySpecs, selection=$selection, myLocation=$myLocation, pinned=$pinned, " +
                "isolating=$isolating, historyAction=$historyAction, lastSeenMark=$lastSeenMark)"
}
