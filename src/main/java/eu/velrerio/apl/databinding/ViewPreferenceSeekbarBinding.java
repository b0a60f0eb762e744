/*
 * Inflates a layout that pairs a slider with a text view for its value and returns typed
 * references to both beside the ConstraintLayout root. The inflate factory creates the view tree,
 * then verifies each required child in a fixed order, and throws with the resource name of the
 * first one absent.
 */
package eu.velrerio.apl.databinding;

import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import coil.util.DrawableUtils;

import com.google.android.material.slider.Slider;
import com.google.android.material.textview.MaterialTextView;

import eu.velrerio.apl.R;

public final class ViewPreferenceSeekbarBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final Slider slider;

  @NonNull
  public final MaterialTextView sliderValue;

  public ViewPreferenceSeekbarBinding(@NonNull ConstraintLayout rootView, @NonNull Slider slider,
      @NonNull MaterialTextView sliderValue) {
    this.rootView = rootView;
    this.slider = slider;
    this.sliderValue = sliderValue;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewPreferenceSeekbarBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given and attachToRoot is false, so the root comes back detached and the caller
    // must add getRoot() to a hierarchy itself.
    View rootView = inflater.inflate(R.layout.view_preference_seekbar, null, false);
    // Looks up each required child in turn; the first missing one leaves the block with its id.
    int id;
    missingId: {
      id = R.id.slider;
      Slider slider = (Slider) DrawableUtils.findChildViewById(rootView, id);
      if (slider == null) {
        break missingId;
      }

      id = R.id.slider_value;
      MaterialTextView sliderValue = (MaterialTextView) DrawableUtils.findChildViewById(rootView, id);
      if (sliderValue == null) {
        break missingId;
      }

      // The root cast runs last; a layout whose root is not a ConstraintLayout fails here with
      // ClassCastException.
      return new ViewPreferenceSeekbarBinding((ConstraintLayout) rootView, slider, sliderValue);
    }
    // Reached only through a break; if both children are absent, the message names slider, because
    // its check runs first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
