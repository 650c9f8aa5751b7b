/*
 * Builds the coupon tab's list from two coupon lists fetched through the base class, and runs the
 * maintenance check before access. loadCoupons zips one result from each list, tags every item
 * with its detail screen type, and passes both lists to showCoupons, which renders through the
 * attached CouponMaintenanceView. The view must be attached with attachView before any result or
 * maintenance callback arrives, because each of those throws IllegalStateException when contract
 * is null. release cancels both kinds of work and detaches the view.
 */
package app.presenter;

import io.reactivex.Observable;

import io.reactivex.Completable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import app.api.ApiService;
import app.callback.CouponMaintenanceView;
import app.common.CouponDisplayItem;
import app.listener.AccessListener;
import app.util.AppUtils;
import app.util.MaintenanceChecker;
import app.util.PerfTraceManager;

import analytics.ScreenViewLogger;

import android.util.Pair;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import jp.zenrador.myponta.data.entity.apientity.CouponListItem;
import jp.zenrador.myponta.data.entity.apientity.MaintenanceJsonResponse;
import jp.zenrador.myponta.data.repository.UserRepository;
import jp.zenrador.myponta.network.apigateway.MaintenanceJsonApi;
import jp.zenrador.myponta.presentation.fragment.CouponTabFragment;
import jp.zenrador.myponta.presentation.view.CouponTagView;

public class CouponListPresenter extends BaseCouponPresenter {

    private final MaintenanceJsonApi maintenanceApi;
    private final UserRepository userRepository;
    /**
     * Holds only the maintenance check. The coupon load is kept apart in couponDisposable, so a
     * new load can cancel the old one without touching this set.
     */
    private CompositeDisposable disposables = new CompositeDisposable();
    private Disposable couponDisposable;

    private CouponMaintenanceView contract;
    private AccessListener accessListener;

    /**
     * Raw list holding only the barcode-side items of the last result shown. Ticket items are
     * never stored here.
     */
    List couponList;

    public CouponListPresenter(ScreenViewLogger tracker,
                               MaintenanceJsonApi maintenanceApi,
                               UserRepository userRepository) {
        super(tracker);
        this.maintenanceApi = maintenanceApi;
        this.userRepository = userRepository;
    }

    @Override
    public void setAccessListener(AccessListener l) {
        // The base class gets the listener, and a local copy is kept as well, because the dispose
        // hook in checkMaintenanceAndAccess reads this field.
        super.setAccessListener(l);
        this.accessListener = l;
    }

    @Override
    public void clearAccessListener() {
        super.clearAccessListener();
        this.accessListener = null;
    }

    public void attachView(CouponMaintenanceView view) {
        // The base class and the local field both receive the view. checkMaintenance and
        // showCoupons read the local field.
        bindContract(view);
        this.contract = view;
    }

    public void release() {
        super.detach();
        // The coupon load is not in the composite set, so it has to be disposed on its own here
        // before the view is dropped.
        if (couponDisposable != null) {
            couponDisposable.dispose();
        }
        if (disposables != null) {
            disposables.clear();
        }
        this.contract = null;
    }

    public void dispose() {
        // Clears only the maintenance subscription and leaves couponDisposable running. Clearing
        // it before completion fires the doOnDispose hook in checkMaintenanceAndAccess.
        disposables.clear();
    }

    /**
     * Maps couponType to at most one tag. For example, "2" gives [COUPON_TYPE_EXCHANGE], while a
     * blank value or any value outside "1" to "3" (such as "4") gives an empty list.
     */
    static List toCouponTags(CouponListItem item) {
        List tags = new ArrayList();

        if (!AppUtils.isBlank(item.couponType)) {
            switch (item.couponType) {
                case "1":
                    tags.add(CouponTagView.TagType.COUPON_TYPE_DISCOUNT);
                    break;
                case "2":
                    tags.add(CouponTagView.TagType.COUPON_TYPE_EXCHANGE);
                    break;
                case "3":
                    tags.add(CouponTagView.TagType.COUPON_TYPE_SPECIAL);
                    break;
            }
        }
        return tags;
    }

    /**
     * Each element is cast to CouponListItem and paired with its tags from toCouponTags. The
     * output keeps the input order.
     */
    List toCouponItems(List couponList) {
        return (List) couponList.stream()
            .map(c -> CouponDisplayItem.create((CouponListItem) c, toCouponTags((CouponListItem) c)))
            .collect(Collectors.toList());
    }

    /**
     * メンテ情報取得
     */
    Completable checkMaintenance() {
        // Forwards each of the three MaintenanceChecker outcomes to the matching view method.
        // Every callback throws if the view was released before it fires.
        return MaintenanceChecker.checkMaintenance(maintenanceApi, userRepository, new MaintenanceChecker.MaintenanceCallback() {
            @Override
            public void onFinishAccess() {
                if (contract == null) {
                    throw new IllegalStateException("mContractがnullになっています");
                }
                contract.onFinishMaintenanceNoticeAccess();
            }

            @Override
            public void onNotMaintenance() {
                if (contract == null) {
                    throw new IllegalStateException("mContractがnullになっています");
                }
                contract.onNotMaintenance();
            }

            @Override
            public void onMaintenance(MaintenanceJsonResponse.MaintenanceType type) {
                if (contract == null) {
                    throw new IllegalStateException("mContractがnullになっています");
                }
                contract.moveToMaintenanceNotice(type);
            }
        });
    }

    public boolean hasCoupons() {
        // Looks only at the stored barcode list. For example, with 0 barcode items and 2 ticket
        // items this returns false, even though showCoupons showed a list.
        return !AppUtils.isListEmpty(couponList);
    }

    public void loadCoupons(String crossId, boolean hasCache) {
        // Cancels any earlier load, so a slow earlier response can never overwrite the newer one.
        if (couponDisposable != null) {
            couponDisposable.dispose();
        }

        Observable<BaseCouponPresenter.CouponListResult> barcodeObservable = loadCouponList(
                crossId,
                ApiService.ApiMethod.GET_COUPON_TICKETED_LIST,
                PerfTraceManager.PerfTraceName.TRIAL_COUPON_RESERVED_LOAD,
                hasCache
        );

        Observable<BaseCouponPresenter.CouponListResult> ticketObservable = loadCouponList(
                crossId,
                ApiService.ApiMethod.GET_COUPON_RESERVED_LIST,
                null,
                hasCache
        );

        // zip waits for one result from each source and pairs them in emission order. The first
        // barcode result goes with the first ticket result, and so on. If one source emits fewer
        // times, the extra results from the other are never shown.
        couponDisposable = Observable.zip(
                barcodeObservable,
                ticketObservable,
                (BaseCouponPresenter.CouponListResult barcodeResult, BaseCouponPresenter.CouponListResult ticketResult) -> {
                    // The screen type is written onto every item before display, so each item
                    // knows which detail screen it opens: barcode items get DETAIL_BARCODE and
                    // ticket items get DETAIL_TICKET.
                    barcodeResult.items.stream().forEach(
                            c -> c.couponScreenType = CouponTabFragment.CouponScreenType.DETAIL_BARCODE
                    );
                    ticketResult.items.stream().forEach(
                            c -> c.couponScreenType = CouponTabFragment.CouponScreenType.DETAIL_TICKET
                    );

                    return new Pair<>(barcodeResult, ticketResult);
                }
        ).subscribe(result -> {
            CouponListResult barcodeResult = (CouponListResult) result.first;
            CouponListResult ticketResult = (CouponListResult) result.second;

            // 両方キャッシュからの結果で表示済みなら再表示しない
            if (barcodeResult.stale && ticketResult.stale
                && listShown) {
                return;
            }

            // Reached when at least one side is fresh or nothing has been shown yet. For example,
            // two stale cache results on first display still render, because listShown is false.
            couponList = barcodeResult.items;

            showCoupons(barcodeResult.items, ticketResult.items);
        });
    }

    public void checkMaintenanceAndAccess() {
        // The added subscription reports nothing when it completes or fails. Only disposal,
        // through dispose or release before completion, tells the access listener
        // onFinishAccess(false).
        disposables.add(checkMaintenance()
            .doOnSubscribe(disposable -> {
            })
            .doOnComplete(() -> {

            })
            .doOnError(throwable -> {

            })
            .doOnDispose(() -> {
                // Throws if the listener was cleared before the subscription is disposed.
                if (accessListener == null) {
                    throw new IllegalStateException("mAccessListenerがnullになっています");
                }
                accessListener.onFinishAccess(false);
            })
            .doFinally(() -> {
            })
            .subscribe(
                () -> {
                },
                throwable -> {
                }
            ));
    }

    /**
     * Throws before rendering if the view is gone. The list counts as empty only when both sides
     * are empty; one non-empty side shows both lists.
     */
    void showCoupons(List barcodeCoupons, List ticketCoupons) {
        if (contract == null) {
            throw new IllegalStateException("mContractがnullになっています");
        }
        if (AppUtils.isListEmpty(barcodeCoupons) && AppUtils.isListEmpty(ticketCoupons)) {
            contract.showEmptyList();
        } else {
            contract.showCouponList(toCouponItems(barcodeCoupons), toCouponItems(ticketCoupons));
        }

        // Set after either branch, so an empty screen also counts as shown for the stale-result
        // check in loadCoupons.
        listShown = true;
    }
}
