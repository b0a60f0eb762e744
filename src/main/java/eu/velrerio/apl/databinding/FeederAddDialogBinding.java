/*
 * Keeps references to a LinearLayout and its two text inputs for an identifier and a label.
 * Callers read the entered text through the fields and pass the root to whatever displays it.
 */
package eu.velrerio.apl.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class FeederAddDialogBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final EditText feederId;

  @NonNull
  public final EditText feederLabel;

  /**
   * Both inputs are EditText, so the argument order alone decides which field gets which input.
   */
  public FeederAddDialogBinding(@NonNull LinearLayout rootView, @NonNull EditText feederId,
      @NonNull EditText feederLabel) {
    this.rootView = rootView;
    this.feederId = feederId;
    this.feederLabel = feederLabel;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }
}
