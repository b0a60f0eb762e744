/*
 * Singleton SubscribeResult case Launched. Equality depends only on the runtime type, and the
 * constant hashCode agrees with that; toString gives the bare case name.
 */
package eu.velrerio.apl.upgrade.subscription;

public final class SubscribeResult$Launched implements SubscribeResult {
    public static final SubscribeResult$Launched INSTANCE = new SubscribeResult$Launched();

    @Override
    public final boolean equals(Object other) {
        return this == other || other instanceof SubscribeResult$Launched;
    }

    @Override
    public final int hashCode() {
        return 1450951958;
    }

    @Override
    public final String toString() {
        return "Launched";
    }
}
