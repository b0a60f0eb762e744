/*
 * Empty type that Hilt_FeederSettingsFragment.inject casts its fragment component to.
 */
package eu.velrerio.apl.feeder.ui.settings;

public interface FeederSettingsFragment_GeneratedInjector {
}
