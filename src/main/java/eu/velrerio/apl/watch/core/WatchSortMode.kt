package eu.velrerio.apl.watch.core

import androidx.annotation.StringRes
import eu.velrerio.apl.R

/** The orders the watch list can be sorted in; [labelRes] names one in the sort menu. */
enum class WatchSortMode(@StringRes val labelRes: Int) {
    BY_NOTE(R.string.watch_sort_mode_by_note),
    BY_LAST_SEEN(R.string.watch_sort_mode_by_last_seen),
    BY_MOST_SEEN(R.string.watch_sort_mode_by_most_seen),
    BY_CREATED(R.string.watch_sort_mode_by_created),
}
