/*
 * Stateless event with one shared INSTANCE. Every object of this class counts as equal, and the
 * fixed hash keeps hashCode consistent with that equality, so the event can serve as a map key or
 * be compared against INSTANCE.
 */
package eu.velrerio.apl.watch.ui;

/** Event asking the UI to request the notification permission. */
public final class WatchListEvents$RequestNotificationPermission {
    public static final WatchListEvents$RequestNotificationPermission INSTANCE = new WatchListEvents$RequestNotificationPermission();

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof WatchListEvents$RequestNotificationPermission)) {
            return false;
        }
        return true;
    }

    public final int hashCode() {
        return 1707477800;
    }

    public final String toString() {
        return "RequestNotificationPermission";
    }
}
