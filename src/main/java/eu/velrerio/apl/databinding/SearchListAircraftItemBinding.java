/*
 * Groups the views of one aircraft row in a search list under a ConstraintLayout root: text fields
 * for titles, subtitle, extra info and three values, a thumbnail view and a watch-ribbon button.
 * The constructor only stores the references, and there is no bind or inflate method here, so the
 * row's creator must supply every view.
 */
package eu.velrerio.apl.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textview.MaterialTextView;

import eu.velrerio.apl.common.planespotters.PlanespottersThumbnailView;

public final class SearchListAircraftItemBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final MaterialTextView extraInfo;

  @NonNull
  public final MaterialTextView firstValue;

  @NonNull
  public final MaterialTextView secondValue;

  @NonNull
  public final MaterialTextView subtitle;

  @NonNull
  public final MaterialTextView thirdValue;

  @NonNull
  public final PlanespottersThumbnailView thumbnail;

  @NonNull
  public final MaterialTextView title;

  @NonNull
  public final MaterialTextView title2;

  @NonNull
  public final MaterialButton watchRibbon;

  /**
   * Seven of the parameters are MaterialTextView, so a call that swaps two of them compiles and
   * shows text in the wrong place; the order must follow the field names: extraInfo, firstValue,
   * secondValue, subtitle, thirdValue, then title and title2 after the thumbnail.
   */
  public SearchListAircraftItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialTextView extraInfo, @NonNull MaterialTextView firstValue,
      @NonNull MaterialTextView secondValue, @NonNull MaterialTextView subtitle,
      @NonNull MaterialTextView thirdValue, @NonNull PlanespottersThumbnailView thumbnail,
      @NonNull MaterialTextView title, @NonNull MaterialTextView title2,
      @NonNull MaterialButton watchRibbon) {
    this.rootView = rootView;
    this.extraInfo = extraInfo;
    this.firstValue = firstValue;
    this.secondValue = secondValue;
    this.subtitle = subtitle;
    this.thirdValue = thirdValue;
    this.thumbnail = thumbnail;
    this.title = title;
    this.title2 = title2;
    this.watchRibbon = watchRibbon;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }
}
