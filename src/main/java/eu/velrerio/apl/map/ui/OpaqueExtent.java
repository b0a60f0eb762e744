package eu.velrerio.apl.map.ui;

/**
* The extent of an opaque overlay over the map.
*
* [opaque] is the fully covered box; [drawn] is where the overlay is drawn at all; [farthest] is the
* farthest distance.
*/
public final class OpaqueExtent {
    public final PixelBox opaque;
    public final PixelBox drawn;
    public final float farthest;

    public OpaqueExtent(PixelBox opaque, PixelBox drawn, float farthest) {
        this.opaque = opaque;
        this.drawn = drawn;
        this.farthest = farthest;
    }

    /**
     * Compares farthest with Float.compare, so NaN equals NaN and 0.0 differs from -0.0, unlike
     * ==.
     */
    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof OpaqueExtent)) {
            return false;
        }
        OpaqueExtent extent = (OpaqueExtent) o;
        return opaque.equals(extent.opaque) && drawn.equals(extent.drawn)
                && Float.compare(farthest, extent.farthest) == 0;
    }

    @Override
    public final int hashCode() {
        // Mixes both boxes and the float in field order with 31, matching the fields equals uses.
        int result = opaque.hashCode() * 31;
        result = (drawn.hashCode() + result) * 31;
        return Float.hashCode(farthest) + result;
    }

    @Override
    public final String toString() {
        return "OpaqueExtent(opaque=" + opaque + ", drawn=" + drawn + ", farthest=" + farthest + ")";
    }
}
