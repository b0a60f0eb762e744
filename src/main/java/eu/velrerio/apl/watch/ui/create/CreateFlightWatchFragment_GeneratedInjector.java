/*
 * Empty interface with no members, so implementing it adds no methods or state.
 */
package eu.velrerio.apl.watch.ui.create;

public interface CreateFlightWatchFragment_GeneratedInjector {
}
