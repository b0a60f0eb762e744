package eu.velrerio.apl.upgrade.subscription;

import eu.velrerio.apl.watch.core.db.WatchDatabase$special$$inlined$map$2;

public final class SubscriptionBillingFoss {

    /**
     * UNSUPPORTED is static, so it is set before this instance field reads it.
     */
    public final WatchDatabase$special$$inlined$map$2 state = new WatchDatabase$special$$inlined$map$2(14, UNSUPPORTED);

    /**
     * Fixed state: not supported, Unavailable offer and no ownership.
     */
    public static final SubscriptionState UNSUPPORTED = new SubscriptionState(
            false,
            SubscriptionState$Offer$Unavailable.INSTANCE,
            SubscriptionState$Ownership$None.INSTANCE
    );
}
