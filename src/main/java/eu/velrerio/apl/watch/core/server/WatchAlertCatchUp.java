/*
 * Holds two fixed durations, WORKER_FLEX at ten minutes and GRACE at fifteen. Both are built once
 * when the class loads.
 */
package eu.velrerio.apl.watch.core.server;

import java.time.Duration;

public abstract class WatchAlertCatchUp {

    public static final Duration GRACE;
    public static final Duration WORKER_FLEX;

    static {
        Duration ofMinutes = Duration.ofMinutes(10);
        ofMinutes.getClass();
        WORKER_FLEX = ofMinutes;
        Duration ofMinutes2 = Duration.ofMinutes(15);
        ofMinutes2.getClass();
        GRACE = ofMinutes2;
    }
}
