/*
 * Holds every view a search screen works with: the result list, the text input and its layout, an
 * extra action button, a toggle group of search-option buttons and a toolbar, under a
 * CoordinatorLayout root. The static bind method looks up fifteen children under the given root in
 * a fixed order, which is alphabetical by id name. It aborts with a NullPointerException naming
 * the first id it cannot find. When all are found it passes them in constructor order to build the
 * binding, and getRoot returns the root for the caller to display.
 */
package eu.velrerio.apl.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import coil.util.DrawableUtils;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.button.MaterialButtonToggleGroup;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import eu.velrerio.apl.R;

public final class SearchFragmentBinding implements ViewBinding {
  @NonNull
  public final CoordinatorLayout rootView;

  @NonNull
  public final RecyclerView list;

  @NonNull
  public final MaterialButton searchExtraAction;

  @NonNull
  public final TextInputEditText searchInput;

  @NonNull
  public final TextInputLayout searchLayout;

  @NonNull
  public final MaterialButton searchOptionAirframe;

  @NonNull
  public final MaterialButton searchOptionAll;

  @NonNull
  public final MaterialButton searchOptionCallsign;

  /**
   * The toggle group that contains the option buttons is held alongside the buttons themselves, so
   * callers can read the checked option from the group or act on a single button directly.
   */
  @NonNull
  public final MaterialButtonToggleGroup searchOptionContainer;

  @NonNull
  public final MaterialButton searchOptionHex;

  @NonNull
  public final MaterialButton searchOptionLocation;

  @NonNull
  public final MaterialButton searchOptionMilitary;

  @NonNull
  public final MaterialButton searchOptionRegistration;

  @NonNull
  public final MaterialButton searchOptionSquawk;

  @NonNull
  public final MaterialToolbar toolbar;

  /**
   * Nine parameters share the type MaterialButton. Swapping two of them in a call still compiles
   * and silently wires one button's field to another view, so argument order must match the field
   * names exactly.
   */
  public SearchFragmentBinding(@NonNull CoordinatorLayout rootView, @NonNull RecyclerView list,
      @NonNull MaterialButton searchExtraAction, @NonNull TextInputEditText searchInput,
      @NonNull TextInputLayout searchLayout, @NonNull MaterialButton searchOptionAirframe,
      @NonNull MaterialButton searchOptionAll, @NonNull MaterialButton searchOptionCallsign,
      @NonNull MaterialButtonToggleGroup searchOptionContainer,
      @NonNull MaterialButton searchOptionHex, @NonNull MaterialButton searchOptionLocation,
      @NonNull MaterialButton searchOptionMilitary,
      @NonNull MaterialButton searchOptionRegistration,
      @NonNull MaterialButton searchOptionSquawk, @NonNull MaterialToolbar toolbar) {
    this.rootView = rootView;
    this.list = list;
    this.searchExtraAction = searchExtraAction;
    this.searchInput = searchInput;
    this.searchLayout = searchLayout;
    this.searchOptionAirframe = searchOptionAirframe;
    this.searchOptionAll = searchOptionAll;
    this.searchOptionCallsign = searchOptionCallsign;
    this.searchOptionContainer = searchOptionContainer;
    this.searchOptionHex = searchOptionHex;
    this.searchOptionLocation = searchOptionLocation;
    this.searchOptionMilitary = searchOptionMilitary;
    this.searchOptionRegistration = searchOptionRegistration;
    this.searchOptionSquawk = searchOptionSquawk;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }

  @NonNull
  public static SearchFragmentBinding bind(@NonNull View rootView) {
    // Each lookup stores its id so a missing view can be named in the exception.
    int id;
    // Any break below jumps past the return to the error path with id holding the lookup that
    // failed; later lookups are not attempted, so at most one missing view is reported per call.
    missingId: {
      id = R.id.list;
      RecyclerView list = (RecyclerView) DrawableUtils.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      id = R.id.search_extra_action;
      MaterialButton searchExtraAction = (MaterialButton) DrawableUtils.findChildViewById(rootView, id);
      if (searchExtraAction == null) {
        break missingId;
      }

      id = R.id.search_input;
      TextInputEditText searchInput = (TextInputEditText) DrawableUtils.findChildViewById(rootView, id);
      if (searchInput == null) {
        break missingId;
      }

      id = R.id.search_layout;
      TextInputLayout searchLayout = (TextInputLayout) DrawableUtils.findChildViewById(rootView, id);
      if (searchLayout == null) {
        break missingId;
      }

      // The option buttons are checked in id-name order: airframe, all, callsign, then the
      // container, hex, location, military, registration and squawk. If both search_option_hex and
      // toolbar are absent, the message ends in ":id/search_option_hex" because hex is tried
      // first.
      id = R.id.search_option_airframe;
      MaterialButton searchOptionAirframe = (MaterialButton) DrawableUtils.findChildViewById(rootView, id);
      if (searchOptionAirframe == null) {
        break missingId;
      }

      id = R.id.search_option_all;
      MaterialButton searchOptionAll = (MaterialButton) DrawableUtils.findChildViewById(rootView, id);
      if (searchOptionAll == null) {
        break missingId;
      }

      id = R.id.search_option_callsign;
      MaterialButton searchOptionCallsign = (MaterialButton) DrawableUtils.findChildViewById(rootView, id);
      if (searchOptionCallsign == null) {
        break missingId;
      }

      // The container is checked as its own id, so a layout that has every option button but gives
      // the group a different id still fails here.
      id = R.id.search_option_container;
      MaterialButtonToggleGroup searchOptionContainer =
          (MaterialButtonToggleGroup) DrawableUtils.findChildViewById(rootView, id);
      if (searchOptionContainer == null) {
        break missingId;
      }

      id = R.id.search_option_hex;
      MaterialButton searchOptionHex = (MaterialButton) DrawableUtils.findChildViewById(rootView, id);
      if (searchOptionHex == null) {
        break missingId;
      }

      id = R.id.search_option_location;
      MaterialButton searchOptionLocation = (MaterialButton) DrawableUtils.findChildViewById(rootView, id);
      if (searchOptionLocation == null) {
        break missingId;
      }

      id = R.id.search_option_military;
      MaterialButton searchOptionMilitary = (MaterialButton) DrawableUtils.findChildViewById(rootView, id);
      if (searchOptionMilitary == null) {
        break missingId;
      }

      id = R.id.search_option_registration;
      MaterialButton searchOptionRegistration =
          (MaterialButton) DrawableUtils.findChildViewById(rootView, id);
      if (searchOptionRegistration == null) {
        break missingId;
      }

      id = R.id.search_option_squawk;
      MaterialButton searchOptionSquawk = (MaterialButton) DrawableUtils.findChildViewById(rootView, id);
      if (searchOptionSquawk == null) {
        break missingId;
      }

      // The toolbar is the last lookup; reaching the return below means all fifteen children were
      // found.
      id = R.id.toolbar;
      MaterialToolbar toolbar = (MaterialToolbar) DrawableUtils.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The arguments are listed in constructor order, not lookup order; the container sits
      // between callsign and hex in both, and the root must be a CoordinatorLayout or the cast
      // throws ClassCastException.
      return new SearchFragmentBinding((CoordinatorLayout) rootView, list, searchExtraAction,
          searchInput, searchLayout, searchOptionAirframe, searchOptionAll, searchOptionCallsign,
          searchOptionContainer, searchOptionHex, searchOptionLocation, searchOptionMilitary,
          searchOptionRegistration, searchOptionSquawk, toolbar);
    }
    // getResourceName turns the failed numeric id into a readable "package:type/entry" string for
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
