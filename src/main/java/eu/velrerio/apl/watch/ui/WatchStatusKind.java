/*
 * Lists three status kinds: server text, live and age.
 */
package eu.velrerio.apl.watch.ui;

public enum WatchStatusKind {
    SERVER_TEXT,
    LIVE,
    AGE
}
