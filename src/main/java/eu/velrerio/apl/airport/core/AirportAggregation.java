/*
 * Declares no members; Shown, Hidden and ContractFailure implement it.
 */
package eu.velrerio.apl.airport.core;

public interface AirportAggregation {
}
