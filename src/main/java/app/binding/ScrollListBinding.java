/*
 * Binds a ConstraintLayout screen root to thirty-one child views: ten buttons of the app's own
 * button class, four ImageButtons, four RecyclerViews, a NestedScrollView, a MaterialCardView, a
 * Group, text views and nested layouts. bind resolves them one id at a time in declaration order
 * and hands all of them, with the root, to the private constructor. The first id that resolves to
 * nothing ends the search and becomes the subject of a NullPointerException. Callers then reach
 * each view through a public final field and the root through getRoot.
 */
package app.binding;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;

import app.res.ResourceIds;

import jp.zenrador.myponta.presentation.view.BarrageGuardMaterialButton;

public final class ScrollListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout root;

  /**
   * The first three buttons share a type and are told apart only by the id each was found under;
   * swapping two ids in bind would swap what these fields point to without any error.
   */
  @NonNull
  public final BarrageGuardMaterialButton firstButton;

  @NonNull
  public final BarrageGuardMaterialButton secondButton;

  @NonNull
  public final BarrageGuardMaterialButton thirdButton;

  @NonNull
  public final ConstraintLayout contentLayout;

  /**
   * dividerView is held as a plain View, so any view class satisfies this lookup.
   */
  @NonNull
  public final View dividerView;

  @NonNull
  public final MaterialCardView cardView;

  @NonNull
  public final LinearLayout headerLayout;

  /**
   * headerGroup is a helper view from ConstraintLayout, found by id like the visible children.
   */
  @NonNull
  public final Group headerGroup;

  @NonNull
  public final ImageView iconImage;

  /**
   * The four ImageButtons below are plain framework widgets. No listeners are attached here, so
   * click handling belongs to whoever holds the binding.
   */
  @NonNull
  public final ImageButton closeButton;

  @NonNull
  public final ImageButton shareButton;

  @NonNull
  public final ImageButton backButton;

  @NonNull
  public final ImageButton menuButton;

  /**
   * None of the four RecyclerViews gets an adapter or layout manager in this class; the caller has
   * to attach both before they show items.
   */
  @NonNull
  public final RecyclerView topList;

  @NonNull
  public final RecyclerView bottomList;

  /**
   * The NestedScrollView is bound as its own field. Views inside it are still reached through
   * their own fields, because each lookup searches the whole subtree of every child of the root.
   */
  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView subtitleText;

  @NonNull
  public final TextView captionText;

  @NonNull
  public final TextView footerText;

  /**
   * failureLayout, messageText and failureList are independent lookups; nothing here ties them
   * together or decides whether failureList or successList is visible.
   */
  @NonNull
  public final ConstraintLayout failureLayout;

  @NonNull
  public final TextView messageText;

  /**
   * The seven buttons from primaryButton onward all use the app's button class. A layout that puts
   * a plain MaterialButton under one of these ids fails the assignment in bind with
   * ClassCastException.
   */
  @NonNull
  public final BarrageGuardMaterialButton primaryButton;

  @NonNull
  public final BarrageGuardMaterialButton secondaryButton;

  @NonNull
  public final BarrageGuardMaterialButton usageHistoryButton;

  @NonNull
  public final BarrageGuardMaterialButton dailyMovieButton;

  @NonNull
  public final BarrageGuardMaterialButton playPontaButton;

  @NonNull
  public final BarrageGuardMaterialButton pontaResearchButton;

  @NonNull
  public final BarrageGuardMaterialButton bonusParkButton;

  @NonNull
  public final RecyclerView failureList;

  @NonNull
  public final RecyclerView successList;

  /**
   * Thirty-two parameters: the root first, then one per lookup in bind order. Many neighbours
   * share a type, so a transposed argument would compile and bind the wrong view.
   */
  private ScrollListBinding(@NonNull ConstraintLayout rootView,
      @NonNull BarrageGuardMaterialButton firstButton,
      @NonNull BarrageGuardMaterialButton secondButton,
      @NonNull BarrageGuardMaterialButton thirdButton, @NonNull ConstraintLayout contentLayout,
      @NonNull View dividerView, @NonNull MaterialCardView cardView,
      @NonNull LinearLayout headerLayout, @NonNull Group headerGroup, @NonNull ImageView iconImage,
      @NonNull ImageButton closeButton, @NonNull ImageButton shareButton,
      @NonNull ImageButton backButton, @NonNull ImageButton menuButton,
      @NonNull RecyclerView topList, @NonNull RecyclerView bottomList,
      @NonNull NestedScrollView scrollView, @NonNull TextView titleText,
      @NonNull TextView subtitleText, @NonNull TextView captionText,
      @NonNull TextView footerText, @NonNull ConstraintLayout failureLayout,
      @NonNull TextView messageText, @NonNull BarrageGuardMaterialButton primaryButton,
      @NonNull BarrageGuardMaterialButton secondaryButton,
      @NonNull BarrageGuardMaterialButton usageHistoryButton,
      @NonNull BarrageGuardMaterialButton dailyMovieButton,
      @NonNull BarrageGuardMaterialButton playPontaButton,
      @NonNull BarrageGuardMaterialButton pontaResearchButton,
      @NonNull BarrageGuardMaterialButton bonusParkButton, @NonNull RecyclerView failureList,
      @NonNull RecyclerView successList) {
    this.root = rootView;
    this.firstButton = firstButton;
    this.secondButton = secondButton;
    this.thirdButton = thirdButton;
    this.contentLayout = contentLayout;
    this.dividerView = dividerView;
    this.cardView = cardView;
    this.headerLayout = headerLayout;
    this.headerGroup = headerGroup;
    this.iconImage = iconImage;
    this.closeButton = closeButton;
    this.shareButton = shareButton;
    this.backButton = backButton;
    this.menuButton = menuButton;
    this.topList = topList;
    this.bottomList = bottomList;
    this.scrollView = scrollView;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.captionText = captionText;
    this.footerText = footerText;
    this.failureLayout = failureLayout;
    this.messageText = messageText;
    this.primaryButton = primaryButton;
    this.secondaryButton = secondaryButton;
    this.usageHistoryButton = usageHistoryButton;
    this.dailyMovieButton = dailyMovieButton;
    this.playPontaButton = playPontaButton;
    this.pontaResearchButton = pontaResearchButton;
    this.bonusParkButton = bonusParkButton;
    this.failureList = failureList;
    this.successList = successList;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static ScrollListBinding bind(@NonNull View rootView) {
    // Keeps the current id across all thirty-one lookups so the shared error path can name the one
    // that failed.
    int id;
    missingId: {
      // Worked case: if the layout lacks only closeButton, nine lookups succeed, the tenth breaks
      // out with id set to scrollListCloseButton, and the twenty-one lookups after it are skipped.
      id = ResourceIds.scrollListFirstButton;
      BarrageGuardMaterialButton firstButton = ViewBindings.findChildViewById(rootView, id);
      if (firstButton == null) {
        break missingId;
      }

      id = ResourceIds.scrollListSecondButton;
      BarrageGuardMaterialButton secondButton = ViewBindings.findChildViewById(rootView, id);
      if (secondButton == null) {
        break missingId;
      }

      id = ResourceIds.scrollListThirdButton;
      BarrageGuardMaterialButton thirdButton = ViewBindings.findChildViewById(rootView, id);
      if (thirdButton == null) {
        break missingId;
      }

      id = ResourceIds.scrollListContentLayout;
      ConstraintLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = ResourceIds.scrollListDividerView;
      View dividerView = ViewBindings.findChildViewById(rootView, id);
      if (dividerView == null) {
        break missingId;
      }

      id = ResourceIds.scrollListCardView;
      MaterialCardView cardView = ViewBindings.findChildViewById(rootView, id);
      if (cardView == null) {
        break missingId;
      }

      id = ResourceIds.scrollListHeaderLayout;
      LinearLayout headerLayout = ViewBindings.findChildViewById(rootView, id);
      if (headerLayout == null) {
        break missingId;
      }

      id = ResourceIds.scrollListHeaderGroup;
      Group headerGroup = ViewBindings.findChildViewById(rootView, id);
      if (headerGroup == null) {
        break missingId;
      }

      id = ResourceIds.scrollListIconImage;
      ImageView iconImage = ViewBindings.findChildViewById(rootView, id);
      if (iconImage == null) {
        break missingId;
      }

      id = ResourceIds.scrollListCloseButton;
      ImageButton closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = ResourceIds.scrollListShareButton;
      ImageButton shareButton = ViewBindings.findChildViewById(rootView, id);
      if (shareButton == null) {
        break missingId;
      }

      id = ResourceIds.scrollListBackButton;
      ImageButton backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = ResourceIds.scrollListMenuButton;
      ImageButton menuButton = ViewBindings.findChildViewById(rootView, id);
      if (menuButton == null) {
        break missingId;
      }

      // Both lists near the scroll view and the two lists at the end are typed RecyclerView, so a
      // ListView or any other class under these ids fails at assignment.
      id = ResourceIds.scrollListTopList;
      RecyclerView topList = ViewBindings.findChildViewById(rootView, id);
      if (topList == null) {
        break missingId;
      }

      id = ResourceIds.scrollListBottomList;
      RecyclerView bottomList = ViewBindings.findChildViewById(rootView, id);
      if (bottomList == null) {
        break missingId;
      }

      id = ResourceIds.scrollListScrollView;
      NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = ResourceIds.scrollListTitleText;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = ResourceIds.scrollListSubtitleText;
      TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      id = ResourceIds.scrollListCaptionText;
      TextView captionText = ViewBindings.findChildViewById(rootView, id);
      if (captionText == null) {
        break missingId;
      }

      id = ResourceIds.scrollListFooterText;
      TextView footerText = ViewBindings.findChildViewById(rootView, id);
      if (footerText == null) {
        break missingId;
      }

      // The lookups below run only if all twenty earlier ones succeeded, so a missing view here is
      // reported only when nothing above it is missing.
      id = ResourceIds.scrollListFailureLayout;
      ConstraintLayout failureLayout = ViewBindings.findChildViewById(rootView, id);
      if (failureLayout == null) {
        break missingId;
      }
      id = ResourceIds.scrollListMessageText;
      TextView messageText = ViewBindings.findChildViewById(rootView, id);
      if (messageText == null) {
        break missingId;
      }
      id = ResourceIds.scrollListPrimaryButton;
      BarrageGuardMaterialButton primaryButton = ViewBindings.findChildViewById(rootView, id);
      if (primaryButton == null) {
        break missingId;
      }
      id = ResourceIds.scrollListSecondaryButton;
      BarrageGuardMaterialButton secondaryButton = ViewBindings.findChildViewById(rootView, id);
      if (secondaryButton == null) {
        break missingId;
      }
      // Each of the next five buttons is required; a layout without one of them cannot be bound by
      // this class at all.
      id = ResourceIds.scrollListUsageHistoryButton;
      BarrageGuardMaterialButton usageHistoryButton = ViewBindings.findChildViewById(rootView, id);
      if (usageHistoryButton == null) {
        break missingId;
      }
      id = ResourceIds.scrollListDailyMovieButton;
      BarrageGuardMaterialButton dailyMovieButton = ViewBindings.findChildViewById(rootView, id);
      if (dailyMovieButton == null) {
        break missingId;
      }
      id = ResourceIds.scrollListPlayPontaButton;
      BarrageGuardMaterialButton playPontaButton = ViewBindings.findChildViewById(rootView, id);
      if (playPontaButton == null) {
        break missingId;
      }
      id = ResourceIds.scrollListPontaResearchButton;
      BarrageGuardMaterialButton pontaResearchButton = ViewBindings.findChildViewById(rootView, id);
      if (pontaResearchButton == null) {
        break missingId;
      }
      id = ResourceIds.scrollListBonusParkButton;
      BarrageGuardMaterialButton bonusParkButton = ViewBindings.findChildViewById(rootView, id);
      if (bonusParkButton == null) {
        break missingId;
      }
      id = ResourceIds.scrollListFailureList;
      RecyclerView failureList = ViewBindings.findChildViewById(rootView, id);
      if (failureList == null) {
        break missingId;
      }
      id = ResourceIds.scrollListSuccessList;
      // successList is the last lookup, so its id is reported only when every other child is
      // present.
      RecyclerView successList = ViewBindings.findChildViewById(rootView, id);
      if (successList == null) {
        break missingId;
      }
      // Every reference passed here was checked for null above; the only remaining failure is the
      // ConstraintLayout cast of the root.
      return new ScrollListBinding((ConstraintLayout) rootView, firstButton, secondButton,
          thirdButton, contentLayout, dividerView, cardView, headerLayout, headerGroup, iconImage,
          closeButton, shareButton, backButton, menuButton, topList, bottomList, scrollView,
          titleText, subtitleText, captionText, footerText, failureLayout, messageText,
          primaryButton, secondaryButton, usageHistoryButton, dailyMovieButton, playPontaButton,
          pontaResearchButton, bonusParkButton, failureList, successList);
    }
    // Calls getResources on rootView, so the name comes from the resources of the context the view
    // was inflated with.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
