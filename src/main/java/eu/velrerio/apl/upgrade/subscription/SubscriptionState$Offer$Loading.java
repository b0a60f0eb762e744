/*
 * Singleton Offer case Loading, also exposed as the Offer.Loading constant. Any instance of this
 * final class equals any other, and hashCode returns a fixed value consistent with that.
 */
package eu.velrerio.apl.upgrade.subscription;

public final class SubscriptionState$Offer$Loading implements SubscriptionState.Offer {
    public static final SubscriptionState$Offer$Loading INSTANCE = new SubscriptionState$Offer$Loading();

    @Override
    public final boolean equals(Object other) {
        return this == other || other instanceof SubscriptionState$Offer$Loading;
    }

    @Override
    public final int hashCode() {
        return 2069966963;
    }

    @Override
    public final String toString() {
        return "Loading";
    }
}
