package eu.velrerio.apl.map.ui;

import androidx.compose.runtime.ParcelableSnapshotMutableIntState;
import androidx.compose.ui.layout.LayoutCoordinates;

import kotlinx.coroutines.StandaloneCoroutine;

/** The measured bands the history mode docks the map into: the date bar's bottom edge, the scrubber's height. */
public final class HistoryLayout {
    /**
     * Compose snapshot state, so readers recompose when a new measurement is written. Both read 0
     * until first measured.
     */
    public final ParcelableSnapshotMutableIntState dateBarBottom$delegate = new ParcelableSnapshotMutableIntState(0);
    public final ParcelableSnapshotMutableIntState scrubberHeight$delegate = new ParcelableSnapshotMutableIntState(0);

    /** Where the map is on screen. */
    public LayoutCoordinates map;

    /** The map's measured height. */
    public int mapHeight;

    /** How far the map's end edge and bottom are covered. */
    public int coveredEnd;

    public int coveredBottom;

    /** The running fit, if any. */
    public StandaloneCoroutine fit;
}
