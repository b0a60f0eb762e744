package eu.velrerio.apl.map.ui;

import eu.velrerio.apl.map.core.MapPlane;

/** What the map is following. */
public final class Followed {
    /** The followed aircraft, if any. */
    public MapPlane plane;
}
