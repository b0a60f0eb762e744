/*
 * Stands for the ContractFailure outcome of AirportAggregation through a stateless shared
 * INSTANCE; equality is by class, so any other instance also matches, and the hash is a fixed
 * constant.
 */
package eu.velrerio.apl.airport.core;

public final class AirportAggregation$ContractFailure implements AirportAggregation {
    public static final AirportAggregation$ContractFailure INSTANCE = new AirportAggregation$ContractFailure();

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        return obj instanceof AirportAggregation$ContractFailure;
    }

    public final int hashCode() {
        return 639009835;
    }

    public final String toString() {
        return "ContractFailure";
    }
}
