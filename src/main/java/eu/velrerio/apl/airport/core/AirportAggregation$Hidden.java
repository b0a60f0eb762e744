/*
 * Stands for the Hidden outcome of AirportAggregation through a stateless shared INSTANCE; any
 * instance of this class is equal to it, and all share one fixed hash.
 */
package eu.velrerio.apl.airport.core;

public final class AirportAggregation$Hidden implements AirportAggregation {
    public static final AirportAggregation$Hidden INSTANCE = new AirportAggregation$Hidden();

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        return obj instanceof AirportAggregation$Hidden;
    }

    public final int hashCode() {
        return 2120116279;
    }

    public final String toString() {
        return "Hidden";
    }
}
