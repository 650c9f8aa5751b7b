/*
 * Shows a single bonus point coupon and lets the user enter it. onCreate passes the
 * CouponBonusPointItem from the arguments to CouponBonusPointEntryPresenter, and onCreateView
 * binds the layout and calls initView. The CouponBonusPointEntryView methods below render the
 * item, the single or unit layout, the group list and the button state. An entry runs in two
 * steps: startRequest checks the maintenance notice first, and the presenter's requestEntry runs
 * only when no maintenance type comes back or the check fails. The presenter's accessing flag
 * marks a request in flight, so that onStop can end the loading state.
 */
package jp.zenrador.myponta.presentation.fragment;

import app.util.AppUtils;
import app.util.ErrorCodeMapper;
import app.util.ViewUtils;

import analytics.ScreenOperationLogger;

import com.xwray.groupie.GroupAdapter;
import com.xwray.groupie.GroupieAdapter;
import com.xwray.groupie.Section;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;

import java.util.List;

import jp.zenrador.myponta.data.entity.apientity.MaintenanceJsonResponse;
import jp.zenrador.myponta.data.repository.FetchCachedCouponRepositoryFactory;
import jp.zenrador.myponta.data.repository.NotificationRepository;
import jp.zenrador.myponta.presentation.activity.BaseActivity;

import app.res.DimenIds;
import res.LayoutIds;
import res.ResourceIds;
import app.res.StringIds;

import app.login.DomainLists;

import app.common.CouponBonusPointItem;
import app.common.ScreenRoute;

import app.binding.CouponBonusPointEntryBinding;

import app.dialog.CouponDialog;

import app.ui.item.CouponBonusGroupItem;
import app.ui.item.EmptyMessageItem;

import app.presenter.MaintenancePresenter;
import app.presenter.CouponBonusPointEntryPresenter;

import app.callback.CouponBonusPointEntryView;

public class CouponBonusPointEntryFragment extends BaseFragment implements CouponBonusPointEntryView {
   /**
    * Bundle key for the coupon item; newInstance and onCreate spell the same string out literally,
    * so all three must stay equal.
    */
   private static final String ARGUMENTS_KEY_CPUPON_BONUS_POINT_LIST_ITEM = "arguments_key_coupon_bonus_point_list_item";
   private CouponBonusPointEntryBinding mBinding;
   ScreenOperationLogger mOperationLog;
   CouponBonusPointEntryPresenter mPresenter;
   private MaintenancePresenter maintenanceNoticePresenter;

   /**
    * The item is stored as a Serializable, so CouponBonusPointItem must stay serializable for the
    * fragment to be recreated with its arguments.
    */
   public static CouponBonusPointEntryFragment newInstance(CouponBonusPointItem item) {
      CouponBonusPointEntryFragment fragment = new CouponBonusPointEntryFragment();
      Bundle bundle = new Bundle();
      bundle.putSerializable("arguments_key_coupon_bonus_point_list_item", item);
      fragment.setArguments(bundle);
      return fragment;
   }

   /**
    * Each call builds a new adapter with one Section. Groupie shows the EmptyMessageItem
    * placeholder while the section has no items, so an empty groupItems list shows that message.
    * This uses mBinding, so it only works between onCreateView and onDestroyView.
    */
   public void createGroupListView(List<CouponBonusGroupItem> groupItems) {
      GroupAdapter adapter = new GroupieAdapter();
      this.mBinding.groupRecyclerView.setLayoutManager(new LinearLayoutManager(this.mActivity));
      this.mBinding.groupRecyclerView.setAdapter(adapter);
      Section section = new Section();
      section.setPlaceholder(new EmptyMessageItem());
      section.addAll(groupItems);
      adapter.add(section);
   }

   /**
    * Runs the same steps as startRequest, so the error view's default button restarts the whole
    * entry flow with the maintenance check.
    */
   public void errBtnDefault() {
      this.onStartAccess(true);
      this.mPresenter.setAccessing(true);
      this.maintenanceNoticePresenter.fetchMaintenanceNotice();
   }

   public void errBtnRetry() {
   }

   public int getLayoutId() {
      return LayoutIds.fragmentCouponBonusPointEntry;
   }

   String getToolbarTitle() {
      return this.getString(StringIds.couponBonusPointEntryTitle);
   }

   /**
    * 8 equals View.GONE, and the 0 in isDispToolbar equals View.VISIBLE.
    */
   int isDispBottomNavigation() {
      return 8;
   }

   int isDispToolbar() {
      return 0;
   }

   public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      // Built by hand with this fragment as its callback target, unlike the injected presenter.
      this.maintenanceNoticePresenter = new MaintenancePresenter(this);
      // The toolbar back button asks the screen change listener to go back to the entry named
      // after CouponTabFragment.
      this.mToolbarBackButtonListener = new View.OnClickListener() {
         public void onClick(View view) {
            CouponBonusPointEntryFragment.this.mScreenChangeListener.onBackStack(CouponTabFragment.class.getSimpleName());
         }
      };
      // A fragment built without newInstance leaves the presenter's item unset.
      if (this.getArguments() != null) {
         CouponBonusPointItem item = (CouponBonusPointItem)this.getArguments().getSerializable("arguments_key_coupon_bonus_point_list_item");
         this.mPresenter.setItem(item);
      }

   }

   public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      View view = super.onCreateView(inflater, container, savedInstanceState);
      this.mBinding = CouponBonusPointEntryBinding.bind(view.findViewById(ResourceIds.fragmentContent));
      // The presenter is attached as both view and base view before initView, so any view
      // callbacks that initView triggers already have a target.
      this.mPresenter.attach(this);
      this.mPresenter.attachBaseView(this);
      this.mBinding.noteText.setText(AppUtils.fromHtml(this.getString(StringIds.couponBonusPointEntryNote)));
      this.mPresenter.initView();
      // With no screen change listener, the fragment skips the options menu and the toolbar shadow
      // changes; onDestroyView still reverses those toolbar changes in every case.
      if (this.mScreenChangeListener == null) {
         return view;
      } else {
         this.setHasOptionsMenu(true);
         ((BaseActivity)this.mActivity).showToolbarShadow();
         ((BaseActivity)this.mActivity).hideToolbarBottomLine();
         return view;
      }
   }

   public void onDestroyView() {
      this.mPresenter.detach();
      this.mPresenter.detachBaseView();
      // The toolbar changes are undone after super.onDestroyView and rely on mActivity being a
      // BaseActivity, because the cast throws otherwise.
      super.onDestroyView();
      ((BaseActivity)this.mActivity).hideToolbarShadow();
      ((BaseActivity)this.mActivity).showToolbarBottomLine();
      this.mBinding = null;
   }

   public void onError(ErrorCodeMapper.ResultCode resultCode) {
      super.onError(resultCode);
      AppUtils.runOnMainThread(new Runnable() {
         public void run() {
            CouponBonusPointEntryFragment.this.onFinishAccess(false);
         }
      });
   }

   /**
    * Shows the server error code and message in a CouponDialog on the child fragment manager, then
    * ends the loading state.
    */
   public void onError(final String errorCode, final String message) {
      AppUtils.runOnMainThread(new Runnable() {
         public void run() {
            CouponDialog.createWithMessage(CouponDialog.CouponDialogType.COUPON_ERROR_RESPONSE, errorCode, message).showDialog(CouponBonusPointEntryFragment.this.getChildFragmentManager());
            CouponBonusPointEntryFragment.this.onFinishAccess(false);
         }
      });
   }

   /**
    * A failed maintenance check does not block the entry: the request is sent anyway.
    */
   public void onErrorGetMaintenanceNotice() {
      this.mPresenter.requestEntry();
   }

   /**
    * The bonus point coupon cache is cleared on the calling thread, possibly before the posted
    * completion dialog appears.
    */
   public void onFinishCouponBonusPointEntryApi(final CouponBonusPointItem item) {
      AppUtils.runOnMainThread(new Runnable() {
         public void run() {
            CouponBonusPointEntryFragment.this.onFinishAccess(true);
            CouponBonusPointEntryFragment.this.dismissErrorViewWithPointView();
            CouponDialog.createWithBonusPoint(CouponDialog.CouponDialogType.BONUS_POINT_ENTRY_COMPLETE, item.getItem()).showDialog(CouponBonusPointEntryFragment.this.getChildFragmentManager());
         }
      });
      FetchCachedCouponRepositoryFactory.getInstance().removeBonusPointCouponCache();
   }

   /**
    * A non-null maintenance type leads to MaintenanceNoticeFragment instead of sending the entry.
    * If the screen change listener is null at that point, nothing more happens and the entry is
    * not sent.
    */
   public void onFinishGetMaintenanceNotice(MaintenanceJsonResponse response) {
      if (response != null && response.getMaintenanceType() != null) {
         if (this.mScreenChangeListener != null) {
            this.mScreenChangeListener.onScreenChanged(MaintenanceNoticeFragment.newInstance(response.getMaintenanceType()));
         }
      } else {
         this.mPresenter.requestEntry();
      }

   }

   /**
    * Clears the flag that onStop checks; it does not end the loading state itself.
    */
   public void onFinishMaintenanceNoticeAccess() {
      this.mPresenter.setAccessing(false);
   }

   /**
    * Nothing runs while the maintenance screen is shown, and during isInAuAuthProcess the fragment
    * goes to goToLoginAuFragment instead. Otherwise onResumeScreen runs only when this is the top
    * fragment, no notification target screen is pending and no dialog is on top.
    */
   public void onResume() {
      super.onResume();
      if (!BaseFragment.isDisplayingMaintenanceScreen) {
         if (BaseFragment.isInAuAuthProcess) {
            this.goToLoginAuFragment();
         } else {
            if (this.mIsTopFragment && !NotificationRepository.getInstance(this.mActivity).hasValidTargetScreen()) {
               if (!this.isDialogTop(this.getChildFragmentManager().getFragments())) {
                  this.mPresenter.onResumeScreen(this);
               }
            }

         }
      }
   }

   public void onSaveInstanceState(Bundle outState) {
      super.onSaveInstanceState(outState);
   }

   /**
    * Leaving the screen mid-request ends the loading state and clears the flag; the request itself
    * is not cancelled here.
    */
   public void onStop() {
      super.onStop();
      if (this.mPresenter.isAccessing()) {
         this.onFinishAccess(false);
         this.mPresenter.setAccessing(false);
      }

   }

   /**
    * Only ENTRY_BUTTON enables the button; the other three styles set their text and disable it,
    * and any other value changes nothing.
    */
   public void setButtonStyle(final CouponBonusPointEntryView.ButtonStyle buttonStyle) {
      AppUtils.runOnMainThread(new Runnable() {
         public void run() {
            switch (buttonStyle) {
               case ENTRY_BUTTON:
                  CouponBonusPointEntryFragment.this.mBinding.entryButton.setText(StringIds.couponBonusPointEntryButton);
                  CouponBonusPointEntryFragment.this.mBinding.entryButton.setEnabled(true);
                  // The click listener is attached only when DomainLists.osTypeCode is "02"; for
                  // any other code, the enabled button gets no listener here.
                  if (DomainLists.osTypeCode.equals("02")) {
                     CouponBonusPointEntryFragment.this.mBinding.entryButton.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View view) {
                           CouponBonusPointEntryFragment.this.mOperationLog.logSelect(ScreenRoute.SPECIAL_POINT_COUPON_ENTRY.getRoute());
                           CouponBonusPointEntryFragment.this.startRequest();
                        }
                     });
                  }
                  break;
               case EXPIRED_BUTTON:
                  CouponBonusPointEntryFragment.this.mBinding.entryButton.setText(StringIds.couponBonusPointExpiredButton);
                  CouponBonusPointEntryFragment.this.mBinding.entryButton.setEnabled(false);
                  break;
               case COMPLETE_BUTTON:
                  CouponBonusPointEntryFragment.this.mBinding.entryButton.setText(StringIds.couponBonusPointCompleteButton);
                  CouponBonusPointEntryFragment.this.mBinding.entryButton.setEnabled(false);
                  break;
               case EXCEEDED_BUTTON:
                  CouponBonusPointEntryFragment.this.mBinding.entryButton.setText(StringIds.couponBonusPointExceededButton);
                  CouponBonusPointEntryFragment.this.mBinding.entryButton.setEnabled(false);
                  break;
               default:
                  break;
            }
         }
      });
   }

   /**
    * Must run after onCreateView because it uses mBinding; the points text shows the item's limit
    * value.
    */
   public void setDataToView(CouponBonusPointItem item) {
      ViewUtils.loadImageNoPlaceholder(this.mActivity, this.mBinding.couponImage, item.getImageUrl());
      ViewUtils.loadImage(this.mActivity, this.mBinding.subImage, item.getSubtitle());
      this.setGetPointText(item.getLimit());
      this.mBinding.dateText.setText(item.getFormattedDate());
      this.mBinding.nameText.setText(item.getName());
      this.mBinding.descriptionText.setText(item.getDescription());
      this.mBinding.actionUrlText.setText(item.getActionUrl());
      // A blank link URL hides the link row (8 is View.GONE); a non-blank one only sets the text
      // and leaves the visibility as it is.
      if (AppUtils.isBlank(item.getLinkUrl())) {
         this.mBinding.linkLayout.setVisibility(8);
      } else {
         this.mBinding.linkText.setText(item.getLinkUrl());
      }

      ViewUtils.addCouponTags(this.mActivity, item.getRewards(), this.mBinding.tagLayout);
   }

   public void setGetPointText(int point) {
      // The text size steps down as the number gets longer. 999 uses the under-1000 size, 1000 to
      // 9999 use the under-10000 size, and 10000 and above use the last size; negative values fall
      // into the first branch. Unit 0 is TypedValue.COMPLEX_UNIT_PX, which matches the pixel value
      // that getDimension returns.
      if (point < 1000) {
         this.mBinding.pointText.setTextSize(0, this.getResources().getDimension(DimenIds.pointTextSizeUnder1000));
      } else if (point < 10000) {
         this.mBinding.pointText.setTextSize(0, this.getResources().getDimension(DimenIds.pointTextSizeUnder10000));
      } else {
         this.mBinding.pointText.setTextSize(0, this.getResources().getDimension(DimenIds.pointTextSizeFrom10000));
      }

      this.mBinding.pointText.setText(String.valueOf(point));
   }

   /**
    * Shows the single coupon layout and its button and hides the group list; setUnitMode does the
    * reverse.
    */
   public void setSingleMode() {
      this.mBinding.singleLayout.setVisibility(0);
      this.mBinding.singleButtonLayout.setVisibility(0);
      this.mBinding.groupRecyclerView.setVisibility(8);
   }

   public void setUnitMode(boolean hideUnitModeHeader) {
      this.mBinding.singleLayout.setVisibility(8);
      this.mBinding.singleButtonLayout.setVisibility(8);
      this.mBinding.groupRecyclerView.setVisibility(0);
      // 4 is View.INVISIBLE, so the header keeps its space; passing false leaves the header's
      // visibility untouched.
      if (hideUnitModeHeader) {
         this.mBinding.unitModeLayout.setVisibility(4);
      }
   }

   /**
    * Shows loading and sets the accessing flag before the maintenance check, whose callbacks
    * decide whether the entry request is sent.
    */
   public void startRequest() {
      this.onStartAccess(true);
      this.mPresenter.setAccessing(true);
      this.maintenanceNoticePresenter.fetchMaintenanceNotice();
   }
}
