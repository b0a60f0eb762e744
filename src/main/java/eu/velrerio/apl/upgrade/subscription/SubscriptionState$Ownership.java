package eu.velrerio.apl.upgrade.subscription;

/**
 * Ownership cases are None or a subclass of Owned.
 */
public interface SubscriptionState$Ownership {
}
