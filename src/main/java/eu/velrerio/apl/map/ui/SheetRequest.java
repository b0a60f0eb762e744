package eu.velrerio.apl.map.ui;

import kotlinx.coroutines.Job;

/** A pending sheet show and its job. */
public final class SheetRequest {
    public final NativeMapViewModel.Selected selection;
    public final SheetListPosition listPosition;
    public final NativeMapViewModel.Selected shownBefore;
    /**
     * Only the job is mutable. It is null until set after the request is built, while the other
     * three fields never change.
     */
    public Job job;

    /**
    * @property listPosition the list position this show opens at
    * @property shownBefore what was shown before this show
    */
    public SheetRequest(NativeMapViewModel.Selected selection, SheetListPosition listPosition, NativeMapViewModel.Selected shownBefore) {
        this.selection = selection;
        this.listPosition = listPosition;
        this.shownBefore = shownBefore;
    }
}
