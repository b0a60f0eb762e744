package eu.velrerio.apl.map.ui;

/** Where the sheet list was scrolled: the first item on screen and how far into it the viewport begins. */
public final class SheetListPosition {
    public final int index;
    /**
     * Offset 0 means the first item starts exactly at the viewport's start.
     */
    public final int offset;

    public SheetListPosition(int index, int offset) {
        this.index = index;
        this.offset = offset;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof SheetListPosition)) {
            return false;
        }
        SheetListPosition position = (SheetListPosition) o;
        if (index != position.index) {
            return false;
        }
        return offset == position.offset;
    }

    @Override
    public final int hashCode() {
        // Integer.hashCode returns the value itself. For example, index 2 and offset 10 hash to
        // 2*31 + 10 = 72.
        int result = Integer.hashCode(index) * 31;
        return Integer.hashCode(offset) + result;
    }

    @Override
    public final String toString() {
        return "SheetListPosition(index=" + index + ", offset=" + offset + ")";
    }
}
