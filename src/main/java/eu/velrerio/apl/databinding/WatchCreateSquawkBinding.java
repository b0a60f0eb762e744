/*
 * Holds typed references to a LinearLayout root and two text input fields, one for an input value
 * and one for a comment, all stored by the constructor and never reassigned.
 */
package eu.velrerio.apl.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.textfield.TextInputEditText;

public final class WatchCreateSquawkBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextInputEditText commentValue;

  @NonNull
  public final TextInputEditText inputValue;

  public WatchCreateSquawkBinding(@NonNull LinearLayout rootView,
      @NonNull TextInputEditText commentValue, @NonNull TextInputEditText inputValue) {
    this.rootView = rootView;
    this.commentValue = commentValue;
    this.inputValue = inputValue;
  }

  @Override
  @NonNull
  public View getRoot() {
    // Returns the root as a plain View, the type ViewBinding requires.
    return rootView;
  }
}
