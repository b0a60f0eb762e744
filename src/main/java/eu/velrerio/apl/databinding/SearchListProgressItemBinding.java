/*
 * Holds typed references to a card-style item: the MaterialCardView as its root and one text view
 * inside it, both supplied by the caller and fixed once constructed.
 */
package eu.velrerio.apl.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textview.MaterialTextView;

public final class SearchListProgressItemBinding implements ViewBinding {
  @NonNull
  public final MaterialCardView rootView;

  @NonNull
  public final MaterialTextView body;

  public SearchListProgressItemBinding(@NonNull MaterialCardView rootView,
      @NonNull MaterialTextView body) {
    this.rootView = rootView;
    this.body = body;
  }

  @Override
  @NonNull
  public View getRoot() {
    // Returns the card typed only as a View, as ViewBinding requires; callers wanting card methods
    // can read rootView directly.
    return rootView;
  }
}
