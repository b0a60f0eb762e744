/*
 * Immutable value pairing an epoch number with a HistoryTimeline.Passed, compared, hashed and
 * printed on both fields.
 */
package eu.velrerio.apl.map.core;

public final class HistoryProgress$Update$Mark {
    public final int epoch;
    public final HistoryTimeline.Passed passed;

    public HistoryProgress$Update$Mark(int epoch, HistoryTimeline.Passed passed) {
        this.epoch = epoch;
        this.passed = passed;
    }

    @Override
    public final boolean equals(Object other) {
        if (this != other) {
            if (other instanceof HistoryProgress$Update$Mark) {
                HistoryProgress$Update$Mark mark = (HistoryProgress$Update$Mark) other;
                // Both fields must match; passed is compared with its own equals.
                if (epoch == mark.epoch && passed.equals(mark.passed)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Hash is 31 times the epoch plus passed's hash, e.g. epoch 2 with a passed hash of 5
        // gives 62 + 5 = 67.
        int result = Integer.hashCode(epoch) * 31;
        return passed.hashCode() + result;
    }

    @Override
    public final String toString() {
        return "Mark(epoch=" + epoch + ", passed=" + passed + ")";
    }
}
