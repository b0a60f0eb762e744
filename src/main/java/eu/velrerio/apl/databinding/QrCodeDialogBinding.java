/*
 * Wraps the views of a QR-code dialog, and the same class can also wrap a thumbnail layout; the
 * variant field records which of the two the instance holds. The static inflate method builds the
 * dialog layout, checks five children in a fixed order and throws a NullPointerException naming
 * the first id not found. On success it uses the first constructor with variant 0, while the
 * second constructor always sets variant 1. getRoot uses the variant to choose how to cast the
 * shared root field.
 */
package eu.velrerio.apl.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import coil.util.DrawableUtils;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.progressindicator.CircularProgressIndicator;
import com.google.android.material.textview.MaterialTextView;

import eu.velrerio.apl.R;
import eu.velrerio.apl.common.planespotters.PlanespottersThumbnailView;

public final class QrCodeDialogBinding implements ViewBinding {
  // 0: QR code dialog layout, 1: planespotters thumbnail layout
  public final int variant;

  @NonNull
  public final ViewGroup rootView;

  @NonNull
  public final TextView closeButton;

  @NonNull
  public final View qrCodeImage;

  @NonNull
  public final View shareButton;

  /**
   * The caller supplies the variant. inflate passes 0, and a value other than 0 or 1 makes getRoot
   * treat the root as a LinearLayout.
   */
  public QrCodeDialogBinding(@NonNull LinearLayout rootView, @NonNull MaterialButton closeButton,
      @NonNull View qrCodeImage, @NonNull MaterialButton shareButton, int variant) {
    this.variant = variant;
    this.rootView = rootView;
    this.closeButton = closeButton;
    this.qrCodeImage = qrCodeImage;
    this.shareButton = shareButton;
  }

  /**
   * The thumbnail form fills the same fields with different kinds of view: a text view as
   * closeButton, a progress indicator as shareButton and an image as qrCodeImage. This is why
   * those fields are declared as TextView and View instead of button types.
   */
  public QrCodeDialogBinding(@NonNull PlanespottersThumbnailView rootView,
      @NonNull MaterialTextView closeButton, @NonNull CircularProgressIndicator shareButton,
      @NonNull ImageView qrCodeImage) {
    this.variant = 1;
    this.rootView = rootView;
    this.closeButton = closeButton;
    this.shareButton = shareButton;
    this.qrCodeImage = qrCodeImage;
  }

  @Override
  @NonNull
  public final View getRoot() {
    // Cases 0 and default cast to LinearLayout, case 1 to the thumbnail view. A root of the wrong
    // type for the stored variant throws ClassCastException here rather than at construction.
    switch (variant) {
      case 0:
        return (LinearLayout) rootView;
      case 1:
        return (PlanespottersThumbnailView) rootView;
      default:
        return (LinearLayout) rootView;
    }
  }

  @NonNull
  public static QrCodeDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent and attachToRoot false, the inflated root is detached and its own layout
    // parameters from the XML are not applied; whoever shows the dialog must attach it.
    View rootView = inflater.inflate(R.layout.qr_code_dialog, null, false);
    // Each lookup stores its id so a missing view can be named in the exception.
    int id;
    missingId: {
      id = R.id.close_button;
      MaterialButton closeButton = (MaterialButton) DrawableUtils.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      // The description and title must exist for inflate to succeed, but no field of the binding
      // holds them.
      id = R.id.description;
      MaterialTextView description = (MaterialTextView) DrawableUtils.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.qr_code_image;
      ImageView qrCodeImage = (ImageView) DrawableUtils.findChildViewById(rootView, id);
      if (qrCodeImage == null) {
        break missingId;
      }

      id = R.id.share_button;
      MaterialButton shareButton = (MaterialButton) DrawableUtils.findChildViewById(rootView, id);
      if (shareButton == null) {
        break missingId;
      }

      id = R.id.title;
      MaterialTextView title = (MaterialTextView) DrawableUtils.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Only the dialog constructor, with variant 0, is used here; the root must be a LinearLayout
      // or the cast throws ClassCastException.
      return new QrCodeDialogBinding((LinearLayout) rootView, closeButton, qrCodeImage, shareButton,
          0);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
