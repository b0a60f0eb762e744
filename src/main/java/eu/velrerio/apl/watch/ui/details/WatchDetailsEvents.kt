package eu.velrerio.apl.watch.ui.details

/** One-shot events of the watch details screen. */
sealed interface WatchDetailsEvents {
    /** Aircraft history isn't in the user's plan: the screen offers the upgrade. */
    data object HistoryUpsell : WatchDetailsEvents

    /** Asks the user to confirm removing the watch [watchId]. */
    data class RemovalConfirmation(val watchId: String?) : WatchDetailsEvents
}
