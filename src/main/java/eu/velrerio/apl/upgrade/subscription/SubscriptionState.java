/*
 * Immutable value holding whether subscriptions are supported, the current offer and the
 * ownership, each drawn from the nested Offer and Ownership cases. equals, hashCode and toString
 * also fold in a submission that is fixed to Idle, so it never distinguishes two states.
 */
package eu.velrerio.apl.upgrade.subscription;

public final class SubscriptionState {

    public final boolean supported;
    public final Offer offer;
    public final Ownership ownership;

    /**
     * Nothing is checked for null. equals and hashCode call methods on offer and ownership, so
     * both must be non-null or those calls throw NullPointerException.
     */
    public SubscriptionState(boolean supported, Offer offer, Ownership ownership) {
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
        // Idle compared with itself is true, so once the three fields match, the states are equal.
        return SubscriptionState$Submission$Idle.INSTANCE.equals(
                SubscriptionState$Submission$Idle.INSTANCE);
    }

    @Override
    public int hashCode() {
        int result = Boolean.hashCode(supported);
        result = 31 * result + offer.hashCode();
        result = 31 * result + ownership.hashCode();
        // Example: UNSUPPORTED hashes as ((Boolean.hashCode(false)*31 + Unavailable hash)*31 +
        // None hash)*31 + Idle hash, and int overflow wraps silently.
        result = 31 * result + SubscriptionState$Submission$Idle.INSTANCE.hashCode();
        return result;
    }

    @Override
    public String toString() {
        // Example output: SubscriptionState(supported=false, offer=Unavailable, ownership=None,
        // submission=Idle).
        return "SubscriptionState(supported=" + supported
                + ", offer=" + offer
                + ", ownership=" + ownership
                + ", submission=" + SubscriptionState$Submission$Idle.INSTANCE + ")";
    }

    public interface Offer {
        SubscriptionState$Offer$Loading Loading = SubscriptionState$Offer$Loading.INSTANCE;
        SubscriptionState$Offer$Unavailable Unavailable = SubscriptionState$Offer$Unavailable.INSTANCE;

        /**
         * Abstract base for further Offer cases; unlike Loading and Unavailable, it has no
         * constant instance here.
         */
        abstract class Available implements Offer {
        }
    }

    public interface Ownership {
        SubscriptionState$Ownership$None None = SubscriptionState$Ownership$None.INSTANCE;

        abstract class Owned implements Ownership {
        }
    }

    /**
     * Submission cases are Idle, NotAttached, PendingInPlay, Rejected and Updating.
     */
    public interface Submission {
        SubscriptionState$Submission$Idle Idle = SubscriptionState$Submission$Idle.INSTANCE;
        SubscriptionState$Submission$NotAttached NotAttached = SubscriptionState$Submission$NotAttached.INSTANCE;
        SubscriptionState$Submission$PendingInPlay PendingInPlay = SubscriptionState$Submission$PendingInPlay.INSTANCE;
        SubscriptionState$Submission$Rejected Rejected = SubscriptionState$Submission$Rejected.INSTANCE;
        SubscriptionState$Submission$Updating Updating = SubscriptionState$Submission$Updating.INSTANCE;
    }
}
