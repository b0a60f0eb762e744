/*
 * Singleton Submission case PendingInPlay, also exposed as Submission.PendingInPlay. equals
 * matches by runtime type alone, so extra instances still equal INSTANCE, and hashCode is a
 * constant consistent with it.
 */
package eu.velrerio.apl.upgrade.subscription;

public final class SubscriptionState$Submission$PendingInPlay implements SubscriptionState.Submission {
    public static final SubscriptionState$Submission$PendingInPlay INSTANCE = new SubscriptionState$Submission$PendingInPlay();

    @Override
    public final boolean equals(Object other) {
        return this == other || other instanceof SubscriptionState$Submission$PendingInPlay;
    }

    @Override
    public final int hashCode() {
        return 1791452837;
    }

    @Override
    public final String toString() {
        return "PendingInPlay";
    }
}
