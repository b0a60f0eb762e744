/*
 * Empty interface; Hilt_MapSettingsFragment casts its component to this type before casting it on
 * to the concrete component class.
 */
package eu.velrerio.apl.map.ui.settings;

public interface MapSettingsFragment_GeneratedInjector {
}
