/*
 * Holds direct references to the views of a feeder list screen whose root is a CoordinatorLayout,
 * so callers reach each child without repeated id lookups. The static bind method searches under a
 * given root for each required child in a fixed order. It stops at the first child it cannot find
 * and throws a NullPointerException that names that id's resource. When all eight are found it
 * calls the constructor, which only stores the references, and getRoot later hands back the stored
 * root for attaching the layout.
 */
package eu.velrerio.apl.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;

import coil.util.DrawableUtils;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import eu.velrerio.apl.R;
import eu.velrerio.apl.common.LoadingBoxView;

public final class FeederListFragmentBinding implements ViewBinding {
  @NonNull
  public final CoordinatorLayout rootView;

  @NonNull
  public final MaterialButton addFeederAction;

  @NonNull
  public final LinearLayout emptyContainer;

  @NonNull
  public final RecyclerView list;

  @NonNull
  public final LoadingBoxView loadingContainer;

  @NonNull
  public final FloatingActionButton mainAction;

  @NonNull
  public final MaterialButton startFeedingAction;

  @NonNull
  public final SwipeRefreshLayout swipeRefreshContainer;

  @NonNull
  public final MaterialToolbar toolbar;

  public FeederListFragmentBinding(@NonNull CoordinatorLayout rootView,
      @NonNull MaterialButton addFeederAction, @NonNull LinearLayout emptyContainer,
      @NonNull RecyclerView list, @NonNull LoadingBoxView loadingContainer,
      @NonNull FloatingActionButton mainAction, @NonNull MaterialButton startFeedingAction,
      @NonNull SwipeRefreshLayout swipeRefreshContainer, @NonNull MaterialToolbar toolbar) {
    this.rootView = rootView;
    this.addFeederAction = addFeederAction;
    this.emptyContainer = emptyContainer;
    this.list = list;
    this.loadingContainer = loadingContainer;
    this.mainAction = mainAction;
    this.startFeedingAction = startFeedingAction;
    this.swipeRefreshContainer = swipeRefreshContainer;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }

  @NonNull
  public static FeederListFragmentBinding bind(@NonNull View rootView) {
    // Each lookup stores its id so a missing view can be named in the exception.
    int id;
    // Any break leaves this block and skips the return, so control reaches the exception code with
    // id still holding the lookup that failed. For example, if the list is absent, id equals
    // R.id.list and the message ends in ":id/list".
    missingId: {
      id = R.id.add_feeder_action;
      MaterialButton addFeederAction = (MaterialButton) DrawableUtils.findChildViewById(rootView, id);
      if (addFeederAction == null) {
        break missingId;
      }

      id = R.id.empty_container;
      LinearLayout emptyContainer = (LinearLayout) DrawableUtils.findChildViewById(rootView, id);
      if (emptyContainer == null) {
        break missingId;
      }

      id = R.id.list;
      RecyclerView list = (RecyclerView) DrawableUtils.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      id = R.id.loading_container;
      LoadingBoxView loadingContainer = (LoadingBoxView) DrawableUtils.findChildViewById(rootView, id);
      if (loadingContainer == null) {
        break missingId;
      }

      id = R.id.main_action;
      FloatingActionButton mainAction = (FloatingActionButton) DrawableUtils.findChildViewById(rootView, id);
      if (mainAction == null) {
        break missingId;
      }

      id = R.id.start_feeding_action;
      MaterialButton startFeedingAction = (MaterialButton) DrawableUtils.findChildViewById(rootView, id);
      if (startFeedingAction == null) {
        break missingId;
      }

      id = R.id.swipe_refresh_container;
      SwipeRefreshLayout swipeRefreshContainer =
          (SwipeRefreshLayout) DrawableUtils.findChildViewById(rootView, id);
      if (swipeRefreshContainer == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = (MaterialToolbar) DrawableUtils.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The root itself must be a CoordinatorLayout or this cast throws ClassCastException; the
      // cast runs only after every child was found, so a missing child is reported before a wrong
      // root type.
      return new FeederListFragmentBinding((CoordinatorLayout) rootView, addFeederAction,
          emptyContainer, list, loadingContainer, mainAction, startFeedingAction,
          swipeRefreshContainer, toolbar);
    }
    // getResourceName turns the numeric id into a readable "package:type/entry" name, so the error
    // points at the layout entry rather than a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
