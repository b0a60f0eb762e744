/*
 * Singleton Submission case Idle, also exposed as Submission.Idle. SubscriptionState uses it as
 * the fixed submission in equals, hashCode and toString. Equality is by type, and the hash is
 * constant.
 */
package eu.velrerio.apl.upgrade.subscription;

public final class SubscriptionState$Submission$Idle implements SubscriptionState.Submission {
    public static final SubscriptionState$Submission$Idle INSTANCE = new SubscriptionState$Submission$Idle();

    @Override
    public final boolean equals(Object other) {
        return this == other || other instanceof SubscriptionState$Submission$Idle;
    }

    @Override
    public final int hashCode() {
        return 67302399;
    }

    @Override
    public final String toString() {
        return "Idle";
    }
}
