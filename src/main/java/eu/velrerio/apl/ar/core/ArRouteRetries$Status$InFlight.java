/*
 * A singleton status with no data; any two InFlight objects compare equal.
 */
package eu.velrerio.apl.ar.core;

public final class ArRouteRetries$Status$InFlight implements ArRouteRetries$Status {
    public static final ArRouteRetries$Status$InFlight INSTANCE = new ArRouteRetries$Status$InFlight();

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        return obj instanceof ArRouteRetries$Status$InFlight;
    }

    public int hashCode() {
        // A fixed constant keeps hashCode consistent with equals, because all instances are
        // interchangeable.
        return 469344005;
    }

    public String toString() {
        return "InFlight";
    }
}
