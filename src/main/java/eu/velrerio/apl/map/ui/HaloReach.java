package eu.velrerio.apl.map.ui;

import java.util.Map;

import kotlin.collections.MapsKt;

/**
* Where the halo layer reaches.
*
* @property generic the shared radius, px
* @property shapes each shape's own radius, px
* @property maxScale the largest scale
*/
public final class HaloReach {
    /**
     * The shared radius covers every shape that has no entry of its own in shapes.
     */
    public final float generic;
    public final Map shapes;
    public final float maxScale;

    public HaloReach(float generic, Map shapes, float maxScale) {
        this.generic = generic;
        this.shapes = shapes;
        this.maxScale = maxScale;
    }

    /**
     * No per-shape radii and a largest scale of 1, so the shared radius is the only reach.
     */
    public HaloReach(float generic) {
        this(generic, MapsKt.emptyMap(), 1f);
    }
}
