/*
 * Compares two Watch$Status values by one of two keys, picked by kind and fixed at construction.
 */
package eu.velrerio.apl.watch.ui;

import eu.velrerio.apl.watch.core.types.Watch$Status;

import java.util.Comparator;

import kotlin.text.StringsKt;

import okhttp3.Cookie$Companion;

/** Kind 0 puts watches with a note first; otherwise the most recently added come first. */
public final /* synthetic */ class WatchListViewModelKt$sortedFor$$inlined$compareBy$2 implements Comparator {
    public final /* synthetic */ int kind;

    public /* synthetic */ WatchListViewModelKt$sortedFor$$inlined$compareBy$2(int kind) {
        this.kind = kind;
    }

    @Override
    public final int compare(Object first, Object second) {
        switch (this.kind) {
            case 0:
                // isBlank is false for a note with text, and false orders before true.
                return ((Comparable) Boolean.valueOf(StringsKt.isBlank(((Watch$Status) first).getNote()))).compareTo(Boolean.valueOf(StringsKt.isBlank(((Watch$Status) second).getNote())));
            default:
                // The arguments are swapped, which turns ascending addedAt order into newest
                // first.
                return Cookie$Companion.compareValues(((Watch$Status) second).getWatch().getAddedAt(), ((Watch$Status) first).getWatch().getAddedAt());
        }
    }
}
