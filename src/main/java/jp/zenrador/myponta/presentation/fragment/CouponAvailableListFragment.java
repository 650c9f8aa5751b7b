/*
 * Shows the list of coupons a user can use and reacts to the presenter's results. onCreateView
 * binds the layout and attaches the fragment to CouponAvailablePresenter as both its view and its
 * access listener. Pull-to-refresh, the error button and onDetailClose all request data through
 * createCouponList and couponRequest. The presenter answers through showAvailableCouponList,
 * showEmptyList, onFinishCouponDetailApi or an onError overload. Each of these ends the access
 * state, and all except onFinishCouponDetailApi stop the performance trace. mSpecialUsePoint
 * carries the use point of a clicked coupon from the row listener to onFinishCouponDetailApi.
 */
package jp.zenrador.myponta.presentation.fragment;

import io.reactivex.disposables.Disposable;

import app.util.AnalyticsLogger;
import app.util.AppUtils;
import app.util.ErrorCodeMapper;
import app.util.PerfTraceManager;

import analytics.ScreenOperationLogger;
import analytics.ScreenViewLogger;

import com.xwray.groupie.GroupieAdapter;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import jp.zenrador.myponta.data.entity.apientity.CouponListItem;
import jp.zenrador.myponta.data.repository.UserRepository;

import app.api.ApiService;

import app.binding.CouponAvailableListBinding;

import app.callback.AvailableCouponListView;

import app.common.CouponDisplayItem;
import app.common.Screen;
import app.common.ScreenRoute;

import app.presenter.CouponAvailablePresenter;

import app.ui.item.OrderStatusItem;
import app.ui.item.EmptyItem;
import app.ui.item.EmptyMessageItem;
import app.ui.item.EmptyItem2;
import app.ui.item.MessageItem;

import listener.CouponTrialListener;

import app.res.ColorIds;
import res.LayoutIds;
import res.ResourceIds;

public class CouponAvailableListFragment extends CouponListBaseFragment implements AvailableCouponListView {
   private CouponAvailableListBinding mBinding;
   CouponAvailablePresenter mCouponPresenter;
   private CouponTrialListener couponTrialListener;
   ScreenOperationLogger mOperationLog;
   ScreenViewLogger mScreenLog;
   /**
    * Holds the use point of the last clicked coupon whose couponType is "3". It is written before
    * that coupon's detail request and read when the detail arrives, so a later click replaces it.
    */
   private int mSpecialUsePoint = 0;
   private SwipeRefreshLayout refreshLayout;
   /**
    * Hides the refresh spinner at once instead of waiting for the reload, then reloads with
    * forceRefresh true.
    */
   private SwipeRefreshLayout.OnRefreshListener mOnRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
      public void onRefresh() {
         CouponAvailableListFragment.this.refreshLayout.setRefreshing(false);
         CouponAvailableListFragment.this.createCouponList(true);
      }
   };
   private RecyclerView couponSpecialRecycler;

   /**
    * Calls disposeCouponApiDisposables before the base error handling. It then posts the access
    * end and shows the dummy view (0 is View.VISIBLE) on the main thread, while the trace is
    * stopped on the calling thread.
    */
   public void onError(ErrorCodeMapper.ResultCode resultCode) {
      this.disposeCouponApiDisposables();
      super.onError(resultCode);
      AppUtils.runOnMainThread(new Runnable() {
         public void run() {
            CouponAvailableListFragment.this.onFinishAccess(false);
            CouponAvailableListFragment.this.setDummyViewVisibility(0);
         }
      });
      this.stopTrialCouponTrace();
   }

   /**
    * Does the same cleanup, but touches the views directly and puts the message in the error view
    * instead of showing the dummy view.
    */
   public void onError(String message) {
      this.disposeCouponApiDisposables();
      this.onFinishAccess(false);
      this.showErrorView(message);
      this.stopTrialCouponTrace();
   }

   /**
    * The request is keyed by the UUID from UserRepository, which needs mActivity; createCouponList
    * checks that it is set.
    */
   private void couponRequest(boolean forceRefresh) {
      this.mCouponPresenter.loadAvailableCoupons(UserRepository.getInstance(this.mActivity).getUUID(), forceRefresh);
   }

   public static CouponAvailableListFragment newInstance() {
      return new CouponAvailableListFragment();
   }

   private void onRequestCouponDetailApi(CouponDisplayItem item) {
      this.mCouponPresenter.requestCouponDetail(UserRepository.getInstance(this.mActivity).getUUID(), item);
   }

   // Stops whichever coupon load trace is running.
   private void stopTrialCouponTrace() {
      // The trace checked first wins; the other trace is stopped without checking whether it is
      // running.
      if (PerfTraceManager.getInstance().isTracing(PerfTraceManager.PerfTraceName.LAWSON_COUPON_LOAD)) {
         PerfTraceManager.getInstance().stopTrace(PerfTraceManager.PerfTraceName.LAWSON_COUPON_LOAD);
      } else {
         PerfTraceManager.getInstance().stopTrace(PerfTraceManager.PerfTraceName.TRIAL_COUPON_AVAILABLE_LOAD);
      }
   }

   /**
    * Does nothing before the fragment has an activity, so a call made too early loads nothing and
    * has to be repeated later.
    */
   public void createCouponList(boolean forceRefresh) {
      if (this.mActivity != null) {
         this.couponRequest(forceRefresh);
      }
   }

   /**
    * The error view's default button reloads with forceRefresh true; the retry button does nothing
    * here.
    */
   public void errBtnDefault() {
      this.createCouponList(true);
   }

   public void errBtnRetry() {
   }

   /**
    * Each subscription the presenter reports is kept so that onError can dispose of it through
    * disposeCouponApiDisposables.
    */
   public void getDisposableOnSubscribeApi(Disposable disposable) {
      this.addCouponApiDisposable(disposable);
   }

   public int getLayoutId() {
      return LayoutIds.fragmentCouponAvailableList;
   }

   public void onBackStackChanged() {
   }

   public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      View view = super.onCreateView(inflater, container, savedInstanceState);
      CouponAvailableListBinding binding = CouponAvailableListBinding.bind(view.findViewById(ResourceIds.fragmentContent));
      this.mBinding = binding;
      // Pairs with detach and clearAccessListener in onDestroyView.
      this.mCouponPresenter.attach(this);
      this.mCouponPresenter.setAccessListener(this);
      this.refreshLayout = binding.swipeRefreshLayout;
      this.couponSpecialRecycler = this.mBinding.couponRecyclerView;
      this.refreshLayout.setOnRefreshListener(this.mOnRefreshListener);
      this.refreshLayout.setColorSchemeResources(ColorIds.refreshIndicator);
      return view;
   }

   public void onDestroyView() {
      this.mCouponPresenter.detach();
      this.mCouponPresenter.clearAccessListener();
      super.onDestroyView();
      // Cleared after super.onDestroyView so the binding is not held past the view's life; code
      // touching mBinding after this sees null.
      this.mBinding = null;
   }

   /**
    * Reloads without forcing a refresh. It skips the screen logging while a dialog is on top of
    * the coupon tab's child fragments, so the list screen is logged only when no dialog covers it.
    */
   public void onDetailClose() {
      this.createCouponList(false);
      if (this.isDialogTop(couponTabChildFragmentManager.getFragments())) {
         return;
      }

      AnalyticsLogger.getInstance().logFragmentEvent(this);
      this.mScreenLog.logScreen(Screen.COUPON_AVAILABLE_LIST.getScreenInfo());
   }

   public void onFinishCouponApi(ApiService.ApiMethod apiMethod, List<CouponListItem> list) {
   }

   public void onFinishCouponDetailApi(CouponDisplayItem item) {
      this.dismissErrorViewWithPointView();
      this.onFinishAccess(true);
      // Replaces the item with one that carries the use point saved by the row click listener.
      item = CouponDisplayItem.withUsePoint(item, this.mSpecialUsePoint);
      this.mScreenChangeListener.onScreenChanged(CouponDetailFragment.newInstance(item));
   }

   public void onResume() {
      super.onResume();
      // couponTrialListener is used without a null check, so setCouponTrialListener must be called
      // before the fragment resumes.
      this.couponTrialListener.onChildFragmentResume(this);
   }

   public void setCouponTrialListener(CouponTrialListener couponTrialListener) {
      this.couponTrialListener = couponTrialListener;
   }

   /**
    * Builds the rows in this order: an optional notice row; then, if there are special coupons, a
    * MessageItem header, the special rows and an EmptyItem spacer; then the normal rows; and
    * always a closing EmptyItem2. For example, 2 special and 3 normal coupons with a notice give
    * 1+1+2+1+3+1 = 9 rows. The adapter is filled on the calling thread and attached only on the
    * main thread.
    */
   public void showAvailableCouponList(final List<CouponDisplayItem> specialList, final List<CouponDisplayItem> normalList, boolean addNoticeItem) {
      final OrderStatusItem.OnOrderStatusClickListener listener = new OrderStatusItem.OnOrderStatusClickListener() {
         public void onClick(CouponDisplayItem item) {
            CouponListItem listItem = item.getItem();
            // Positions of regular coupons are counted after the special ones.
            int position;
            if (normalList.contains(item)) {
               // The logged position counts coupons only and skips header and spacer rows. With 3
               // special coupons, the normal coupon at index 1 is logged as 4. An item found in
               // neither list would log -1 from indexOf.
               position = specialList.size() + normalList.indexOf(item);
            } else {
               position = specialList.indexOf(item);
            }

            CouponAvailableListFragment.this.mOperationLog.logSelectWithIndex(ScreenRoute.COUPON_LIST.getRoute(), position, item.getCouponName());
            // Only coupons whose couponType is the string "3" go through the detail API with their
            // use point stored; every other type opens CouponDetailFragment directly from the list
            // data.
            if (!AppUtils.isBlank(listItem.couponType) && listItem.couponType.equals("3")) {
               CouponAvailableListFragment.this.mSpecialUsePoint = item.getUsePoint();
               CouponAvailableListFragment.this.onRequestCouponDetailApi(item);
            } else {
               CouponAvailableListFragment.this.mScreenChangeListener.onScreenChanged(CouponDetailFragment.newInstance(item));
            }
         }
      };
      ArrayList items = new ArrayList();
      if (addNoticeItem) {
         items.add(new EmptyMessageItem());
      }

      if (!AppUtils.isListEmpty(specialList)) {
         items.add(new MessageItem());
         items.addAll(specialList.stream().map(coupon -> OrderStatusItem.create(coupon, listener)).collect(Collectors.toList()));
         items.add(new EmptyItem());
      }

      if (!AppUtils.isListEmpty(normalList)) {
         items.addAll(normalList.stream().map(coupon -> OrderStatusItem.create(coupon, listener)).collect(Collectors.toList()));
      }

      items.add(new EmptyItem2());
      final GroupieAdapter adapter = new GroupieAdapter();
      adapter.update(items);
      AppUtils.runOnMainThread(new Runnable() {
         public void run() {
            // Each call sets a new layout manager and adapter, replacing the previous list as a
            // whole; 8 is View.GONE, which hides the dummy view.
            CouponAvailableListFragment.this.couponSpecialRecycler.setLayoutManager(new LinearLayoutManager(CouponAvailableListFragment.this.mActivity));
            CouponAvailableListFragment.this.couponSpecialRecycler.setAdapter(adapter);
            CouponAvailableListFragment.this.setDummyViewVisibility(8);
            CouponAvailableListFragment.this.dismissErrorViewWithPointView();
            CouponAvailableListFragment.this.onFinishAccess(true);
            CouponAvailableListFragment.this.successCreateFragment();
            CouponAvailableListFragment.this.stopTrialCouponTrace();
         }
      });
   }

   /**
    * Shows only the empty message row; unlike showAvailableCouponList, it leaves the dummy view's
    * visibility as it is.
    */
   public void showEmptyList() {
      final GroupieAdapter adapter = new GroupieAdapter();
      adapter.add(new EmptyMessageItem());
      AppUtils.runOnMainThread(new Runnable() {
         public void run() {
            CouponAvailableListFragment.this.couponSpecialRecycler.setLayoutManager(new LinearLayoutManager(CouponAvailableListFragment.this.mActivity));
            CouponAvailableListFragment.this.couponSpecialRecycler.setAdapter(adapter);
            CouponAvailableListFragment.this.dismissErrorViewWithPointView();
            CouponAvailableListFragment.this.onFinishAccess(true);
            CouponAvailableListFragment.this.successCreateFragment();
            CouponAvailableListFragment.this.stopTrialCouponTrace();
         }
      });
   }
}
