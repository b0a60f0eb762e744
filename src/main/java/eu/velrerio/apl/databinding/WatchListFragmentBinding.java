/*
 * Binds a list screen laid out in a CoordinatorLayout: a toolbar, a swipe-to-refresh container, a
 * RecyclerView, an empty-state container with an add button, a loading view and a floating action
 * button. bind takes an already inflated root, looks up seven children in a fixed order, and
 * builds the binding only when all are present; otherwise it throws a NullPointerException naming
 * the first absent id. Every child it finds is kept in a field.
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

public final class WatchListFragmentBinding implements ViewBinding {
  @NonNull
  public final CoordinatorLayout rootView;

  @NonNull
  public final MaterialButton addWatchAction;

  @NonNull
  public final LinearLayout emptyContainer;

  @NonNull
  public final RecyclerView list;

  @NonNull
  public final LoadingBoxView loadingContainer;

  @NonNull
  public final FloatingActionButton mainAction;

  @NonNull
  public final SwipeRefreshLayout swipeRefreshContainer;

  @NonNull
  public final MaterialToolbar toolbar;

  public WatchListFragmentBinding(@NonNull CoordinatorLayout rootView,
      @NonNull MaterialButton addWatchAction, @NonNull LinearLayout emptyContainer,
      @NonNull RecyclerView list, @NonNull LoadingBoxView loadingContainer,
      @NonNull FloatingActionButton mainAction,
      @NonNull SwipeRefreshLayout swipeRefreshContainer, @NonNull MaterialToolbar toolbar) {
    this.rootView = rootView;
    this.addWatchAction = addWatchAction;
    this.emptyContainer = emptyContainer;
    this.list = list;
    this.loadingContainer = loadingContainer;
    this.mainAction = mainAction;
    this.swipeRefreshContainer = swipeRefreshContainer;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * Each lookup result is stored, so the seven checked ids map one-to-one onto the seven view
   * fields.
   */
  @NonNull
  public static WatchListFragmentBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one leaves the block with its id.
    int id;
    missingId: {
      // Check order matters only for the error text: if both add_watch_action and toolbar are
      // absent, the exception names add_watch_action because its check runs first.
      id = R.id.add_watch_action;
      // A child whose id matches but whose class differs fails at this cast with
      // ClassCastException, not with the missing-view message.
      MaterialButton addWatchAction = (MaterialButton) DrawableUtils.findChildViewById(rootView, id);
      if (addWatchAction == null) {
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
      FloatingActionButton mainAction =
          (FloatingActionButton) DrawableUtils.findChildViewById(rootView, id);
      if (mainAction == null) {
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

      // The root cast happens last, after all seven children are found; a root of any other type
      // raises ClassCastException here.
      return new WatchListFragmentBinding((CoordinatorLayout) rootView, addWatchAction,
          emptyContainer, list, loadingContainer, mainAction, swipeRefreshContainer, toolbar);
    }
    // id holds the value set just before the failed check, so if only the toolbar is absent,
    // getResourceName yields the toolbar's full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
