/*
 * Binds a map screen's full-screen button, toolbar and WebView under a CoordinatorLayout root. The
 * static bind method finds the three children in a fixed order and throws a NullPointerException
 * naming the first id it cannot find. When all three are found it builds the binding, whose
 * getRoot returns the stored root.
 */
package eu.velrerio.apl.databinding;

import android.view.View;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;

import coil.util.DrawableUtils;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;

import eu.velrerio.apl.R;

public final class MapFragmentBinding implements ViewBinding {
  @NonNull
  public final CoordinatorLayout rootView;

  @NonNull
  public final MaterialButton fullscreenButton;

  @NonNull
  public final MaterialToolbar toolbar;

  @NonNull
  public final WebView webview;

  public MapFragmentBinding(@NonNull CoordinatorLayout rootView,
      @NonNull MaterialButton fullscreenButton, @NonNull MaterialToolbar toolbar,
      @NonNull WebView webview) {
    this.rootView = rootView;
    this.fullscreenButton = fullscreenButton;
    this.toolbar = toolbar;
    this.webview = webview;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }

  @NonNull
  public static MapFragmentBinding bind(@NonNull View rootView) {
    // Each lookup stores its id so a missing view can be named in the exception.
    int id;
    // The lookups run in the order fullscreen_button, toolbar, webview, so if several are absent
    // only the first of them is named; with both the toolbar and the webview missing, the message
    // ends in ":id/toolbar".
    missingId: {
      id = R.id.fullscreen_button;
      MaterialButton fullscreenButton = (MaterialButton) DrawableUtils.findChildViewById(rootView, id);
      if (fullscreenButton == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = (MaterialToolbar) DrawableUtils.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.webview;
      WebView webview = (WebView) DrawableUtils.findChildViewById(rootView, id);
      if (webview == null) {
        break missingId;
      }

      // A root that is not a CoordinatorLayout fails here with ClassCastException, only after all
      // three children were found.
      return new MapFragmentBinding((CoordinatorLayout) rootView, fullscreenButton, toolbar,
          webview);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
