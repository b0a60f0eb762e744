package eu.velrerio.apl.upgrade.subscription;

/**
 * Abstract; owned states with data subclass it, unlike the None singleton.
 */
public abstract class SubscriptionState$Ownership$Owned implements SubscriptionState$Ownership {
}
