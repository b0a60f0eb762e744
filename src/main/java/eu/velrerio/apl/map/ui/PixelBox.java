/*
 * Holds an immutable pixel rectangle compared by value, with EMPTY as the all-zero box.
 * Coordinates are stored as given; nothing orders left against right or top against bottom.
 */
package eu.velrerio.apl.map.ui;

/** A rectangle on the map, in pixels. */
public final class PixelBox {
    public final int left;
    public final int top;
    public final int right;
    public final int bottom;

    public PixelBox(int left, int top, int right, int bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    public static final PixelBox EMPTY = new PixelBox(0, 0, 0, 0);

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof PixelBox)) {
            return false;
        }
        PixelBox box = (PixelBox) o;
        if (left != box.left) {
            return false;
        }
        if (top != box.top) {
            return false;
        }
        if (right != box.right) {
            return false;
        }
        return bottom == box.bottom;
    }

    @Override
    public final int hashCode() {
        // Folds the four sides in declaration order, multiplying by 31 after each step. For
        // example, (1, 2, 3, 4) gives ((1*31 + 2)*31 + 3)*31 + 4 = 31810. Large values wrap in int
        // arithmetic.
        int result = Integer.hashCode(left) * 31;
        result = (Integer.hashCode(top) + result) * 31;
        result = (Integer.hashCode(right) + result) * 31;
        return Integer.hashCode(bottom) + result;
    }

    @Override
    public final String toString() {
        return "PixelBox(left=" + left + ", top=" + top + ", right=" + right + ", bottom=" + bottom + ")";
    }
}
