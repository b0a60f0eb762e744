/*
 * Chooses the WatchServerLabel for a watch's server status, or returns null when no label applies.
 * Only the forStale case can produce a label. A server that is held and paused has its pause
 * reason mapped through pauseReasonMap. A server that is held in any other state gets null. Any
 * other server has its rejection mapped through rejectionMap.
 */
package eu.velrerio.apl.watch.ui;

import coil3.EventListener$Factory$$ExternalSyntheticLambda0;

import eu.velrerio.apl.watch.core.server.WatchServerStatus;
import eu.velrerio.apl.watch.core.types.Watch;

public final class AltitudeBandUnit$Companion {
    public static WatchServerLabel of(Watch.Status status, boolean forStale) {
        int ordinal;
        if (forStale) {
            WatchServerStatus server = status.getServer();
            if (server != null && server.isHeld && server.status == WatchServerStatus.Status.PAUSED) {
                WatchServerStatus.PauseReason pauseReason = server.pauseReason;
                // A null reason becomes -1. That value skips the specific cases and ends at
                // NOT_CHECKED.
                if (pauseReason == null) {
                    ordinal = -1;
                } else {
                    // The map gives 1 to 5 for the constants it sets; any slot it never set reads
                    // 0.
                    ordinal = WatchServerLabel$Companion$WhenMappings.pauseReasonMap[pauseReason.ordinal()];
                }
                if (ordinal != -1) {
                    if (ordinal == 1) {
                        return WatchServerLabel.NOT_CHECKED_OVER_LIMIT;
                    }
                    if (ordinal == 2) {
                        return WatchServerLabel.NOT_CHECKED_LEASE;
                    }
                    if (ordinal == 3) {
                        return WatchServerLabel.NOT_CHECKED_RESTRICTED;
                    }
                    if (ordinal == 4) {
                        return WatchServerLabel.NOT_CHECKED_TIER;
                    }
                    // Only 5 reaches NOT_CHECKED below; any other value, such as 0, returns null.
                    if (ordinal != 5) {
                        EventListener$Factory$$ExternalSyntheticLambda0.m();
                        return null;
                    }
                }
                return WatchServerLabel.NOT_CHECKED;
            }
            // A held server that is not paused gets no label.
            if (server != null && server.isHeld) {
                return null;
            }
            if (server != null) {
                WatchServerStatus.Rejection rejection = server.rejection;
                // A null server or a null rejection both give -1, which means WAITING. Mapped
                // values 1 and 2 give the two rejection labels, and anything else returns null.
                if (rejection == null) {
                    ordinal = -1;
                } else {
                    ordinal = WatchServerLabel$Companion$WhenMappings.rejectionMap[rejection.ordinal()];
                }
            } else {
                ordinal = -1;
            }
            if (ordinal != -1) {
                if (ordinal != 1) {
                    if (ordinal != 2) {
                        EventListener$Factory$$ExternalSyntheticLambda0.m();
                        return null;
                    }
                    return WatchServerLabel.REJECTED_STORAGE;
                }
                return WatchServerLabel.REJECTED_INVALID;
            }
            return WatchServerLabel.WAITING;
        }
        return null;
    }
}
