/*
 * Wraps a settings screen whose LinearLayout root holds a toolbar. The static bind method takes an
 * already inflated view, checks it for each required child and builds the binding, or throws
 * naming the first absent id.
 */
package eu.velrerio.apl.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import coil.util.DrawableUtils;

import com.google.android.material.appbar.MaterialToolbar;

import eu.velrerio.apl.R;

public final class SettingsFragmentBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final MaterialToolbar toolbar;

  public SettingsFragmentBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialToolbar toolbar) {
    this.rootView = rootView;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * bind requires both the content frame and the toolbar to exist, but keeps only the toolbar; the
   * frame is checked for presence and then dropped.
   */
  @NonNull
  public static SettingsFragmentBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one leaves the block with its id.
    int id;
    missingId: {
      id = R.id.content_frame;
      FrameLayout contentFrame = (FrameLayout) DrawableUtils.findChildViewById(rootView, id);
      if (contentFrame == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = (MaterialToolbar) DrawableUtils.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The root is cast only after both children are found, so a root that is not a LinearLayout
      // raises ClassCastException instead of the missing-view error.
      return new SettingsFragmentBinding((LinearLayout) rootView, toolbar);
    }
    // id holds the last one tried, so if the frame exists but the toolbar does not, the message
    // carries the toolbar's full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
