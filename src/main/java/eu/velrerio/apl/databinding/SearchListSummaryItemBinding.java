/*
 * Holds typed references to a ConstraintLayout root and the one text view it carries for an
 * aircraft count, both passed in by the caller and final after construction.
 */
package eu.velrerio.apl.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.textview.MaterialTextView;

public final class SearchListSummaryItemBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final MaterialTextView aircraftCount;

  public SearchListSummaryItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialTextView aircraftCount) {
    this.rootView = rootView;
    this.aircraftCount = aircraftCount;
  }

  @Override
  @NonNull
  public View getRoot() {
    // Returns the root as a plain View for ViewBinding; the rootView field keeps the
    // ConstraintLayout type for callers that need it.
    return rootView;
  }
}
