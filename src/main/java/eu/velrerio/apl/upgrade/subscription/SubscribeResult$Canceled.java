/*
 * Singleton SubscribeResult case Canceled. Any two instances compare equal by type, which keeps
 * equality intact even when one is built outside INSTANCE, and hashCode is fixed.
 */
package eu.velrerio.apl.upgrade.subscription;

public final class SubscribeResult$Canceled implements SubscribeResult {
    public static final SubscribeResult$Canceled INSTANCE = new SubscribeResult$Canceled();

    @Override
    public final boolean equals(Object other) {
        return this == other || other instanceof SubscribeResult$Canceled;
    }

    @Override
    public final int hashCode() {
        return -1559938531;
    }

    @Override
    public final String toString() {
        return "Canceled";
    }
}
