/*
 * Compares two Watch$Status values by a key chosen through kind. For kind 0, historyLastSeen maps
 * watch ids to Instants; for any other kind it maps ids to WatchActivityTimeline. The map supplied
 * must therefore match the kind, or the casts fail.
 */
package eu.velrerio.apl.watch.ui;

import eu.velrerio.apl.watch.core.history.WatchActivityTimeline;
import eu.velrerio.apl.watch.core.types.Watch$Status;

import java.time.Instant;
import java.util.Comparator;
import java.util.Map;

public final /* synthetic */ class WatchListViewModelKt$sortedFor$$inlined$compareBy$1 implements Comparator {
    public final /* synthetic */ Map historyLastSeen;
    public final /* synthetic */ int kind;

    public WatchListViewModelKt$sortedFor$$inlined$compareBy$1(Map map, int kind) {
        this.kind = kind;
        this.historyLastSeen = map;
    }

    @Override
    public final int compare(Object first, Object second) {
        int i = this.kind;
        Map map = this.historyLastSeen;
        boolean z = false;
        switch (i) {
            case 0:
                // Compares the "has no last-seen time" flags. false orders before true, so watches
                // seen at least once come before those never seen.
                return ((Comparable) Boolean.valueOf(RadiusStops.lastSeenAt((Watch$Status) first, (Instant) map.get(((Watch$Status) first).getId())) == null)).compareTo(Boolean.valueOf(RadiusStops.lastSeenAt((Watch$Status) second, (Instant) map.get(((Watch$Status) second).getId())) == null ? true : z));
            default:
                WatchActivityTimeline secondTimeline = (WatchActivityTimeline) map.get(((Watch$Status) second).getId());
                // Comparing second's hours to first's gives descending order, and a missing
                // timeline counts as 0. Example: first 3 hours, second 7; 7 compareTo 3 is
                // positive, so the 3-hour watch goes after.
                Integer valueOf = secondTimeline != null ? Integer.valueOf(secondTimeline.getActiveHours()) : 0;
                WatchActivityTimeline firstTimeline = (WatchActivityTimeline) map.get(((Watch$Status) first).getId());
                return ((Comparable) valueOf).compareTo(firstTimeline != null ? Integer.valueOf(firstTimeline.getActiveHours()) : 0);
        }
    }
}
