/*
 * Groups typed references to the views of a details screen under a LinearLayout root: an
 * AircraftDetailsView, a notifications switch, an icon, a note input, two primary text views and a
 * secondary one, and two action buttons. The constructor only stores what it is given and performs
 * no lookup or check, so the caller must pass views taken from the matching layout.
 */
package eu.velrerio.apl.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.materialswitch.MaterialSwitch;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textview.MaterialTextView;

import eu.velrerio.apl.main.ui.AircraftDetailsView;

public final class WatchDetailsFragmentBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final AircraftDetailsView aircraftDetails;

  @NonNull
  public final MaterialSwitch enableNotificationsToggle;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextInputEditText noteInput;

  @NonNull
  public final TextView primary;

  @NonNull
  public final MaterialTextView primary2;

  @NonNull
  public final MaterialButton removeFeederAction;

  @NonNull
  public final TextView secondary;

  @NonNull
  public final MaterialButton showMapAction;

  /**
   * Several parameters share a type, such as the two MaterialButton actions, and a
   * MaterialTextView also fits a TextView parameter, so arguments passed in the wrong order still
   * compile.
   */
  public WatchDetailsFragmentBinding(@NonNull LinearLayout rootView,
      @NonNull AircraftDetailsView aircraftDetails,
      @NonNull MaterialSwitch enableNotificationsToggle, @NonNull ImageView icon,
      @NonNull TextInputEditText noteInput, @NonNull TextView primary,
      @NonNull MaterialTextView primary2, @NonNull MaterialButton removeFeederAction,
      @NonNull TextView secondary, @NonNull MaterialButton showMapAction) {
    this.rootView = rootView;
    this.aircraftDetails = aircraftDetails;
    this.enableNotificationsToggle = enableNotificationsToggle;
    this.icon = icon;
    this.noteInput = noteInput;
    this.primary = primary;
    this.primary2 = primary2;
    this.removeFeederAction = removeFeederAction;
    this.secondary = secondary;
    this.showMapAction = showMapAction;
  }

  @Override
  @NonNull
  public View getRoot() {
    // Returns the LinearLayout as a plain View; callers needing its own API can use the rootView
    // field.
    return rootView;
  }
}
