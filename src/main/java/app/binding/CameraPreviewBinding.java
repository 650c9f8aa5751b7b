/*
 * Wraps an inflated camera-preview layout whose root is a ConstraintLayout and exposes its child
 * views as typed final fields. The static bind method looks up eleven children by id in a fixed
 * order. It stops at the first one it cannot find and throws with that id's resource name. Only
 * when every lookup succeeds does it call the private constructor. Nothing is inflated here, so
 * callers must pass a view tree already built from the matching layout.
 */
package app.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.camera.view.PreviewView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.res.ResourceIds;
import jp.zenrador.myponta.presentation.view.BarrageGuardMaterialButton;
import jp.zenrador.myponta.presentation.view.CardFrameOverlayView;

/**
 * Instances exist only through bind, so every field is non-null and refers to a view inside the
 * tree returned by getRoot.
 */
public final class CameraPreviewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout root;

  @NonNull
  public final BarrageGuardMaterialButton primaryButton;

  @NonNull
  public final BarrageGuardMaterialButton secondaryButton;

  @NonNull
  public final CardFrameOverlayView overlay;

  /**
   * This is the same object as root: bind fills it by casting rootView rather than by a child
   * lookup.
   */
  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final PreviewView previewView;

  /**
   * Looked up under ResourceIds.separator, so the field name and the id name differ.
   */
  @NonNull
  public final View divider;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView subtitleText;

  @NonNull
  public final TextView infoText;

  @NonNull
  public final TextView statusText;

  @NonNull
  public final TextView hintText;

  @NonNull
  public final ConstraintLayout footerLayout;

  private CameraPreviewBinding(@NonNull ConstraintLayout root,
      @NonNull BarrageGuardMaterialButton primaryButton,
      @NonNull BarrageGuardMaterialButton secondaryButton,
      @NonNull CardFrameOverlayView overlay, @NonNull ConstraintLayout container,
      @NonNull PreviewView previewView, @NonNull View divider, @NonNull TextView titleText,
      @NonNull TextView subtitleText, @NonNull TextView infoText, @NonNull TextView statusText,
      @NonNull TextView hintText, @NonNull ConstraintLayout footerLayout) {
    this.root = root;
    this.primaryButton = primaryButton;
    this.secondaryButton = secondaryButton;
    this.overlay = overlay;
    this.container = container;
    this.previewView = previewView;
    this.divider = divider;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.infoText = infoText;
    this.statusText = statusText;
    this.hintText = hintText;
    this.footerLayout = footerLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  /**
   * rootView must be a ConstraintLayout; otherwise the casts throw ClassCastException instead of
   * the missing-view error.
   */
  @NonNull
  public static CameraPreviewBinding bind(@NonNull View rootView) {
    // Each lookup leaves the block when its view is missing; the error below names that id.
    int id;
    missingId: {
      // The lookup order decides which id is reported: if both the primary button and the preview
      // view are missing, the message names only the primary button.
      id = ResourceIds.cameraPrimaryButton;
      BarrageGuardMaterialButton primaryButton = ViewBindings.findChildViewById(rootView, id);
      if (primaryButton == null) {
        break missingId;
      }

      id = ResourceIds.cameraSecondaryButton;
      BarrageGuardMaterialButton secondaryButton = ViewBindings.findChildViewById(rootView, id);
      if (secondaryButton == null) {
        break missingId;
      }

      id = ResourceIds.cardFrameOverlay;
      CardFrameOverlayView overlay = ViewBindings.findChildViewById(rootView, id);
      if (overlay == null) {
        break missingId;
      }

      // This cast runs before the preview view is looked up, so a root of the wrong type fails
      // here with ClassCastException even when later views are also missing.
      ConstraintLayout container = (ConstraintLayout) rootView;

      id = ResourceIds.previewView;
      PreviewView previewView = ViewBindings.findChildViewById(rootView, id);
      if (previewView == null) {
        break missingId;
      }

      id = ResourceIds.separator;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = ResourceIds.cameraTitleText;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = ResourceIds.cameraSubtitleText;
      TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      id = ResourceIds.cameraInfoText;
      TextView infoText = ViewBindings.findChildViewById(rootView, id);
      if (infoText == null) {
        break missingId;
      }

      id = ResourceIds.cameraStatusText;
      TextView statusText = ViewBindings.findChildViewById(rootView, id);
      if (statusText == null) {
        break missingId;
      }

      id = ResourceIds.cameraHintText;
      TextView hintText = ViewBindings.findChildViewById(rootView, id);
      if (hintText == null) {
        break missingId;
      }

      id = ResourceIds.cameraFooterLayout;
      ConstraintLayout footerLayout = ViewBindings.findChildViewById(rootView, id);
      if (footerLayout == null) {
        break missingId;
      }

      return new CameraPreviewBinding((ConstraintLayout) rootView, primaryButton, secondaryButton,
          overlay, container, previewView, divider, titleText, subtitleText, infoText, statusText,
          hintText, footerLayout);
    }
    // Reached only after a break, when id still holds the last id tried, which is the one whose
    // view came back null; getResourceName turns it into the package:type/entry form used in the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
