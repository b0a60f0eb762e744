/*
 * Empty interface with no members of its own.
 */
package eu.velrerio.apl.watch.ui;

public interface WatchListFragment_GeneratedInjector {
}
