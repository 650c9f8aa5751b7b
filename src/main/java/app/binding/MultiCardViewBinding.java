/*
 * Collects typed references to the child views of a ConstraintLayout-rooted screen layout: cards,
 * icons, text, image buttons, Lottie animations, a NestedScrollView and several
 * BarrageGuardMaterialButtons. Instances come only from bind. It looks up each child id under the
 * given root in the same order the constructor takes them, breaks out at the first null and throws
 * a NullPointerException naming that id. When all views are present, the root is cast and every
 * view goes to the private constructor; getRoot returns that root afterwards.
 */
package app.binding;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.res.ResourceIds;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.card.MaterialCardView;

import jp.zenrador.myponta.presentation.view.BarrageGuardMaterialButton;

/**
 * Every field is final, so once bind returns, the views a caller reaches through this binding
 * cannot be reassigned.
 */
public final class MultiCardViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialCardView balanceTopCard;

  @NonNull
  public final BarrageGuardMaterialButton actionButton;

  @NonNull
  public final MaterialCardView notificationBadge;

  @NonNull
  public final ImageView notificationIcon;

  @NonNull
  public final TextView notificationText;

  @NonNull
  public final MaterialCardView errorPanel;

  @NonNull
  public final ImageView errorIcon;

  @NonNull
  public final MaterialCardView footerCard;

  /**
   * A ConstraintLayout found by id below the root; it is separate from rootView, which is what
   * getRoot returns.
   */
  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final ImageView footerIcon;

  @NonNull
  public final ImageButton backButton;

  @NonNull
  public final MaterialCardView planToggleCard;

  @NonNull
  public final BarrageGuardMaterialButton nextStepButton;

  /**
   * Typed as a button despite its name, so the view under plan_toggle_container must be a
   * BarrageGuardMaterialButton, or the lookup's assignment throws a ClassCastException.
   */
  @NonNull
  public final BarrageGuardMaterialButton planToggleContainer;

  @NonNull
  public final BarrageGuardMaterialButton planApplyButton;

  /**
   * Looked up by ResourceIds.scroll, the same id AdListBinding2 uses for its navigation field;
   * each bind searches only under its own root.
   */
  @NonNull
  public final NestedScrollView scroll;

  @NonNull
  public final ImageView indicatorIcon1;

  @NonNull
  public final ImageView indicatorIcon2;

  @NonNull
  public final ImageView indicatorIcon3;

  @NonNull
  public final ImageView indicatorIcon4;

  @NonNull
  public final ImageButton closeButton;

  @NonNull
  public final ImageView headerImage;

  @NonNull
  public final ImageView bannerImage;

  @NonNull
  public final View divider;

  @NonNull
  public final ImageView bannerIcon1;

  @NonNull
  public final ImageView bannerIcon2;

  @NonNull
  public final ImageView bannerIcon3;

  @NonNull
  public final LottieAnimationView balanceLoading;

  @NonNull
  public final LottieAnimationView loadingAnimation;

  /**
   * Sits among the animation fields but is a plain ImageView, so loading_image needs no Lottie
   * view behind it.
   */
  @NonNull
  public final ImageView loadingImage;

  @NonNull
  public final LottieAnimationView completeAnimation;

  @NonNull
  public final LottieAnimationView animationOne;

  @NonNull
  public final LottieAnimationView animationTwo;

  @NonNull
  public final LottieAnimationView animationThree;

  @NonNull
  public final BarrageGuardMaterialButton firstButton;

  @NonNull
  public final BarrageGuardMaterialButton secondButton;

  @NonNull
  public final BarrageGuardMaterialButton thirdButton;

  @NonNull
  public final BarrageGuardMaterialButton fourthButton;

  /**
   * Private, and takes every view in the same order bind finds them. Adding a view means adding a
   * field, a parameter, an assignment here, a lookup in bind and an argument in its final call,
   * all at matching positions.
   */
  private MultiCardViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialCardView balanceTopCard, @NonNull BarrageGuardMaterialButton actionButton,
      @NonNull MaterialCardView notificationBadge, @NonNull ImageView notificationIcon,
      @NonNull TextView notificationText, @NonNull MaterialCardView errorPanel,
      @NonNull ImageView errorIcon, @NonNull MaterialCardView footerCard,
      @NonNull ConstraintLayout contentLayout, @NonNull ImageView footerIcon,
      @NonNull ImageButton backButton, @NonNull MaterialCardView planToggleCard,
      @NonNull BarrageGuardMaterialButton nextStepButton,
      @NonNull BarrageGuardMaterialButton planToggleContainer,
      @NonNull BarrageGuardMaterialButton planApplyButton, @NonNull NestedScrollView scroll,
      @NonNull ImageView indicatorIcon1, @NonNull ImageView indicatorIcon2,
      @NonNull ImageView indicatorIcon3, @NonNull ImageView indicatorIcon4,
      @NonNull ImageButton closeButton, @NonNull ImageView headerImage,
      @NonNull ImageView bannerImage, @NonNull View divider, @NonNull ImageView bannerIcon1,
      @NonNull ImageView bannerIcon2, @NonNull ImageView bannerIcon3,
      @NonNull LottieAnimationView balanceLoading, @NonNull LottieAnimationView loadingAnimation,
      @NonNull ImageView loadingImage, @NonNull LottieAnimationView completeAnimation,
      @NonNull LottieAnimationView animationOne, @NonNull LottieAnimationView animationTwo,
      @NonNull LottieAnimationView animationThree, @NonNull BarrageGuardMaterialButton firstButton,
      @NonNull BarrageGuardMaterialButton secondButton,
      @NonNull BarrageGuardMaterialButton thirdButton,
      @NonNull BarrageGuardMaterialButton fourthButton) {
    this.rootView = rootView;
    this.balanceTopCard = balanceTopCard;
    this.actionButton = actionButton;
    this.notificationBadge = notificationBadge;
    this.notificationIcon = notificationIcon;
    this.notificationText = notificationText;
    this.errorPanel = errorPanel;
    this.errorIcon = errorIcon;
    this.footerCard = footerCard;
    this.contentLayout = contentLayout;
    this.footerIcon = footerIcon;
    this.backButton = backButton;
    this.planToggleCard = planToggleCard;
    this.nextStepButton = nextStepButton;
    this.planToggleContainer = planToggleContainer;
    this.planApplyButton = planApplyButton;
    this.scroll = scroll;
    this.indicatorIcon1 = indicatorIcon1;
    this.indicatorIcon2 = indicatorIcon2;
    this.indicatorIcon3 = indicatorIcon3;
    this.indicatorIcon4 = indicatorIcon4;
    this.closeButton = closeButton;
    this.headerImage = headerImage;
    this.bannerImage = bannerImage;
    this.divider = divider;
    this.bannerIcon1 = bannerIcon1;
    this.bannerIcon2 = bannerIcon2;
    this.bannerIcon3 = bannerIcon3;
    this.balanceLoading = balanceLoading;
    this.loadingAnimation = loadingAnimation;
    this.loadingImage = loadingImage;
    this.completeAnimation = completeAnimation;
    this.animationOne = animationOne;
    this.animationTwo = animationTwo;
    this.animationThree = animationThree;
    this.firstButton = firstButton;
    this.secondButton = secondButton;
    this.thirdButton = thirdButton;
    this.fourthButton = fourthButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MultiCardViewBinding bind(@NonNull View rootView) {
    // Updated before every lookup, so the throw after the block reports the id of the view just
    // found missing.
    int id;
    // A failed lookup breaks out of this labeled block. Its only normal exit is the return at its
    // end, so code after the block runs only when some view was absent.
    missingId: {
      // Lookups stop at the first absent view: if balance_top_card is missing, no later id is
      // checked, and only this one is reported.
      id = ResourceIds.balance_top_card;
      MaterialCardView balanceTopCard = ViewBindings.findChildViewById(rootView, id);
      if (balanceTopCard == null) {
        break missingId;
      }

      id = ResourceIds.action_button;
      BarrageGuardMaterialButton actionButton = ViewBindings.findChildViewById(rootView, id);
      if (actionButton == null) {
        break missingId;
      }

      id = ResourceIds.notification_badge;
      MaterialCardView notificationBadge = ViewBindings.findChildViewById(rootView, id);
      if (notificationBadge == null) {
        break missingId;
      }

      id = ResourceIds.notification_icon;
      ImageView notificationIcon = ViewBindings.findChildViewById(rootView, id);
      if (notificationIcon == null) {
        break missingId;
      }

      id = ResourceIds.notification_text;
      TextView notificationText = ViewBindings.findChildViewById(rootView, id);
      if (notificationText == null) {
        break missingId;
      }

      // The error panel and its icon are looked up as separate ids under the root rather than
      // inside the panel, so errorIcon is found anywhere below the root.
      id = ResourceIds.error_panel;
      MaterialCardView errorPanel = ViewBindings.findChildViewById(rootView, id);
      if (errorPanel == null) {
        break missingId;
      }

      id = ResourceIds.error_icon;
      ImageView errorIcon = ViewBindings.findChildViewById(rootView, id);
      if (errorIcon == null) {
        break missingId;
      }

      id = ResourceIds.footer_card;
      MaterialCardView footerCard = ViewBindings.findChildViewById(rootView, id);
      if (footerCard == null) {
        break missingId;
      }

      // Assigned to ConstraintLayout, so the view with content_layout must be one, or this step
      // throws a ClassCastException.
      id = ResourceIds.content_layout;
      ConstraintLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = ResourceIds.footer_icon;
      ImageView footerIcon = ViewBindings.findChildViewById(rootView, id);
      if (footerIcon == null) {
        break missingId;
      }

      // backButton, and closeButton further down, are ImageButtons rather than
      // BarrageGuardMaterialButtons. A layout that uses another class for either id fails at that
      // lookup's assignment.
      id = ResourceIds.back_button;
      ImageButton backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = ResourceIds.plan_toggle_card;
      MaterialCardView planToggleCard = ViewBindings.findChildViewById(rootView, id);
      if (planToggleCard == null) {
        break missingId;
      }

      id = ResourceIds.next_step_button;
      BarrageGuardMaterialButton nextStepButton = ViewBindings.findChildViewById(rootView, id);
      if (nextStepButton == null) {
        break missingId;
      }

      id = ResourceIds.plan_toggle_container;
      BarrageGuardMaterialButton planToggleContainer = ViewBindings.findChildViewById(rootView, id);
      if (planToggleContainer == null) {
        break missingId;
      }

      id = ResourceIds.plan_apply_button;
      BarrageGuardMaterialButton planApplyButton = ViewBindings.findChildViewById(rootView, id);
      if (planApplyButton == null) {
        break missingId;
      }

      id = ResourceIds.scroll;
      NestedScrollView scroll = ViewBindings.findChildViewById(rootView, id);
      if (scroll == null) {
        break missingId;
      }

      // The four indicator icons are separate ids checked in numeric order; with only icons 1 and
      // 2 present, the error names indicator_icon3.
      id = ResourceIds.indicator_icon1;
      ImageView indicatorIcon1 = ViewBindings.findChildViewById(rootView, id);
      if (indicatorIcon1 == null) {
        break missingId;
      }

      id = ResourceIds.indicator_icon2;
      ImageView indicatorIcon2 = ViewBindings.findChildViewById(rootView, id);
      if (indicatorIcon2 == null) {
        break missingId;
      }

      id = ResourceIds.indicator_icon3;
      ImageView indicatorIcon3 = ViewBindings.findChildViewById(rootView, id);
      if (indicatorIcon3 == null) {
        break missingId;
      }

      id = ResourceIds.indicator_icon4;
      ImageView indicatorIcon4 = ViewBindings.findChildViewById(rootView, id);
      if (indicatorIcon4 == null) {
        break missingId;
      }

      id = ResourceIds.close_button;
      ImageButton closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = ResourceIds.header_image;
      ImageView headerImage = ViewBindings.findChildViewById(rootView, id);
      if (headerImage == null) {
        break missingId;
      }

      id = ResourceIds.banner_image;
      ImageView bannerImage = ViewBindings.findChildViewById(rootView, id);
      if (bannerImage == null) {
        break missingId;
      }

      // Uses the plain divider id, whereas ImageLabelBinding fills its own divider field from
      // separator_top.
      id = ResourceIds.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = ResourceIds.banner_icon1;
      ImageView bannerIcon1 = ViewBindings.findChildViewById(rootView, id);
      if (bannerIcon1 == null) {
        break missingId;
      }

      id = ResourceIds.banner_icon2;
      ImageView bannerIcon2 = ViewBindings.findChildViewById(rootView, id);
      if (bannerIcon2 == null) {
        break missingId;
      }

      id = ResourceIds.banner_icon3;
      ImageView bannerIcon3 = ViewBindings.findChildViewById(rootView, id);
      if (bannerIcon3 == null) {
        break missingId;
      }

      // balance_loading and loading_animation must both be LottieAnimationView instances, while
      // loading_image, checked two steps later, only needs to be an ImageView.
      id = ResourceIds.balance_loading;
      LottieAnimationView balanceLoading = ViewBindings.findChildViewById(rootView, id);
      if (balanceLoading == null) {
        break missingId;
      }

      id = ResourceIds.loading_animation;
      LottieAnimationView loadingAnimation = ViewBindings.findChildViewById(rootView, id);
      if (loadingAnimation == null) {
        break missingId;
      }

      id = ResourceIds.loading_image;
      ImageView loadingImage = ViewBindings.findChildViewById(rootView, id);
      if (loadingImage == null) {
        break missingId;
      }

      id = ResourceIds.complete_animation;
      LottieAnimationView completeAnimation = ViewBindings.findChildViewById(rootView, id);
      if (completeAnimation == null) {
        break missingId;
      }

      // The numbered animations and the four buttons after them are the last lookups, so a gap
      // among them is reported only after every earlier view was found.
      id = ResourceIds.animation_one;
      LottieAnimationView animationOne = ViewBindings.findChildViewById(rootView, id);
      if (animationOne == null) {
        break missingId;
      }
      id = ResourceIds.animation_two;
      LottieAnimationView animationTwo = ViewBindings.findChildViewById(rootView, id);
      if (animationTwo == null) {
        break missingId;
      }
      id = ResourceIds.animation_three;
      LottieAnimationView animationThree = ViewBindings.findChildViewById(rootView, id);
      if (animationThree == null) {
        break missingId;
      }
      // All four buttons share one type, so the ids are the only thing tying each field to its
      // view; swapping two ids here would compile and silently swap the buttons.
      id = ResourceIds.first_button;
      BarrageGuardMaterialButton firstButton = ViewBindings.findChildViewById(rootView, id);
      if (firstButton == null) {
        break missingId;
      }
      id = ResourceIds.second_button;
      BarrageGuardMaterialButton secondButton = ViewBindings.findChildViewById(rootView, id);
      if (secondButton == null) {
        break missingId;
      }
      id = ResourceIds.third_button;
      BarrageGuardMaterialButton thirdButton = ViewBindings.findChildViewById(rootView, id);
      if (thirdButton == null) {
        break missingId;
      }
      id = ResourceIds.fourth_button;
      BarrageGuardMaterialButton fourthButton = ViewBindings.findChildViewById(rootView, id);
      if (fourthButton == null) {
        break missingId;
      }
      // Arguments follow the constructor's parameter order exactly. Because neighbouring views
      // often share a type, a misplaced argument would compile and bind a field to the wrong view.
      // The rootView cast runs only after every lookup, so a non-ConstraintLayout root fails here
      // with a ClassCastException.
      return new MultiCardViewBinding((ConstraintLayout) rootView, balanceTopCard, actionButton,
          notificationBadge, notificationIcon, notificationText, errorPanel, errorIcon, footerCard,
          contentLayout, footerIcon, backButton, planToggleCard, nextStepButton,
          planToggleContainer, planApplyButton, scroll, indicatorIcon1, indicatorIcon2,
          indicatorIcon3, indicatorIcon4, closeButton, headerImage, bannerImage, divider,
          bannerIcon1, bannerIcon2, bannerIcon3, balanceLoading, loadingAnimation, loadingImage,
          completeAnimation, animationOne, animationTwo, animationThree, firstButton, secondButton,
          thirdButton, fourthButton);
    }
    // getResourceName turns the int id into its full package:type/entry name; for example, a
    // missing fourth_button yields a name ending in id/fourth_button, which concat appends to the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
