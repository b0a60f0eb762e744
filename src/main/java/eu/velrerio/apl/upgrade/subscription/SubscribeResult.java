/*
 * Interface with no members, implemented by the AlreadyOwned, Canceled, Launched and Unavailable
 * singletons.
 */
package eu.velrerio.apl.upgrade.subscription;

public interface SubscribeResult {
}
