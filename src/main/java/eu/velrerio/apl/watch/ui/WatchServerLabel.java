/*
 * Labels for a watch's server state, each carrying the string resource id of its text.
 * Companion.of chooses a label from a Watch status or returns null.
 */
package eu.velrerio.apl.watch.ui;

import eu.velrerio.apl.R;

public enum WatchServerLabel {
    NOT_CHECKED_OVER_LIMIT(R.string.watch_server_not_checked_over_limit),
    NOT_CHECKED_LEASE(R.string.watch_server_not_checked_lease),
    NOT_CHECKED_RESTRICTED(R.string.watch_server_not_checked_restricted),
    NOT_CHECKED_TIER(R.string.watch_server_not_checked_tier),
    NOT_CHECKED(R.string.watch_server_not_checked),
    REJECTED_INVALID(R.string.watch_server_rejected_invalid),
    REJECTED_STORAGE(R.string.watch_server_rejected_storage),
    WAITING(R.string.watch_server_waiting);

    public static final AltitudeBandUnit$Companion Companion = new AltitudeBandUnit$Companion();
    /**
     * An Android string resource id taken from R.string; it must be resolved against resources to
     * get the text.
     */
    public final int textRes;

    WatchServerLabel(int textRes) {
        this.textRes = textRes;
    }
}
