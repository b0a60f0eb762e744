/*
 * Empty interface with no methods, so implementing it adds no obligations.
 */
package eu.velrerio.apl.feeder.ui;

public interface FeederListFragment_GeneratedInjector {
}
