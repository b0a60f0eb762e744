/*
 * Carries the map list's eleven callbacks, each set once in the constructor and never reassigned.
 * Close, the watched, military and isolate toggles, show-all and clear filters share one callback
 * type. Query change, kind toggle, sort and long click share a second type, and aircraft click has
 * a third.
 */
package eu.velrerio.apl.map.ui;

import androidx.compose.material3.SliderKt$$ExternalSyntheticLambda4;

/** The map list's callbacks, handed down as one bundle. */
public final class MapListActions {
    /**
     * No equals or hashCode is defined, so comparison is by identity: two bundles built from the
     * same callbacks still compare unequal, and any rebuilt bundle counts as new.
     */
    public final NativeMapScreenKt$$ExternalSyntheticLambda14 onClose;
    public final NativeMapScreenKt$$ExternalSyntheticLambda26 onQueryChange;
    public final NativeMapScreenKt$$ExternalSyntheticLambda14 onToggleWatchedOnly;
    public final NativeMapScreenKt$$ExternalSyntheticLambda14 onToggleMilitaryOnly;
    public final NativeMapScreenKt$$ExternalSyntheticLambda26 onToggleAircraftKind;
    public final NativeMapScreenKt$$ExternalSyntheticLambda14 onShowAllAircraftKinds;
    public final NativeMapScreenKt$$ExternalSyntheticLambda14 onToggleIsolate;
    public final NativeMapScreenKt$$ExternalSyntheticLambda26 onSort;
    public final NativeMapScreenKt$$ExternalSyntheticLambda14 onClearFilters;
    public final SliderKt$$ExternalSyntheticLambda4 onAircraftClick;
    public final NativeMapScreenKt$$ExternalSyntheticLambda26 onAircraftLongClick;

    /**
     * Arguments are stored in the order given, with no checks. Several share a type, so swapping
     * two of the same type still compiles. Keep each argument's position matched to its field
     * name.
     */
    public MapListActions(NativeMapScreenKt$$ExternalSyntheticLambda14 onClose, NativeMapScreenKt$$ExternalSyntheticLambda26 onQueryChange, NativeMapScreenKt$$ExternalSyntheticLambda14 onToggleWatchedOnly, NativeMapScreenKt$$ExternalSyntheticLambda14 onToggleMilitaryOnly, NativeMapScreenKt$$ExternalSyntheticLambda26 onToggleAircraftKind, NativeMapScreenKt$$ExternalSyntheticLambda14 onShowAllAircraftKinds, NativeMapScreenKt$$ExternalSyntheticLambda14 onToggleIsolate, NativeMapScreenKt$$ExternalSyntheticLambda26 onSort, NativeMapScreenKt$$ExternalSyntheticLambda14 onClearFilters, SliderKt$$ExternalSyntheticLambda4 onAircraftClick, NativeMapScreenKt$$ExternalSyntheticLambda26 onAircraftLongClick) {
        this.onClose = onClose;
        this.onQueryChange = onQueryChange;
        this.onToggleWatchedOnly = onToggleWatchedOnly;
        this.onToggleMilitaryOnly = onToggleMilitaryOnly;
        this.onToggleAircraftKind = onToggleAircraftKind;
        this.onShowAllAircraftKinds = onShowAllAircraftKinds;
        this.onToggleIsolate = onToggleIsolate;
        this.onSort = onSort;
        this.onClearFilters = onClearFilters;
        this.onAircraftClick = onAircraftClick;
        this.onAircraftLongClick = onAircraftLongClick;
    }
}
