package eu.velrerio.apl.map.ui;

import androidx.compose.runtime.MutableIntState;
import androidx.compose.runtime.SnapshotIntStateKt;
import androidx.compose.ui.layout.LayoutCoordinates;

import kotlinx.coroutines.Job;

/** The measured bands the history mode docks the map into: the date bar's bottom edge, the scrubber's height. */
public final class HistoryLayout {
    /**
     * Compose snapshot state, so readers recompose when a new measurement is written. Both read 0
     * until first measured.
     */
    public final MutableIntState dateBarBottom$delegate = SnapshotIntStateKt.mutableIntStateOf(0);
    public final MutableIntState scrubberHeight$delegate = SnapshotIntStateKt.mutableIntStateOf(0);

    /** Where the map is on screen. */
    public LayoutCoordinates map;

    /** The map's measured height. */
    public int mapHeight;

    /** How far the map's end edge and bottom are covered. */
    public int coveredEnd;

    public int coveredBottom;

    /** The running fit, if any. */
    public Job fit;

    /** The date bar's bottom edge, px. */
    public int getDateBarBottom() {
        return dateBarBottom$delegate.getIntValue();
    }

    public void setDateBarBottom(int value) {
        dateBarBottom$delegate.setIntValue(value);
    }

    /** The scrubber's height, px. */
    public int getScrubberHeight() {
        return scrubberHeight$delegate.getIntValue();
    }

    public void setScrubberHeight(int value) {
        scrubberHeight$delegate.setIntValue(value);
    }
}
