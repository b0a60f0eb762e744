/*
 * Singleton Offer case Unavailable, also reachable as Offer.Unavailable and used by the billing
 * UNSUPPORTED state. Equality is by type only, and hashCode is a matching constant.
 */
package eu.velrerio.apl.upgrade.subscription;

public final class SubscriptionState$Offer$Unavailable implements SubscriptionState.Offer {
    public static final SubscriptionState$Offer$Unavailable INSTANCE = new SubscriptionState$Offer$Unavailable();

    @Override
    public final boolean equals(Object other) {
        return this == other || other instanceof SubscriptionState$Offer$Unavailable;
    }

    @Override
    public final int hashCode() {
        return 1944957959;
    }

    @Override
    public final String toString() {
        return "Unavailable";
    }
}
