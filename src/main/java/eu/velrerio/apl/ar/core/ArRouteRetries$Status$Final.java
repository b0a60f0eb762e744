/*
 * A singleton status with no data; any two Final objects compare equal.
 */
package eu.velrerio.apl.ar.core;

public final class ArRouteRetries$Status$Final implements ArRouteRetries$Status {
    public static final ArRouteRetries$Status$Final INSTANCE = new ArRouteRetries$Status$Final();

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        return obj instanceof ArRouteRetries$Status$Final;
    }

    public int hashCode() {
        // A fixed constant keeps hashCode consistent with equals, since every instance is equal to
        // every other.
        return 132942438;
    }

    public String toString() {
        return "Final";
    }
}
