/*
 * Singleton Submission case Rejected, also exposed as Submission.Rejected. Equality depends only
 * on the type of the other object, and hashCode returns one fixed value.
 */
package eu.velrerio.apl.upgrade.subscription;

public final class SubscriptionState$Submission$Rejected implements SubscriptionState.Submission {
    public static final SubscriptionState$Submission$Rejected INSTANCE = new SubscriptionState$Submission$Rejected();

    @Override
    public final boolean equals(Object other) {
        return this == other || other instanceof SubscriptionState$Submission$Rejected;
    }

    @Override
    public final int hashCode() {
        return 2045819689;
    }

    @Override
    public final String toString() {
        return "Rejected";
    }
}
