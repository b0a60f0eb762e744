package eu.velrerio.apl.ar.core;

/**
 * State of the compass heading offset smoothing.
 */
public final class HeadingFusion {
    /**
     * Plain mutable fields with no synchronization; they start at zero and false.
     */
    public float smoothedOffsetRad = 0f;
    public long lastTimestampNs = 0L;
    public boolean initialized = false;
}
