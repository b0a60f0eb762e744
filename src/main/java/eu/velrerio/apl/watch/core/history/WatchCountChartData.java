/*
 * Holds the list of counts behind a watch-count chart. Equality, hashing and the text form all
 * come from that list alone.
 */
package eu.velrerio.apl.watch.core.history;

import java.util.List;

public final class WatchCountChartData {
    /**
     * A raw List, stored as passed with no copy, so any later change to it shows through in equals
     * and hashCode.
     */
    public final List counts;

    public WatchCountChartData(List counts) {
        this.counts = counts;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof WatchCountChartData) {
                WatchCountChartData watchCountChartData = (WatchCountChartData) obj;
                if (this.counts.equals(watchCountChartData.counts)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        return this.counts.hashCode();
    }

    @Override
    public final String toString() {
        return "WatchCountChartData(counts=" + this.counts + ")";
    }
}
