/*
 * Singleton Submission case Updating, also exposed as Submission.Updating. Any instance of this
 * final class equals any other, and the constant hashCode keeps hashing consistent with that.
 */
package eu.velrerio.apl.upgrade.subscription;

public final class SubscriptionState$Submission$Updating implements SubscriptionState.Submission {
    public static final SubscriptionState$Submission$Updating INSTANCE = new SubscriptionState$Submission$Updating();

    @Override
    public final boolean equals(Object other) {
        return this == other || other instanceof SubscriptionState$Submission$Updating;
    }

    @Override
    public final int hashCode() {
        return -318050831;
    }

    @Override
    public final String toString() {
        return "Updating";
    }
}
