/*
 * Singleton SubscribeResult case Unavailable. equals matches any object of this final class, and
 * hashCode returns a single constant so hash-based collections treat instances alike.
 */
package eu.velrerio.apl.upgrade.subscription;

public final class SubscribeResult$Unavailable implements SubscribeResult {
    public static final SubscribeResult$Unavailable INSTANCE = new SubscribeResult$Unavailable();

    @Override
    public final boolean equals(Object other) {
        return this == other || other instanceof SubscribeResult$Unavailable;
    }

    @Override
    public final int hashCode() {
        return 318571596;
    }

    @Override
    public final String toString() {
        return "Unavailable";
    }
}
