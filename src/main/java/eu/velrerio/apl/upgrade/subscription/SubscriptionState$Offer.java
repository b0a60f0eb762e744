package eu.velrerio.apl.upgrade.subscription;

/**
 * Offer cases are Loading, Unavailable, or a subclass of Available.
 */
public interface SubscriptionState$Offer {
}
