/*
 * Singleton Submission case NotAttached, also reachable as Submission.NotAttached. Any two
 * instances of this final class compare equal, and hashCode returns one fixed value to match.
 */
package eu.velrerio.apl.upgrade.subscription;

public final class SubscriptionState$Submission$NotAttached implements SubscriptionState.Submission {
    public static final SubscriptionState$Submission$NotAttached INSTANCE = new SubscriptionState$Submission$NotAttached();

    @Override
    public final boolean equals(Object other) {
        return this == other || other instanceof SubscriptionState$Submission$NotAttached;
    }

    @Override
    public final int hashCode() {
        return 1048862476;
    }

    @Override
    public final String toString() {
        return "NotAttached";
    }
}
