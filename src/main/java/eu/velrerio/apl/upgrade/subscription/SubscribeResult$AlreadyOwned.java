/*
 * Singleton SubscribeResult case AlreadyOwned. equals accepts any instance of this final class, so
 * identity is not required, and hashCode returns one fixed value consistent with it.
 */
package eu.velrerio.apl.upgrade.subscription;

public final class SubscribeResult$AlreadyOwned implements SubscribeResult {
    public static final SubscribeResult$AlreadyOwned INSTANCE = new SubscribeResult$AlreadyOwned();

    @Override
    public final boolean equals(Object other) {
        return this == other || other instanceof SubscribeResult$AlreadyOwned;
    }

    @Override
    public final int hashCode() {
        return -167109455;
    }

    @Override
    public final String toString() {
        return "AlreadyOwned";
    }
}
