/*
 * Value type pairing a long sequence number with an Instant. Two candidates are equal only when
 * both fields match, and hashCode combines the same two fields so it stays consistent with equals.
 */
package eu.velrerio.apl.watch.core.server;

import java.time.Instant;

/** One logged alert hit: its sequence number and when it was observed. */
public final class WatchAlertCatchUp$Candidate {
    public final long seq;
    public final Instant observedAt;

    public WatchAlertCatchUp$Candidate(long seq, Instant observedAt) {
        this.seq = seq;
        this.observedAt = observedAt;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof WatchAlertCatchUp$Candidate) {
                WatchAlertCatchUp$Candidate watchAlertCatchUp$Candidate = (WatchAlertCatchUp$Candidate) obj;
                if (this.seq != watchAlertCatchUp$Candidate.seq || !this.observedAt.equals(watchAlertCatchUp$Candidate.observedAt)) {
                    return false;
                }
            } else {
                return false;
            }
        }
        return true;
    }

    public final int hashCode() {
        // Computed as 31 times hash(seq) plus hash(observedAt). For example, seq 2 has
        // Long.hashCode 2, so the result is 62 plus the Instant's hash.
        return this.observedAt.hashCode() + (Long.hashCode(this.seq) * 31);
    }

    public final String toString() {
        return "Candidate(seq=" + this.seq + ", observedAt=" + this.observedAt + ")";
    }
}
