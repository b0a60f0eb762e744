/*
 * Pairs two maps and compares instances by content: equals and hashCode defer to the maps' own, so
 * two instances built over equal entries match.
 */
package eu.velrerio.apl.map.ui;

import java.util.HashMap;

/** The shape graphics and, per shape, the farthest distance drawn, in dp. */
public final class ShapeImages {
    public final HashMap images;
    public final HashMap farthestDp;

    /**
     * The constructor keeps both maps without copying them. Changing either map later also changes
     * this object's hash and equality.
     */
    public ShapeImages(HashMap images, HashMap farthestDp) {
        this.images = images;
        this.farthestDp = farthestDp;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof ShapeImages)) {
            return false;
        }
        ShapeImages other = (ShapeImages) o;
        return images.equals(other.images) && farthestDp.equals(other.farthestDp);
    }

    @Override
    public final int hashCode() {
        int result = images.hashCode() * 31;
        return farthestDp.hashCode() + result;
    }

    @Override
    public final String toString() {
        return "ShapeImages(images=" + images + ", farthestDp=" + farthestDp + ")";
    }
}
