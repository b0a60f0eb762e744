/*
 * Holds typed references for one entry of a grouped list: a thumbnail view plus text views for
 * flight, registration and type, under a LinearLayout root.
 */
package eu.velrerio.apl.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.textview.MaterialTextView;

import eu.velrerio.apl.common.planespotters.PlanespottersThumbnailView;

public final class WatchListMultiItemItemBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final MaterialTextView flightValue;

  @NonNull
  public final MaterialTextView registrationValue;

  @NonNull
  public final PlanespottersThumbnailView thumbnail;

  @NonNull
  public final MaterialTextView typeValue;

  public WatchListMultiItemItemBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialTextView flightValue, @NonNull ConstraintLayout layout,
      @NonNull MaterialTextView registrationValue, @NonNull PlanespottersThumbnailView thumbnail,
      @NonNull MaterialTextView typeValue) {
    this.rootView = rootView;
    this.flightValue = flightValue;
    this.registrationValue = registrationValue;
    this.thumbnail = thumbnail;
    this.typeValue = typeValue;
  }

  @Override
  @NonNull
  public View getRoot() {
    // Returns the LinearLayout as a plain View, as ViewBinding requires.
    return rootView;
  }
}
