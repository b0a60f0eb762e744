/*
 * Singleton marker value with value-style equality: any None instance equals any other, the hash
 * is a fixed constant, and it prints as "None".
 */
package eu.velrerio.apl.map.core;

public final class HistoryProgress$Update$None {
    /**
     * Shared instance; the implicit constructor is public, so equals also accepts separately
     * created instances.
     */
    public static final HistoryProgress$Update$None INSTANCE = new HistoryProgress$Update$None();

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof HistoryProgress$Update$None)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        return 585835637;
    }

    @Override
    public final String toString() {
        return "None";
    }
}
