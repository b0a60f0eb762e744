/*
 * Pairs the two flags that a single camera move yields, whether a new frame starts and whether
 * labels are redone, as a value compared on both flags.
 */
package eu.velrerio.apl.map.ui;

/** What one camera move makes the labels do. */
public final class MapLabelRefresh$Step {
    public final boolean newFrame;
    public final boolean relabel;

    public MapLabelRefresh$Step(boolean newFrame, boolean relabel) {
        this.newFrame = newFrame;
        this.relabel = relabel;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof MapLabelRefresh$Step)) {
            return false;
        }
        MapLabelRefresh$Step step = (MapLabelRefresh$Step) o;
        if (newFrame != step.newFrame) {
            return false;
        }
        return relabel == step.relabel;
    }

    @Override
    public final int hashCode() {
        // Folds the flags as 31 times the first plus the second. For example, (true, false) gives
        // 1231 * 31 + 1237 = 39398.
        int result = Boolean.hashCode(newFrame) * 31;
        return Boolean.hashCode(relabel) + result;
    }

    @Override
    public final String toString() {
        return "Step(newFrame=" + newFrame + ", relabel=" + relabel + ")";
    }
}
