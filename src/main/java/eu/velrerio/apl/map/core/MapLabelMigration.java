/*
 * Empty final class with no fields or methods.
 */
package eu.velrerio.apl.map.core;

public final class MapLabelMigration {}
