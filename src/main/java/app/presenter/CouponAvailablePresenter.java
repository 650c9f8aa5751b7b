/*
 * Loads the special and normal lists of available coupons together, splits off sold-out items,
 * marks the newest in-stock normal coupons as new and hands both lists to the view. It also
 * fetches a single coupon's detail and chooses which detail screen that coupon opens. The Rx
 * subscription and the listShown flag decide whether a later load redraws the list, and detach
 * disposes the subscription so no result arrives after the view is cleared.
 */
package app.presenter;

import io.reactivex.Observable;

import io.reactivex.disposables.Disposable;

import android.util.Pair;

import analytics.ScreenViewLogger;
import app.api.ApiService.ApiMethod;
import app.callback.AvailableCouponListView;
import app.common.CouponDisplayItem;
import app.util.AppUtils;
import app.util.PerfTraceManager;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.function.Function;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import jp.zenrador.myponta.data.entity.apientity.CouponListItem;
import jp.zenrador.myponta.presentation.fragment.CouponTabFragment;
import jp.zenrador.myponta.presentation.view.CouponTagView;

public class CouponAvailablePresenter extends BaseCouponPresenter {

    private AvailableCouponListView contract;

    private Disposable subscription;

    /**
     * The item chosen in requestCouponDetail; showCouponDetail reuses its groups and falls back to
     * it when the detail call returns nothing.
     */
    CouponDisplayItem couponItem;

    public CouponAvailablePresenter(ScreenViewLogger screenViewLogger) {
        super(screenViewLogger);
    }

    /**
     * Only couponType values "1" to "3" and stockTagStatus values "1" and "2" add a tag; blank or
     * other values add nothing, so a plain item with isNew false gets an empty list.
     */
    static List<CouponTagView.TagType> buildCouponTagsWithNew(CouponListItem item, boolean isNew) {
        ArrayList<CouponTagView.TagType> tags = new ArrayList<>();
        if (isNew) {
            tags.add(CouponTagView.TagType.NEW);
        }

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

        if (!AppUtils.isBlank(item.stockTagStatus)) {
            switch (item.stockTagStatus) {
                case "1":
                    tags.add(CouponTagView.TagType.STOCK_TAG_STATUS_FEW);
                    break;
                case "2":
                    tags.add(CouponTagView.TagType.STOCK_TAG_STATUS_END);
                    break;
            }
        }

        Stream<CouponTagView.TagType> stream = tags.stream();

        // Tags are shown in their declaration order
        Comparator<CouponTagView.TagType> mapper = Comparator.comparing(Enum::ordinal);

        return stream.sorted(mapper).collect(Collectors.toList());
    }

    @Override
    protected void onCouponsReceived(ApiMethod method, List<CouponListItem> items) {
        // Detail results go to the detail screen; list results are left to the base class.
        if (method == ApiMethod.GET_COUPON_DETAIL) {
            showCouponDetail(items);
        } else {
            super.onCouponsReceived(method, items);
        }
    }

    public void attach(AvailableCouponListView contract) {
        bindContract(contract);
        this.contract = contract;
    }

    @Override
    public void detach() {
        super.detach();
        // Disposing stops a pending zipped load from calling showAvailableCoupons, which would
        // throw once contract is null.
        if (subscription != null) {
            subscription.dispose();
        }
        contract = null;
    }

    /**
     * Keeps only the sold-out items; callers remove them from their lists with removeAll.
     */
    List<CouponListItem> filterStockTagEnd(List<CouponListItem> items) {
        return items.stream().filter(item -> item.isStockTagStatusEnd()).collect(Collectors.toList());
    }

    // Items sharing the newest display start date that are still in stock
    List<CouponListItem> getLatestStartItems(List<CouponListItem> items) {
        List<CouponListItem> latestItems = new ArrayList<>();

        if (AppUtils.isListEmpty(items)) {
            return latestItems;
        }

        // Sorted newest first, so the first item's date is the latest. Example: dates 300, 300 and
        // 200 keep both 300 items unless one is sold out.
        List<CouponListItem> orderItems = items.stream().sorted(
                Comparator.comparingLong(CouponListItem::getDisplayStartDate).reversed()).collect(Collectors.toList());
        long displayStartDate = orderItems.get(0).getDisplayStartDate();
        return orderItems.stream()
                .filter(item -> item.getDisplayStartDate() == displayStartDate && !item.isStockTagStatusEnd())
                .collect(Collectors.toList());
    }

    List<CouponDisplayItem> toCouponItemsMarked(List<CouponListItem> items, List<CouponListItem> markedItems) {
        Stream<CouponListItem> stream = items.stream();

        // contains relies on CouponListItem equality, so only items present in markedItems get the
        // NEW tag.
        Function<CouponListItem, CouponDisplayItem> mapper = item ->
                CouponDisplayItem.create(item, buildCouponTagsWithNew(item, markedItems.contains(item)));

        return stream.map(mapper).collect(Collectors.toList());
    }

    void showAvailableCoupons(List<CouponListItem> specialItems, List<CouponListItem> normalItems) {
        if (contract == null) {
            throw new IllegalStateException("mContractがnullになっています");
        }

        // Copies so that removeAll and addAll below do not change the caller's lists.
        specialItems = new ArrayList<>(specialItems);
        normalItems = new ArrayList<>(normalItems);

        if (AppUtils.isListEmpty(specialItems) && AppUtils.isListEmpty(normalItems)) {
            contract.showEmptyList();
            listShown = true;
            return;
        }

        List<CouponListItem> stockEndSpecialItems = new ArrayList<>();
        List<CouponListItem> stockEndNormalItems = new ArrayList<>();

        if (!AppUtils.isListEmpty(specialItems)) {
            stockEndSpecialItems = filterStockTagEnd(specialItems);
            specialItems.removeAll(stockEndSpecialItems);
        }

        if (!AppUtils.isListEmpty(normalItems)) {
            stockEndNormalItems = filterStockTagEnd(normalItems);
            normalItems.removeAll(stockEndNormalItems);
        }

        // Computed before sold-out items are appended, so it is true when coupons exist but all of
        // them are sold out.
        boolean isEmpty = AppUtils.isListEmpty(normalItems) && AppUtils.isListEmpty(specialItems);

        // Only in-stock normal items can set the newest date, so special items are marked new only
        // if they equal one of these.
        List<CouponListItem> latestStartItems = getLatestStartItems(normalItems);

        // Sold-out items go to the end of the normal list, special ones first
        stockEndNormalItems.addAll(0, stockEndSpecialItems);

        // Example: special A and sold-out B, normal C dated 5, D dated 3 and sold-out E give
        // special [A], normal [C, D, B, E], with only C tagged NEW and isEmpty false.
        if (AppUtils.isListEmpty(normalItems)) {
            normalItems = stockEndNormalItems;
        } else {
            normalItems.addAll(stockEndNormalItems);
        }

        contract.showAvailableCouponList(
                toCouponItemsMarked(specialItems, latestStartItems),
                toCouponItemsMarked(normalItems, latestStartItems),
                isEmpty);
        // Lets loadAvailableCoupons skip redraws from stale data from now on.
        listShown = true;
    }

    void showCouponDetail(List<CouponListItem> items) {
        if (contract == null) {
            throw new IllegalStateException("mContractがnullになっています");
        }

        // With no detail returned, the previously chosen item is shown on the special ticket
        // screen; this needs couponItem set by requestCouponDetail.
        if (AppUtils.isListEmpty(items)) {
            this.couponItem.getItem().couponScreenType =
                    CouponTabFragment.CouponScreenType.DETAIL_TICKET_SPECIAL;
        } else {
            CouponListItem item = items.get(0);
            // A requestStatus of "04" opens the barcode screen; any other value opens the special
            // ticket screen.
            if (item.requestStatus.equals("04")) {
                item.couponScreenType =
                        CouponTabFragment.CouponScreenType.DETAIL_BARCODE;
            } else {
                item.couponScreenType =
                        CouponTabFragment.CouponScreenType.DETAIL_TICKET_SPECIAL;
            }
            // Rebuilt from the fresh item but with the tag groups of the item the user chose.
            this.couponItem = CouponDisplayItem.create(item, couponItem.getGroups());
        }
        contract.onFinishCouponDetailApi(this.couponItem);
    }

    public void loadAvailableCoupons(final String method, boolean isPageRefresh) {
        // Drops any earlier load so its late result cannot overwrite this one.
        if (subscription != null) {
            subscription.dispose();
        }

        Observable<CouponListResult> special = loadCouponList(
                method,
                ApiMethod.GET_COUPON_AVAILABLE_SPECIAL_LIST,
                PerfTraceManager.PerfTraceName.TRIAL_COUPON_AVAILABLE_LOAD,
                isPageRefresh);
        Observable<CouponListResult> normal = loadCouponList(
                method,
                ApiMethod.GET_COUPON_AVAILABLE_NORMAL_LIST,
                PerfTraceManager.PerfTraceName.TRIAL_COUPON_AVAILABLE_LOAD,
                isPageRefresh);
        // zip waits for one result from each list and pairs them in order, so the view is only
        // updated with both lists together.
        this.subscription = Observable.<CouponListResult, CouponListResult, Pair<CouponListResult, CouponListResult>>zip(
                special,
                normal,
                (s, n) -> {
                    // 取得したデータに表示画面の種別を追加
                    s.items.stream().forEach((CouponListItem item) -> {
                        item.couponScreenType = CouponTabFragment.CouponScreenType.DETAIL_TICKET_SPECIAL;
                    });
                    n.items.stream().forEach((CouponListItem item) -> {
                        item.couponScreenType = CouponTabFragment.CouponScreenType.DETAIL_PRE_RESERVE;
                    });
                    return new Pair<>(s, n);
                })
                .subscribe(
                        specialAndNormal -> {
                            // Skip redrawing from stale data once a list is shown
                            if (specialAndNormal.first.stale
                                    && specialAndNormal.second.stale
                                    && listShown) {
                                return;
                            }

                            showAvailableCoupons(specialAndNormal.first.items, specialAndNormal.second.items);
                        });
    }

    public void requestCouponDetail(String method, CouponDisplayItem item) {
        final CouponListItem couponItem = item.getItem();

        // Returns without a request when the item has no coupon code, leaving couponItem
        // unchanged.
        if (couponItem == null || AppUtils.isBlank(couponItem.couponCode)) {
            return;
        }

        this.couponItem = item;
        // The result returns through onCouponsReceived, whose override sends GET_COUPON_DETAIL
        // results to showCouponDetail.
        requestCouponList(method, ApiMethod.GET_COUPON_DETAIL, couponItem.couponCode, null, true);
    }
}
