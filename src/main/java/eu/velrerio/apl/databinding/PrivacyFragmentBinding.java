/*
 * Holds the views a privacy screen acts on: a go button, a privacy-policy button, an update
 * container and its toggle switch, under a ConstraintLayout root. The static bind method checks a
 * longer list of ids under the root, ten in all, in a fixed order. It stops with a
 * NullPointerException naming the first one not found, and on success passes only the four
 * interactive views and the root to the constructor. getRoot returns that root.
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
import com.google.android.material.materialswitch.MaterialSwitch;
import com.google.android.material.textview.MaterialTextView;

import eu.velrerio.apl.R;

public final class PrivacyFragmentBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton goAction;

  @NonNull
  public final MaterialButton privacyPolicyAction;

  @NonNull
  public final ConstraintLayout updateContainer;

  @NonNull
  public final MaterialSwitch updateToggle;

  public PrivacyFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton goAction, @NonNull MaterialButton privacyPolicyAction,
      @NonNull ConstraintLayout updateContainer, @NonNull MaterialSwitch updateToggle) {
    this.rootView = rootView;
    this.goAction = goAction;
    this.privacyPolicyAction = privacyPolicyAction;
    this.updateContainer = updateContainer;
    this.updateToggle = updateToggle;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }

  @NonNull
  public static PrivacyFragmentBinding bind(@NonNull View rootView) {
    // Each lookup stores its id so a missing view can be named in the exception.
    int id;
    missingId: {
      // The footer must be present for binding to succeed, and because it is checked first, its
      // absence is reported ahead of any other missing view.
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

      // The icon, like the footer, takes part only in this presence check, so a layout without it
      // cannot be bound even though the binding keeps no field for it.
      id = R.id.icon;
      ImageView icon = (ImageView) DrawableUtils.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.privacy_policy_action;
      MaterialButton privacyPolicyAction = (MaterialButton) DrawableUtils.findChildViewById(rootView, id);
      if (privacyPolicyAction == null) {
        break missingId;
      }

      // The scroll view is also required here; a layout missing it, but nothing else, produces a
      // message ending in ":id/scrollView".
      id = R.id.scrollView;
      ScrollView scrollView = (ScrollView) DrawableUtils.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.update_container;
      ConstraintLayout updateContainer = (ConstraintLayout) DrawableUtils.findChildViewById(rootView, id);
      if (updateContainer == null) {
        break missingId;
      }

      // The update description, icon and title are required in that order between the container
      // and the toggle, so a failure among them names the earliest missing one.
      id = R.id.update_description;
      MaterialTextView updateDescription = (MaterialTextView) DrawableUtils.findChildViewById(rootView, id);
      if (updateDescription == null) {
        break missingId;
      }

      id = R.id.update_icon;
      ImageView updateIcon = (ImageView) DrawableUtils.findChildViewById(rootView, id);
      if (updateIcon == null) {
        break missingId;
      }

      id = R.id.update_title;
      MaterialTextView updateTitle = (MaterialTextView) DrawableUtils.findChildViewById(rootView, id);
      if (updateTitle == null) {
        break missingId;
      }

      id = R.id.update_toggle;
      MaterialSwitch updateToggle = (MaterialSwitch) DrawableUtils.findChildViewById(rootView, id);
      if (updateToggle == null) {
        break missingId;
      }

      // Only five of the ten looked-up views reach the constructor, and the root must be a
      // ConstraintLayout or the cast throws ClassCastException.
      return new PrivacyFragmentBinding((ConstraintLayout) rootView, goAction, privacyPolicyAction,
          updateContainer, updateToggle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
