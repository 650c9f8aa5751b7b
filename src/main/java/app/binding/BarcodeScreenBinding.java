/*
 * Holds typed references to the 37 child views of a ConstraintLayout-rooted screen, all filled in
 * one pass by the static bind method. bind looks up each view by its ResourceIds entry in a fixed
 * order. It stops at the first view it cannot find and throws with that view's resource name. Only
 * when every view is found does it call the private constructor, which just stores them, and the
 * fields never change after that. bind is the only way to get an instance, and getRoot returns the
 * same layout that was passed to it.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.res.ResourceIds;
import jp.zenrador.myponta.presentation.view.BarcodeView;
import jp.zenrador.myponta.presentation.view.BarrageGuardMaterialButton;
import jp.zenrador.myponta.presentation.view.CircleIconView;

/**
 * Immutable once built: every field is final and is set only by the private constructor, which
 * only bind calls.
 */
public final class BarcodeScreenBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot, so callers get it typed as ConstraintLayout rather
   * than as a plain View.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final BarcodeView barcodeView;

  @NonNull
  public final RelativeLayout bannerLayout;

  @NonNull
  public final TextView bannerNote;

  @NonNull
  public final View bannerDivider;

  @NonNull
  public final TextView bannerSubtitle;

  @NonNull
  public final TextView bannerTitle;

  @NonNull
  public final TextView subtitleText;

  @NonNull
  public final BarrageGuardMaterialButton actionButton;

  @NonNull
  public final LinearLayout headerLayout;

  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final CircleIconView circleIcon;

  @NonNull
  public final TextView caption;

  @NonNull
  public final ImageView thumbnail;

  /**
   * A ConstraintLayout helper view, bound like any other child; bind fails if the layout has no
   * view with this ID.
   */
  @NonNull
  public final Guideline guideline;

  @NonNull
  public final LinearLayout firstRow;

  @NonNull
  public final LinearLayout secondRow;

  @NonNull
  public final TextView note;

  @NonNull
  public final LinearLayout thirdRow;

  @NonNull
  public final TextView fieldFive;

  @NonNull
  public final TextView fieldFour;

  @NonNull
  public final TextView fieldSeven;

  @NonNull
  public final TextView fieldSix;

  @NonNull
  public final TextView fieldThree;

  @NonNull
  public final TextView fieldTwo;

  @NonNull
  public final TextView fieldOne;

  @NonNull
  public final LinearLayout footerLayout;

  @NonNull
  public final ImageView badgeImage;

  @NonNull
  public final BarrageGuardMaterialButton secondaryButton;

  @NonNull
  public final View separator;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView couponNameText;

  @NonNull
  public final TextView limitTitleText;

  @NonNull
  public final TextView messageText;

  @NonNull
  public final TextView notandumTitleText;

  @NonNull
  public final TextView notandumText;

  @NonNull
  public final TextView limitTimeTitleText;

  @NonNull
  public final TextView limitTimeText;

  /**
   * Only bind calls this. Every argument is positional and most share the TextView type, so the
   * argument list in bind must follow this parameter order exactly. Swapping two TextViews would
   * still compile but would store the wrong view in each field.
   */
  private BarcodeScreenBinding(@NonNull ConstraintLayout rootView, @NonNull BarcodeView barcodeView,
      @NonNull RelativeLayout bannerLayout, @NonNull TextView bannerNote,
      @NonNull View bannerDivider, @NonNull TextView bannerSubtitle,
      @NonNull TextView bannerTitle, @NonNull TextView subtitleText,
      @NonNull BarrageGuardMaterialButton actionButton, @NonNull LinearLayout headerLayout,
      @NonNull ConstraintLayout contentLayout, @NonNull CircleIconView circleIcon,
      @NonNull TextView caption, @NonNull ImageView thumbnail, @NonNull Guideline guideline,
      @NonNull LinearLayout firstRow, @NonNull LinearLayout secondRow, @NonNull TextView note,
      @NonNull LinearLayout thirdRow, @NonNull TextView fieldFive, @NonNull TextView fieldFour,
      @NonNull TextView fieldSeven, @NonNull TextView fieldSix, @NonNull TextView fieldThree,
      @NonNull TextView fieldTwo, @NonNull TextView fieldOne, @NonNull LinearLayout footerLayout,
      @NonNull ImageView badgeImage, @NonNull BarrageGuardMaterialButton secondaryButton,
      @NonNull View separator, @NonNull TextView titleText, @NonNull TextView couponNameText,
      @NonNull TextView limitTitleText, @NonNull TextView messageText,
      @NonNull TextView notandumTitleText, @NonNull TextView notandumText,
      @NonNull TextView limitTimeTitleText, @NonNull TextView limitTimeText) {
    this.rootView = rootView;
    this.barcodeView = barcodeView;
    this.bannerLayout = bannerLayout;
    this.bannerNote = bannerNote;
    this.bannerDivider = bannerDivider;
    this.bannerSubtitle = bannerSubtitle;
    this.bannerTitle = bannerTitle;
    this.subtitleText = subtitleText;
    this.actionButton = actionButton;
    this.headerLayout = headerLayout;
    this.contentLayout = contentLayout;
    this.circleIcon = circleIcon;
    this.caption = caption;
    this.thumbnail = thumbnail;
    this.guideline = guideline;
    this.firstRow = firstRow;
    this.secondRow = secondRow;
    this.note = note;
    this.thirdRow = thirdRow;
    this.fieldFive = fieldFive;
    this.fieldFour = fieldFour;
    this.fieldSeven = fieldSeven;
    this.fieldSix = fieldSix;
    this.fieldThree = fieldThree;
    this.fieldTwo = fieldTwo;
    this.fieldOne = fieldOne;
    this.footerLayout = footerLayout;
    this.badgeImage = badgeImage;
    this.secondaryButton = secondaryButton;
    this.separator = separator;
    this.titleText = titleText;
    this.couponNameText = couponNameText;
    this.limitTitleText = limitTitleText;
    this.messageText = messageText;
    this.notandumTitleText = notandumTitleText;
    this.notandumText = notandumText;
    this.limitTimeTitleText = limitTimeTitleText;
    this.limitTimeText = limitTimeText;
  }

  /**
   * Returns the layout given to bind, which was cast there; every call returns the same instance.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Expects an already inflated view whose descendants carry every ID below, and either returns a
   * fully filled binding or throws. ViewBindings.findChildViewById searches the children of
   * rootView and their descendants, not rootView itself. If rootView is not a ViewGroup, every
   * lookup returns null, so the first ID, barcodeView, is the one reported.
   */
  @NonNull
  public static BarcodeScreenBinding bind(@NonNull View rootView) {
    // Holds the ID of the lookup in progress; after a break it still names the view that was not
    // found, and the code after the block reports it.
    int id;
    // Labeled block: any failed lookup breaks out to the error path below and skips the return, so
    // one exit handles all 37 checks.
    missingId: {
      // id must be assigned before each lookup so that the error message names the right view; a
      // lookup that skipped this step would report the previous view's ID.
      id = ResourceIds.barcodeView;
      // The cast runs before the null check, so a view with this ID but another class throws
      // ClassCastException here instead of the missing-view error.
      BarcodeView barcodeView = (BarcodeView) ViewBindings.findChildViewById(rootView, id);
      if (barcodeView == null) {
        break missingId;
      }

      // Lookups run in this order, not the constructor's, and when several views are missing only
      // the first one in this order is reported. For example, with barcodeView present but both
      // the subtitle and the title absent, the break happens here and the message names the
      // barcodeSubtitle resource.
      id = ResourceIds.barcodeSubtitle;
      TextView subtitleText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      id = ResourceIds.barcodeTitle;
      TextView titleText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = ResourceIds.barcodeActionButton;
      BarrageGuardMaterialButton actionButton = (BarrageGuardMaterialButton) ViewBindings.findChildViewById(rootView, id);
      if (actionButton == null) {
        break missingId;
      }

      id = ResourceIds.barcodeHeader;
      LinearLayout headerLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (headerLayout == null) {
        break missingId;
      }

      id = ResourceIds.barcodeContent;
      ConstraintLayout contentLayout = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = ResourceIds.barcodeCircleIcon;
      CircleIconView circleIcon = (CircleIconView) ViewBindings.findChildViewById(rootView, id);
      if (circleIcon == null) {
        break missingId;
      }

      id = ResourceIds.barcodeCaption;
      TextView caption = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (caption == null) {
        break missingId;
      }

      id = ResourceIds.barcodeThumbnail;
      ImageView thumbnail = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (thumbnail == null) {
        break missingId;
      }

      id = ResourceIds.barcodeGuideline;
      Guideline guideline = (Guideline) ViewBindings.findChildViewById(rootView, id);
      if (guideline == null) {
        break missingId;
      }

      id = ResourceIds.barcodeFirstRow;
      LinearLayout firstRow = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (firstRow == null) {
        break missingId;
      }

      id = ResourceIds.barcodeSecondRow;
      LinearLayout secondRow = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (secondRow == null) {
        break missingId;
      }

      id = ResourceIds.barcodeNote;
      TextView note = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (note == null) {
        break missingId;
      }

      id = ResourceIds.barcodeThirdRow;
      LinearLayout thirdRow = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (thirdRow == null) {
        break missingId;
      }

      // fieldOne to fieldSeven are looked up in ascending order here, while the constructor takes
      // them as fieldFive, fieldFour, fieldSeven, fieldSix, fieldThree, fieldTwo, fieldOne; only
      // the names tie each lookup to its argument.
      id = ResourceIds.barcodeFieldOne;
      TextView fieldOne = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (fieldOne == null) {
        break missingId;
      }

      id = ResourceIds.barcodeFieldTwo;
      TextView fieldTwo = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (fieldTwo == null) {
        break missingId;
      }

      id = ResourceIds.barcodeFieldThree;
      TextView fieldThree = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (fieldThree == null) {
        break missingId;
      }

      id = ResourceIds.barcodeFieldFour;
      TextView fieldFour = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (fieldFour == null) {
        break missingId;
      }

      id = ResourceIds.barcodeFieldFive;
      TextView fieldFive = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (fieldFive == null) {
        break missingId;
      }

      id = ResourceIds.barcodeFieldSix;
      TextView fieldSix = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (fieldSix == null) {
        break missingId;
      }

      id = ResourceIds.barcodeFieldSeven;
      TextView fieldSeven = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (fieldSeven == null) {
        break missingId;
      }

      id = ResourceIds.barcodeFooter;
      LinearLayout footerLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (footerLayout == null) {
        break missingId;
      }

      id = ResourceIds.barcodeBadge;
      ImageView badgeImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (badgeImage == null) {
        break missingId;
      }

      id = ResourceIds.barcodeSecondaryButton;
      BarrageGuardMaterialButton secondaryButton = (BarrageGuardMaterialButton) ViewBindings.findChildViewById(rootView, id);
      if (secondaryButton == null) {
        break missingId;
      }

      id = ResourceIds.barcodeSeparator;
      // No cast: separator is stored as a plain View, so a view of any class with this ID is
      // accepted.
      View separator = ViewBindings.findChildViewById(rootView, id);
      if (separator == null) {
        break missingId;
      }

      // The banner group is looked up after the barcode group, even though the constructor takes
      // it near the front. A missing banner view is therefore reported only if every earlier view
      // was found.
      id = ResourceIds.bannerLayout;
      RelativeLayout bannerLayout = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (bannerLayout == null) {
        break missingId;
      }

      id = ResourceIds.bannerNote;
      TextView bannerNote = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (bannerNote == null) {
        break missingId;
      }

      id = ResourceIds.bannerSubtitle;
      TextView bannerSubtitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (bannerSubtitle == null) {
        break missingId;
      }

      id = ResourceIds.bannerDivider;
      // Like separator, the divider has no cast and is kept as a plain View.
      View bannerDivider = ViewBindings.findChildViewById(rootView, id);
      if (bannerDivider == null) {
        break missingId;
      }

      id = ResourceIds.bannerTitle;
      TextView bannerTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (bannerTitle == null) {
        break missingId;
      }

      // The last seven text views follow the same find-then-check pattern. Adding a view means
      // adding a field, a constructor parameter, an assignment, a lookup and an argument, all kept
      // in step.
      id = ResourceIds.barcodeCouponNameText;
      TextView couponNameText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (couponNameText == null) {
        break missingId;
      }
      id = ResourceIds.barcodeLimitTitleText;
      TextView limitTitleText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (limitTitleText == null) {
        break missingId;
      }
      id = ResourceIds.barcodeMessageText;
      TextView messageText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (messageText == null) {
        break missingId;
      }
      id = ResourceIds.barcodeNotandumTitleText;
      TextView notandumTitleText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (notandumTitleText == null) {
        break missingId;
      }
      id = ResourceIds.barcodeNotandumText;
      TextView notandumText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (notandumText == null) {
        break missingId;
      }
      id = ResourceIds.barcodeLimitTimeTitleText;
      TextView limitTimeTitleText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (limitTimeTitleText == null) {
        break missingId;
      }
      id = ResourceIds.barcodeLimitTimeText;
      TextView limitTimeText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (limitTimeText == null) {
        break missingId;
      }
      // Reached only when all 37 lookups succeeded. The root cast is checked here, last, so a root
      // that is not a ConstraintLayout throws ClassCastException only after every child was found.
      return new BarcodeScreenBinding((ConstraintLayout) rootView, barcodeView, bannerLayout,
          bannerNote, bannerDivider, bannerSubtitle, bannerTitle, subtitleText, actionButton,
          headerLayout, contentLayout, circleIcon, caption, thumbnail, guideline, firstRow,
          secondRow, note, thirdRow, fieldFive, fieldFour, fieldSeven, fieldSix, fieldThree,
          fieldTwo, fieldOne, footerLayout, badgeImage, secondaryButton, separator, titleText,
          couponNameText, limitTitleText, messageText, notandumTitleText, notandumText,
          limitTimeTitleText, limitTimeText);
    }
    // Turns the numeric ID left in id into its full resource name so the message identifies the
    // missing view. getResourceName throws Resources.NotFoundException if these resources do not
    // know the ID.
    String missingId = rootView.getResources().getResourceName(id);
    // An unchecked exception, so bind declares nothing; callers that must survive a layout that
    // does not match these IDs have to catch it themselves.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
