/*
 * Declares four size categories, in ordinal order LARGE, MEDIUM, SMALL, OTHER.
 */
package eu.velrerio.apl.airport.core;

public enum Airport$Size {
    LARGE,
    MEDIUM,
    SMALL,
    OTHER
}
