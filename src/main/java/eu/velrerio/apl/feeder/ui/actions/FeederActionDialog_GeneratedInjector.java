/*
 * Empty type that Hilt_FeederActionDialog.inject casts its fragment component to.
 */
package eu.velrerio.apl.feeder.ui.actions;

public interface FeederActionDialog_GeneratedInjector {
}
