/*
 * Holds direct references to an AircraftDetailsView and the child views it shows, so callers can
 * fill them in without looking views up again. The constructor stores each reference once, and
 * every field is final. Callers read the fields and set their contents, and getRoot hands back the
 * outer view.
 */
package eu.velrerio.apl.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.textview.MaterialTextView;

import eu.velrerio.apl.common.planespotters.PlanespottersThumbnailView;
import eu.velrerio.apl.main.ui.AircraftDetailsView;

public final class CommonAircraftDetailsViewBinding implements ViewBinding {
  @NonNull
  public final AircraftDetailsView rootView;

  @NonNull
  public final MaterialTextView airframe;

  @NonNull
  public final MaterialTextView distanceAway;

  /**
   * fifthValue, firstValue and the other numbered fields are generic text slots. Nothing in this
   * class fixes what each one displays.
   */
  @NonNull
  public final MaterialTextView fifthValue;

  @NonNull
  public final MaterialTextView firstValue;

  @NonNull
  public final MaterialTextView fourthValue;

  @NonNull
  public final MaterialTextView lastSeen;

  @NonNull
  public final MaterialTextView messageType;

  @NonNull
  public final MaterialTextView operator;

  @NonNull
  public final MaterialTextView secondValue;

  @NonNull
  public final MaterialTextView sixthValue;

  @NonNull
  public final MaterialTextView thirdValue;

  @NonNull
  public final PlanespottersThumbnailView thumbnail;

  /**
   * After rootView, the parameters come in alphabetical order of their field names. Eleven of them
   * share the MaterialTextView type, so swapping two of them still compiles but binds the wrong
   * view to a field.
   */
  public CommonAircraftDetailsViewBinding(@NonNull AircraftDetailsView rootView,
      @NonNull MaterialTextView airframe, @NonNull MaterialTextView distanceAway,
      @NonNull MaterialTextView fifthValue, @NonNull MaterialTextView firstValue,
      @NonNull MaterialTextView fourthValue, @NonNull MaterialTextView lastSeen,
      @NonNull MaterialTextView messageType, @NonNull MaterialTextView operator,
      @NonNull MaterialTextView secondValue, @NonNull MaterialTextView sixthValue,
      @NonNull MaterialTextView thirdValue, @NonNull PlanespottersThumbnailView thumbnail) {
    this.rootView = rootView;
    this.airframe = airframe;
    this.distanceAway = distanceAway;
    this.fifthValue = fifthValue;
    this.firstValue = firstValue;
    this.fourthValue = fourthValue;
    this.lastSeen = lastSeen;
    this.messageType = messageType;
    this.operator = operator;
    this.secondValue = secondValue;
    this.sixthValue = sixthValue;
    this.thirdValue = thirdValue;
    this.thumbnail = thumbnail;
  }

  /**
   * Returns the root typed as View, as ViewBinding requires. Code that needs AircraftDetailsView
   * members should read rootView instead.
   */
  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }
}
