/*
 * Declares no members, so implementing it adds no methods to provide.
 */
package eu.velrerio.apl.watch.core.db.types;

public interface WatchType {
}
