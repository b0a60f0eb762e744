/*
 * Holds typed references for a single-entry card: a thumbnail, an alert icon, two titles and a
 * subtitle, three value texts, extra and info texts, a last-triggered text, a note box with its
 * text, and a ribbon button. The constructor stores fourteen view references besides the root and
 * performs no lookup, so the caller must supply views from the matching layout.
 */
package eu.velrerio.apl.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textview.MaterialTextView;

import eu.velrerio.apl.common.planespotters.PlanespottersThumbnailView;

public final class WatchListSingleItemBinding implements ViewBinding {
  @NonNull
  public final MaterialCardView rootView;

  @NonNull
  public final ImageView alertIcon;

  @NonNull
  public final MaterialTextView extraInfo;

  @NonNull
  public final MaterialTextView firstValue;

  @NonNull
  public final MaterialTextView infoText;

  @NonNull
  public final MaterialTextView lastTriggered;

  /**
   * noteBox is the LinearLayout around noteValue, held in its own field so the container can be
   * reached apart from its text.
   */
  @NonNull
  public final LinearLayout noteBox;

  @NonNull
  public final MaterialTextView noteValue;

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
   * Ten of the parameters are MaterialTextView, so arguments in the wrong order still compile;
   * match them by name against the fields assigned below.
   */
  public WatchListSingleItemBinding(@NonNull MaterialCardView rootView,
      @NonNull ImageView alertIcon, @NonNull MaterialTextView extraInfo,
      @NonNull MaterialTextView firstValue, @NonNull ConstraintLayout layout,
      @NonNull MaterialTextView infoText, @NonNull MaterialTextView lastTriggered,
      @NonNull LinearLayout noteBox, @NonNull MaterialTextView noteValue,
      @NonNull MaterialTextView secondValue, @NonNull MaterialTextView subtitle,
      @NonNull MaterialTextView thirdValue, @NonNull PlanespottersThumbnailView thumbnail,
      @NonNull MaterialTextView title, @NonNull MaterialTextView title2,
      @NonNull MaterialButton watchRibbon) {
    this.rootView = rootView;
    this.alertIcon = alertIcon;
    this.extraInfo = extraInfo;
    this.firstValue = firstValue;
    this.infoText = infoText;
    this.lastTriggered = lastTriggered;
    this.noteBox = noteBox;
    this.noteValue = noteValue;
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
  public View getRoot() {
    // Returns the card as a plain View, the type ViewBinding requires.
    return rootView;
  }
}
