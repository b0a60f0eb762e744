/*
 * Empty interface with no members; it adds no behaviour of its own.
 */
package eu.velrerio.apl.map.ui;

public interface MapFragment_GeneratedInjector {
}
