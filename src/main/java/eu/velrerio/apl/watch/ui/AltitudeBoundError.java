package eu.velrerio.apl.watch.ui;

/** Why one bound's field can't currently yield a number, or the range itself is impossible. */
public enum AltitudeBoundError {
    NOT_WHOLE_NUMBER,
    NEGATIVE,
    TOO_HIGH,
    /**
     * Applies to the pair of bounds, not to either field alone.
     */
    MIN_ABOVE_MAX
}
