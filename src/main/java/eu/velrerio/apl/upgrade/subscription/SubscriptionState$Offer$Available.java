package eu.velrerio.apl.upgrade.subscription;

/**
 * Abstract; offers with data subclass it, unlike the Loading and Unavailable singletons.
 */
public abstract class SubscriptionState$Offer$Available implements SubscriptionState$Offer {
}
