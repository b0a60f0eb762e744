/*
 * Holds typed references for a card that groups several entries: a title, a last-triggered text, a
 * note box with its note text, a nested RecyclerView and a view-more button. The constructor only
 * stores the views it is passed; nothing is looked up or checked here.
 */
package eu.velrerio.apl.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textview.MaterialTextView;

public final class WatchListMultiItemBinding implements ViewBinding {
  @NonNull
  public final MaterialCardView rootView;

  @NonNull
  public final MaterialTextView lastTriggered;

  @NonNull
  public final RecyclerView list;

  /**
   * noteBox is a LinearLayout container and noteValue a separate text field, so callers can reach
   * the container and its text independently.
   */
  @NonNull
  public final LinearLayout noteBox;

  @NonNull
  public final MaterialTextView noteValue;

  @NonNull
  public final MaterialTextView title;

  @NonNull
  public final MaterialButton viewMoreAction;

  public WatchListMultiItemBinding(@NonNull MaterialCardView rootView,
      @NonNull MaterialTextView lastTriggered, @NonNull RecyclerView list,
      @NonNull LinearLayout noteBox, @NonNull MaterialTextView noteValue,
      @NonNull MaterialTextView title, @NonNull MaterialButton viewMoreAction) {
    this.rootView = rootView;
    this.lastTriggered = lastTriggered;
    this.list = list;
    this.noteBox = noteBox;
    this.noteValue = noteValue;
    this.title = title;
    this.viewMoreAction = viewMoreAction;
  }

  @Override
  @NonNull
  public View getRoot() {
    // Returns the card as a plain View, the type ViewBinding requires.
    return rootView;
  }
}
