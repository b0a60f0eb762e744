package eu.velrerio.apl.map.ui;

/** Whether the map is being touched, and whether by finger. */
public final class MapGesture {
    /** Whether a gesture is in progress. */
    public boolean active;
    /** Whether the gesture is made by finger. */
    public boolean byFinger;
}
