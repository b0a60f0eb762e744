/*
 * Singleton restore outcome Found. Any instance of this final class equals any other, and hashCode
 * returns a fixed constant that agrees with that.
 */
package eu.velrerio.apl.upgrade.subscription;

public final class RestoreResult$Found implements RestoreResult {
    public static final RestoreResult$Found INSTANCE = new RestoreResult$Found();

    @Override
    public final boolean equals(Object other) {
        return this == other || other instanceof RestoreResult$Found;
    }

    @Override
    public final int hashCode() {
        return 399488130;
    }

    @Override
    public final String toString() {
        return "Found";
    }
}
