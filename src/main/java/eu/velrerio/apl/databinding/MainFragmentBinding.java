/*
 * Keeps references to a main screen's views: a fragment container, a bottom navigation bar and an
 * offline container, under a ConstraintLayout root. The static bind method looks up the three
 * children in that order under the given root, and the first one that is not found aborts with a
 * NullPointerException naming its resource. Only when all are present does it build the binding,
 * whose getRoot returns the root for the caller to display.
 */
package eu.velrerio.apl.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;

import coil.util.DrawableUtils;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import eu.velrerio.apl.R;

public final class MainFragmentBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final FragmentContainerView bottomNavHost;

  @NonNull
  public final BottomNavigationView bottomNavigation;

  @NonNull
  public final FrameLayout offlineContainer;

  public MainFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull FragmentContainerView bottomNavHost,
      @NonNull BottomNavigationView bottomNavigation, @NonNull FrameLayout offlineContainer) {
    this.rootView = rootView;
    this.bottomNavHost = bottomNavHost;
    this.bottomNavigation = bottomNavigation;
    this.offlineContainer = offlineContainer;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }

  @NonNull
  public static MainFragmentBinding bind(@NonNull View rootView) {
    // Each lookup stores its id so a missing view can be named in the exception.
    int id;
    // A break anywhere below jumps past the return to the error path, where id is the last id
    // tried. For example, a layout lacking only offline_container yields a message ending in
    // ":id/offline_container".
    missingId: {
      id = R.id.bottom_nav_host;
      FragmentContainerView bottomNavHost =
          (FragmentContainerView) DrawableUtils.findChildViewById(rootView, id);
      if (bottomNavHost == null) {
        break missingId;
      }

      id = R.id.bottom_navigation;
      BottomNavigationView bottomNavigation =
          (BottomNavigationView) DrawableUtils.findChildViewById(rootView, id);
      if (bottomNavigation == null) {
        break missingId;
      }

      id = R.id.offline_container;
      FrameLayout offlineContainer = (FrameLayout) DrawableUtils.findChildViewById(rootView, id);
      if (offlineContainer == null) {
        break missingId;
      }

      // The root must itself be a ConstraintLayout, or this cast throws ClassCastException after
      // the child lookups have passed.
      return new MainFragmentBinding((ConstraintLayout) rootView, bottomNavHost, bottomNavigation,
          offlineContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
