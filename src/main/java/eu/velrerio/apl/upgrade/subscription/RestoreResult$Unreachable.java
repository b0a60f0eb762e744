/*
 * Singleton RestoreResult case Unreachable. Equality is decided by type only, so every instance is
 * interchangeable with INSTANCE, and hashCode is a matching constant.
 */
package eu.velrerio.apl.upgrade.subscription;

public final class RestoreResult$Unreachable implements RestoreResult {
    public static final RestoreResult$Unreachable INSTANCE = new RestoreResult$Unreachable();

    @Override
    public final boolean equals(Object other) {
        return this == other || other instanceof RestoreResult$Unreachable;
    }

    @Override
    public final int hashCode() {
        return -257153068;
    }

    @Override
    public final String toString() {
        return "Unreachable";
    }
}
