/*
 * One class wraps either of two layouts. The constructor that is called picks the layout and
 * records the choice in classId. The fields are typed as plain View or TextView so that both sets
 * of child views fit. getRoot uses classId to pick the cast it applies to the shared rootView.
 */
package eu.velrerio.apl.databinding;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.progressindicator.CircularProgressIndicator;
import com.google.android.material.textview.MaterialTextView;

import eu.velrerio.apl.common.planespotters.PlanespottersThumbnailView;
import eu.velrerio.apl.main.ui.AircraftDetailsView;

public final class SearchActionDialogBinding implements ViewBinding {
  // Selects which layout this instance wraps: 0 = search action dialog, 1 = thumbnail view
  public final int classId;

  @NonNull
  public final ViewGroup rootView;

  @NonNull
  public final TextView addWatchAction;

  @NonNull
  public final View aircraftDetails;

  @NonNull
  public final View showMapAction;

  /**
   * Here showMapAction receives the progress indicator and aircraftDetails receives the ImageView.
   * Callers must not assume the concrete types that the other constructor supplies.
   */
  public SearchActionDialogBinding(@NonNull PlanespottersThumbnailView rootView,
      @NonNull MaterialTextView addWatchAction, @NonNull CircularProgressIndicator showMapAction,
      @NonNull ImageView aircraftDetails) {
    this.classId = 1;
    this.rootView = rootView;
    this.addWatchAction = addWatchAction;
    this.showMapAction = showMapAction;
    this.aircraftDetails = aircraftDetails;
  }

  /**
   * Parameter order differs from the other constructor: aircraftDetails comes before
   * showMapAction.
   */
  public SearchActionDialogBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialButton addWatchAction, @NonNull AircraftDetailsView aircraftDetails,
      @NonNull MaterialButton showMapAction) {
    this.classId = 0;
    this.rootView = rootView;
    this.addWatchAction = addWatchAction;
    this.aircraftDetails = aircraftDetails;
    this.showMapAction = showMapAction;
  }

  @Override
  @NonNull
  public final View getRoot() {
    // Any classId other than 0 takes the default branch. Since the constructors only set 0 or 1,
    // the casts match the type each constructor stored.
    switch (classId) {
      case 0:
        return (LinearLayout) rootView;
      default:
        return (PlanespottersThumbnailView) rootView;
    }
  }
}
