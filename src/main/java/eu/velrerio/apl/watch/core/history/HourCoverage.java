package eu.velrerio.apl.watch.core.history;

/** How much of an hour the server's recorded runs cover. */
public enum HourCoverage {
    /**
     * Declared from least to most coverage, so ordinals rise with coverage.
     */
    NONE,
    PARTIAL,
    FULL;

    public static final Companion Companion = new Companion();

    public static final class Companion {
        private Companion() {
        }
    }
}
