package eu.velrerio.apl.map.ui;

import eu.velrerio.apl.map.core.AircraftShapes;

import java.util.HashMap;

/**
* The shape graphics drawn so far.
*
* @property drawn the drawn shape graphics
*/
public final class Silhouettes {
    public final AircraftShapes shapes;
    public final float density;
    public final HashMap drawn;

    public Silhouettes(AircraftShapes shapes, float density) {
        this.shapes = shapes;
        this.density = density;
        // Starts empty for each instance, so nothing drawn for other shapes or another density
        // carries over.
        drawn = new HashMap<>();
    }
}
