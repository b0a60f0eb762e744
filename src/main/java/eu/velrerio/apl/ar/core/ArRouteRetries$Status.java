/*
 * Common marker type implemented by Final, InFlight and RetryAt; it declares no methods.
 */
package eu.velrerio.apl.ar.core;

public interface ArRouteRetries$Status {
}
