/*
 * Immutable pair of a bearing and the time it was answered at.
 */
package eu.velrerio.apl.map.core;

public final class MapTraffic$Remembered {
    public final float bearing;
    public final long answeredAt;

    /**
     * Arguments come as answeredAt then bearing, the reverse of field order.
     */
    public MapTraffic$Remembered(long answeredAt, float bearing) {
        this.bearing = bearing;
        this.answeredAt = answeredAt;
    }
}
