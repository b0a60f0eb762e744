/*
 * Empty interface with no methods, so implementing it adds no obligations.
 */
package eu.velrerio.apl.main.ui.main;

public interface MainFragment_GeneratedInjector {
}
