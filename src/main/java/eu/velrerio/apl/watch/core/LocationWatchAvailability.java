/*
 * Enum of six availability states with no fields or behaviour.
 */
package eu.velrerio.apl.watch.core;

public enum LocationWatchAvailability {
    AVAILABLE,
    TIER_EXCLUDED,
    NOT_LOADED,
    RESTRICTED,
    SESSION_UNUSABLE,
    REVOKED;

    LocationWatchAvailability() {
    }
}
