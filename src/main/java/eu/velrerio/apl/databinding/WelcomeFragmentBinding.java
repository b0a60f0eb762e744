/*
 * Binds a welcome screen whose ConstraintLayout root holds a go button among other required views.
 * bind looks up five children in order (a hint text, a footer, the button, an icon and a scroll
 * view) and throws naming the first one absent, but the binding it returns keeps only the button.
 */
package eu.velrerio.apl.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import coil.util.DrawableUtils;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textview.MaterialTextView;

import eu.velrerio.apl.R;

public final class WelcomeFragmentBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton goAction;

  public WelcomeFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton goAction) {
    this.rootView = rootView;
    this.goAction = goAction;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * Because all five are checked, a layout without the footer, for instance, cannot be bound even
   * though no field refers to it.
   */
  @NonNull
  public static WelcomeFragmentBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one leaves the block with its id.
    int id;
    missingId: {
      id = R.id.beta_hint;
      MaterialTextView betaHint = (MaterialTextView) DrawableUtils.findChildViewById(rootView, id);
      if (betaHint == null) {
        break missingId;
      }

      id = R.id.footer;
      LinearLayout footer = (LinearLayout) DrawableUtils.findChildViewById(rootView, id);
      if (footer == null) {
        break missingId;
      }

      id = R.id.go_action;
      MaterialButton goAction = (MaterialButton) DrawableUtils.findChildViewById(rootView, id);
      if (goAction == null) {
        break missingId;
      }

      id = R.id.icon;
      ImageView icon = (ImageView) DrawableUtils.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.scrollView;
      ScrollView scrollView = (ScrollView) DrawableUtils.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      // Reached only when all five lookups succeed; the root is then cast to ConstraintLayout,
      // which throws ClassCastException for any other root type.
      return new WelcomeFragmentBinding((ConstraintLayout) rootView, goAction);
    }
    // With the footer absent, id was last set to R.id.footer, so the message carries the footer's
    // full resource name even if later children are also missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
