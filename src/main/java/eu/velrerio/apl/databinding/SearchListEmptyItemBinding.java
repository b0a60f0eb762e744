/*
 * Holds the card root and start-feeding button of an empty search-list row. The constructor only
 * stores them, and with no lookup method here the caller must pass both views already found.
 */
package eu.velrerio.apl.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;

public final class SearchListEmptyItemBinding implements ViewBinding {
  @NonNull
  public final MaterialCardView rootView;

  @NonNull
  public final MaterialButton startFeedingAction;

  public SearchListEmptyItemBinding(@NonNull MaterialCardView rootView,
      @NonNull MaterialButton startFeedingAction) {
    this.rootView = rootView;
    this.startFeedingAction = startFeedingAction;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }
}
