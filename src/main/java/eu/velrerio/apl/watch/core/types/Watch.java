/*
 * Read-only accessors for a watch's id, note, added time, revision counters and notification flag.
 */
package eu.velrerio.apl.watch.core.types;

import java.time.Instant;

public interface Watch {

    long getDefinitionRevision();

    long getLocalGeneration();

    Instant getAddedAt();

    String getId();

    String getNote();

    boolean isNotificationEnabled();
}
