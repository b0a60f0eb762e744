package eu.velrerio.apl.upgrade.subscription;

/**
 * Immutable value; offer and ownership must be non-null, because equals and hashCode dereference
 * them.
 */
public final class SubscriptionState {

    public final boolean supported;
    public final SubscriptionState$Offer offer;
    public final SubscriptionState$Ownership ownership;

    public SubscriptionState(boolean supported, SubscriptionState$Offer offer, SubscriptionState$Ownership ownership) {
        this.supported = supported;
        this.offer = offer;
        this.ownership = ownership;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof SubscriptionState)) return false;
        SubscriptionState that = (SubscriptionState) o;
        if (supported != that.supported) return false;
        if (!offer.equals(that.offer)) return false;
        if (!ownership.equals(that.ownership)) return false;
        // Submission is always Idle, so this check always passes and equality rests on the three
        // fields.
        return SubscriptionState$Submission$Idle.INSTANCE.equals(
                SubscriptionState$Submission$Idle.INSTANCE);
    }

    @Override
    public int hashCode() {
        int result = Boolean.hashCode(supported);
        result = 31 * result + offer.hashCode();
        result = 31 * result + ownership.hashCode();
        // Mixes in the fixed Idle hash, which keeps hashCode consistent with equals.
        result = 31 * result + SubscriptionState$Submission$Idle.INSTANCE.hashCode();
        return result;
    }

    @Override
    public String toString() {
        return "SubscriptionState(supported=" + supported
                + ", offer=" + offer
                + ", ownership=" + ownership
                + ", submission=" + SubscriptionState$Submission$Idle.INSTANCE + ")";
    }
}
