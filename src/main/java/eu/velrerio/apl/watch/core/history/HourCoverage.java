package eu.velrerio.apl.watch.core.history;

import okio.Path$Companion;

/** How much of an hour the server's recorded runs cover. */
public enum HourCoverage {
    /**
     * Declared from least to most coverage, so ordinals rise with coverage.
     */
    NONE,
    PARTIAL,
    FULL;

    public static final Path$Companion Companion = new Path$Companion(20);
}
