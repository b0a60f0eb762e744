/*
 * Pairs two lists of candidates. Equality compares both lists element by element in order, and
 * hashCode mixes both lists, so two classifications match only when every candidate sits in the
 * same list at the same position.
 */
package eu.velrerio.apl.watch.core.server;

import java.util.ArrayList;

/** Candidates split into those alerted individually and those summarized. */
public final class WatchAlertCatchUp$Classification {
    /**
     * Both lists are public, mutable and stored without copying, so a change to either list alters
     * equality and the hash.
     */
    public final ArrayList<WatchAlertCatchUp$Candidate> individual;
    public final ArrayList<WatchAlertCatchUp$Candidate> summarized;

    public WatchAlertCatchUp$Classification(ArrayList<WatchAlertCatchUp$Candidate> individual, ArrayList<WatchAlertCatchUp$Candidate> summarized) {
        this.individual = individual;
        this.summarized = summarized;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof WatchAlertCatchUp$Classification) {
                WatchAlertCatchUp$Classification watchAlertCatchUp$Classification = (WatchAlertCatchUp$Classification) obj;
                if (!this.individual.equals(watchAlertCatchUp$Classification.individual) || !this.summarized.equals(watchAlertCatchUp$Classification.summarized)) {
                    return false;
                }
            } else {
                return false;
            }
        }
        return true;
    }

    public final int hashCode() {
        // The hash is 31 times the individual list's hash plus the summarized list's hash. Because
        // of the weighting, moving candidates from one list to the other usually changes the hash.
        return this.summarized.hashCode() + (this.individual.hashCode() * 31);
    }

    public final String toString() {
        return "Classification(individual=" + this.individual + ", summarized=" + this.summarized + ")";
    }
}
