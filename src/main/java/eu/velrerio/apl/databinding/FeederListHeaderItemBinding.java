/*
 * Groups a card root with its status text and sort-mode spinner so a list header can reach them.
 * The constructor only stores the three references, and there is no bind or inflate method here,
 * so the caller must find and pass the views itself.
 */
package eu.velrerio.apl.databinding;

import android.view.View;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textview.MaterialTextView;

public final class FeederListHeaderItemBinding implements ViewBinding {
  @NonNull
  public final MaterialCardView rootView;

  @NonNull
  public final MaterialTextView headerStatusText;

  @NonNull
  public final Spinner sortModeSpinner;

  public FeederListHeaderItemBinding(@NonNull MaterialCardView rootView,
      @NonNull MaterialTextView headerStatusText, @NonNull Spinner sortModeSpinner) {
    this.rootView = rootView;
    this.headerStatusText = headerStatusText;
    this.sortModeSpinner = sortModeSpinner;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }
}
