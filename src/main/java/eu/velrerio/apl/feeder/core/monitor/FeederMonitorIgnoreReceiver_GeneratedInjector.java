/*
 * Hilt's member-injection entry point for the ignore receiver's fields.
 */
package eu.velrerio.apl.feeder.core.monitor;

public interface FeederMonitorIgnoreReceiver_GeneratedInjector {
    void injectFeederMonitorIgnoreReceiver(FeederMonitorIgnoreReceiver receiver);
}
