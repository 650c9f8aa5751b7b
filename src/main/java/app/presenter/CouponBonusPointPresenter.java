/*
 * Filters a stream of coupon and bonus point items for one tab and passes the result to a list
 * view. attach subscribes to the repository's subject and filters each emitted list on a
 * computation thread, using the tab set through setTabType. It then delivers the list on the main
 * thread to showList, which picks between the list and the tab's empty state. setTabType must be
 * called before attach, and detach ends the subscription.
 */
package app.presenter;

import jp.zenrador.myponta.data.entity.apientity.CouponBonusPointGroupList;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import io.reactivex.disposables.Disposable;

import java.util.List;
import java.util.stream.Collectors;

import jp.zenrador.myponta.data.repository.CouponBonusPointRepository;
import jp.zenrador.myponta.presentation.fragment.CouponBonusPointTabFragment;

import app.callback.CouponTabListView;
import app.common.CouponBonusPointItem;
import app.util.AppUtils;

/**
 * クーポン・ポイント
 */
public class CouponBonusPointPresenter extends ErrorHandlingPresenter {

    private final CouponBonusPointRepository couponBonusPointRepository;
    private CouponTabListView view;
    /**
     * Selects which filter and which empty state apply. It stays null until setTabType is called,
     * and a switch on a null enum throws NullPointerException.
     */
    private CouponBonusPointTabFragment.CouponBonusPointTabType tabType;
    private Disposable subscription;

    public CouponBonusPointPresenter(CouponBonusPointRepository couponBonusPointRepository) {
        this.couponBonusPointRepository = couponBonusPointRepository;
    }

    /**
     * entryStatusが"0"のグループを含むかどうか
     */
    static boolean isPossible(CouponBonusPointItem couponBonusPointItem) {
        // An item with an empty group list fits no tab. A group counts only when its entryStatus
        // is non-blank and equals the marker. For example, statuses ["1", "0"] make an item both
        // possible and completed, so it appears in both tabs.
        if (AppUtils.isListEmpty(couponBonusPointItem.getGroups())) return false;
        return ((java.util.List<CouponBonusPointGroupList>) couponBonusPointItem.getGroups()).stream().anyMatch(group -> !AppUtils.isBlank(group.entryStatus) && group.entryStatus.equals("0"));
    }

    /**
     * entryStatusが"1"のグループを含むかどうか
     */
    static boolean isCompleted(CouponBonusPointItem couponBonusPointItem) {
        if (AppUtils.isListEmpty(couponBonusPointItem.getGroups())) return false;
        return ((java.util.List<CouponBonusPointGroupList>) couponBonusPointItem.getGroups()).stream().anyMatch(group -> !AppUtils.isBlank(group.entryStatus) && group.entryStatus.equals("1"));
    }

    public void attach(CouponTabListView couponTabListView) {
        this.view = couponTabListView;
        // Each emission of the subject is filtered on a computation thread and shown on the main
        // thread. The Disposable kept here is what detach cancels.
        subscription = couponBonusPointRepository.getCouponBonusPointSubject()
                .subscribeOn(Schedulers.computation())
                .map(list -> this.filterByTab((List<CouponBonusPointItem>) list))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(couponBonusPoints -> this.showList((List<CouponBonusPointItem>) couponBonusPoints));
    }

    public void detach() {
        // Disposing first stops pending main-thread deliveries, which would otherwise reach
        // showList with a null view and throw.
        if (subscription != null) subscription.dispose();
        view = null;
    }

    /**
     * Returns a new list holding only the items whose groups match the tab's status marker. The
     * source list is left unchanged.
     */
    List filterByTab(List<CouponBonusPointItem> list) {
        switch (tabType) {
            case POSSIBLE:
                return list.stream().filter(CouponBonusPointPresenter::isPossible).collect(Collectors.toList());
            case COMPLETED:
                return list.stream().filter(CouponBonusPointPresenter::isCompleted).collect(Collectors.toList());
        }
        return null;
    }

    public void setTabType(CouponBonusPointTabFragment.CouponBonusPointTabType tabType) {
        this.tabType = tabType;
    }

    void showEmptyState() {
        switch (tabType) {
            case POSSIBLE:
                view.showEmptyPossibleList();
                break;

            case COMPLETED:
                view.showEmptyCompletedList();
                break;
        }
    }

    /**
     * Throws when no view is attached. An empty filtered list shows the tab-specific empty state
     * instead of the list.
     */
    void showList(List<CouponBonusPointItem> list) {
        if (view == null)
            throw new IllegalStateException("mContractがnullになっています");
        if (AppUtils.isListEmpty(list)) {
            showEmptyState();
            return;
        }
        // The boolean tells the view whether this list belongs to the completed tab.
        view.showCouponList(list, tabType == CouponBonusPointTabFragment.CouponBonusPointTabType.COMPLETED);
    }
}
