/*
 * Singleton marker value with value-style equality: any Clear instance equals any other, the hash
 * is a fixed constant, and it prints as "Clear".
 */
package eu.velrerio.apl.map.core;

public final class HistoryProgress$Update$Clear {
    /**
     * Shared instance; the implicit constructor is public, so equals also accepts separately
     * created instances.
     */
    public static final HistoryProgress$Update$Clear INSTANCE = new HistoryProgress$Update$Clear();

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof HistoryProgress$Update$Clear)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        return 970778800;
    }

    @Override
    public final String toString() {
        return "Clear";
    }
}
