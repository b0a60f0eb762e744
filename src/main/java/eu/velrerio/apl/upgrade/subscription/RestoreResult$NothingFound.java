/*
 * Singleton RestoreResult case NothingFound. equals matches on type alone, so a second instance
 * from the implicit public constructor still compares equal, and hashCode stays fixed.
 */
package eu.velrerio.apl.upgrade.subscription;

public final class RestoreResult$NothingFound implements RestoreResult {
    public static final RestoreResult$NothingFound INSTANCE = new RestoreResult$NothingFound();

    @Override
    public final boolean equals(Object other) {
        return this == other || other instanceof RestoreResult$NothingFound;
    }

    @Override
    public final int hashCode() {
        return -1425745227;
    }

    @Override
    public final String toString() {
        return "NothingFound";
    }
}
