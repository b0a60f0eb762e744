package eu.velrerio.apl.watch.ui.details;

/**
 * Empty interface with no members, so implementing it adds no methods or state.
 */
public interface WatchDetailsFragment_GeneratedInjector {
}
