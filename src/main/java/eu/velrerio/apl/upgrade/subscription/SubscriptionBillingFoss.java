/*
 * Supplies a subscription state that never changes: state is a flow that emits the UNSUPPORTED
 * value once, with no offer and no ownership, then completes.
 */
package eu.velrerio.apl.upgrade.subscription;

import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowKt;

public final class SubscriptionBillingFoss {

    public final Flow<SubscriptionState> state = FlowKt.flowOf(UNSUPPORTED);

    public static final SubscriptionState UNSUPPORTED = new SubscriptionState(
            false,
            SubscriptionState$Offer$Unavailable.INSTANCE,
            SubscriptionState$Ownership$None.INSTANCE
    );
}
