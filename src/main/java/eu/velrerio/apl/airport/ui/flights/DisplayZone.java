/*
 * Wraps a ZoneId with value equality, so a display zone can be compared and hashed by its zone
 * alone.
 */
package eu.velrerio.apl.airport.ui.flights;

import java.time.ZoneId;

/**
 * Wrapper for the zone to format clock times in.
 */
public final class DisplayZone {

    public final ZoneId zone;

    public DisplayZone(ZoneId zone) {
        this.zone = zone;
    }

    /**
     * Two instances are equal when their zones are equal; an instance holding a null zone throws
     * NullPointerException from equals and hashCode.
     */
    public boolean equals(Object obj) {
        boolean equal;
        DisplayZone other;
        if (this == obj) {
            return true;
        }
        if (obj instanceof DisplayZone) {
            other = (DisplayZone) obj;
            equal = this.zone.equals(other.zone);
        } else {
            equal = false;
        }
        return equal;
    }

    public int hashCode() {
        return this.zone.hashCode();
    }

    public String toString() {
        return "DisplayZone(zone=" + this.zone + ")";
    }
}
