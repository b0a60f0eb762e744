/*
 * Status view of one watch: the watch itself, its server status, its last hit and a tracked set.
 * getId and getNote forward to getWatch() by default.
 */
package eu.velrerio.apl.watch.core.types;

import eu.velrerio.apl.watch.core.history.WatchCheck;
import eu.velrerio.apl.watch.core.server.WatchServerStatus;

import java.util.Set;

public interface Watch$Status {

    WatchCheck getLastHit();

    default String getId() {
        return getWatch().getId();
    }

    default String getNote() {
        return getWatch().getNote();
    }

    Watch getWatch();

    WatchServerStatus getServer();

    Set getTracked();
}
