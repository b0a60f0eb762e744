/*
 * Comparator whose behaviour is chosen by classId. Case 2 orders HistoryTimeline.Span values by
 * their kind, compared as a Comparable. Every other value orders TrailPoint values by observedAt,
 * oldest first.
 */
package eu.velrerio.apl.map.core;

import eu.velrerio.apl.server.api.TrailPoint;

import java.util.Comparator;

public final class SelectedTrail$apply$$inlined$sortedBy$1 implements Comparator {
    public final int classId;

    public SelectedTrail$apply$$inlined$sortedBy$1(int classId) {
        this.classId = classId;
    }

    @Override
    public final int compare(Object o, Object o1) {
        switch (classId) {
            case 0:
                // Compares the times through Long.compareTo, so it cannot overflow the way
                // subtracting two long times could.
                return Long.valueOf(((TrailPoint) o).observedAt).compareTo(((TrailPoint) o1).observedAt);
            case 1:
                return Long.valueOf(((TrailPoint) o).observedAt).compareTo(((TrailPoint) o1).observedAt);
            case 2:
                // Both spans' kinds are compared with the kind's natural order.
                return ((Comparable) ((HistoryTimeline.Span) o).getKind())
                        .compareTo((Object) ((HistoryTimeline.Span) o1).getKind());
            default:
                return Long.valueOf(((TrailPoint) o).observedAt).compareTo(((TrailPoint) o1).observedAt);
        }
    }
}
