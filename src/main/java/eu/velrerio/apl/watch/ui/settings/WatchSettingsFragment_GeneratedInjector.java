package eu.velrerio.apl.watch.ui.settings;

/**
 * Empty interface with no members, so implementing it adds no methods or state.
 */
public interface WatchSettingsFragment_GeneratedInjector {
}
