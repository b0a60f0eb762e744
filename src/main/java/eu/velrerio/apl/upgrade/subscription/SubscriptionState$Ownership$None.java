/*
 * Singleton Ownership case None, also exposed as Ownership.None and used in the UNSUPPORTED state.
 * equals accepts any instance of this final class, and hashCode stays constant.
 */
package eu.velrerio.apl.upgrade.subscription;

public final class SubscriptionState$Ownership$None implements SubscriptionState.Ownership {
    public static final SubscriptionState$Ownership$None INSTANCE = new SubscriptionState$Ownership$None();

    @Override
    public final boolean equals(Object other) {
        return this == other || other instanceof SubscriptionState$Ownership$None;
    }

    @Override
    public final int hashCode() {
        return 826696366;
    }

    @Override
    public final String toString() {
        return "None";
    }
}
