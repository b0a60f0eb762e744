/*
 * Mutable holder of five public progress fields, with no methods of its own.
 */
package eu.velrerio.apl.map.core;

public final class HistoryProgress {
    public boolean cleared;
    public Long drawn;
    public int epoch;
    public Long settledAt;
    public HistoryTimeline.Day settledDay;
}
