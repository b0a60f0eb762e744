/*
 * Holds a card root with a dismiss button and a grant button for a location row in the search
 * list. The constructor stores the three views as given, and getRoot returns the card.
 */
package eu.velrerio.apl.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;

public final class SearchListLocationItemBinding implements ViewBinding {
  @NonNull
  public final MaterialCardView rootView;

  @NonNull
  public final MaterialButton dismissAction;

  @NonNull
  public final MaterialButton grantAction;

  /**
   * Both actions are MaterialButton, so passing them in the wrong order compiles but swaps which
   * button each field refers to.
   */
  public SearchListLocationItemBinding(@NonNull MaterialCardView rootView,
      @NonNull MaterialButton dismissAction, @NonNull MaterialButton grantAction) {
    this.rootView = rootView;
    this.dismissAction = dismissAction;
    this.grantAction = grantAction;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }
}
