/*
 * Holds an AirportAggregation result made of a rows list, a truncated flag, an invalidTerms list
 * and a searchedAny flag, all stored as passed in. equals compares all four fields and uses each
 * list's own equals. Two results therefore match when both lists hold equal elements in the same
 * order and both flags agree.
 */
package eu.velrerio.apl.airport.core;

import androidx.compose.animation.Scale$$ExternalSyntheticOutline0;
import androidx.compose.ui.input.key.Key$$ExternalSyntheticOutline0;

import java.util.ArrayList;
import java.util.List;

public final class AirportAggregation$Shown implements AirportAggregation {

    public final ArrayList rows;
    public final boolean truncated;

    public final List invalidTerms;
    public final boolean searchedAny;

    /**
     * rows and invalidTerms must be non-null, because equals, hashCode and toString call methods
     * on them or print them.
     */
    public AirportAggregation$Shown(ArrayList rows, boolean truncated, List invalidTerms, boolean searchedAny) {
        this.rows = rows;
        this.truncated = truncated;
        this.invalidTerms = invalidTerms;
        this.searchedAny = searchedAny;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof AirportAggregation$Shown)) return false;
        AirportAggregation$Shown shown = (AirportAggregation$Shown) other;
        // Identity is checked first, then class, then each field; the lists are compared by
        // contents, not by reference.
        return this.rows.equals(shown.rows) && this.truncated == shown.truncated && this.invalidTerms.equals(shown.invalidTerms) && this.searchedAny == shown.searchedAny;
    }

    @Override
    public final int hashCode() {
        return Boolean.hashCode(this.searchedAny) + Key$$ExternalSyntheticOutline0.m(Scale$$ExternalSyntheticOutline0.m(this.rows.hashCode() * 31, 31, this.truncated), 31, this.invalidTerms);
    }

    @Override
    public final String toString() {
        // Prints both lists through their own toString, so large row lists make large strings.
        return "Shown(rows=" + this.rows + ", truncated=" + this.truncated + ", invalidTerms=" + this.invalidTerms + ", searchedAny=" + this.searchedAny + ")";
    }
}
