/*
 * Shows a single list of coupons, each turned into a display item with tags derived from its
 * coupon type and stock status. Fresh results always redraw the list, while cached results are
 * only drawn while nothing has been shown yet, so a cache hit cannot overwrite newer data. The
 * view must be attached, or showCoupons throws.
 */
package app.presenter;

import analytics.ScreenViewLogger;
import app.api.ApiService.ApiMethod;
import app.callback.CouponListView;
import app.common.CouponDisplayItem;
import app.util.AppUtils;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.function.Function;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import jp.zenrador.myponta.data.entity.apientity.CouponListItem;
import jp.zenrador.myponta.presentation.view.CouponTagView;

public class CouponListPresenter3 extends BaseCouponPresenter {

    private CouponListView contract;

    public CouponListPresenter3(ScreenViewLogger screenViewLogger) {
        super(screenViewLogger);
    }

    /**
     * Like the available-list tag builder but never adds NEW; only couponType "1" to "3" and
     * stockTagStatus "1" or "2" add a tag, other or blank values add nothing.
     */
    static List<CouponTagView.TagType> buildCouponTags(CouponListItem item) {
        ArrayList<CouponTagView.TagType> tags = new ArrayList<>();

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
        // Fresh data is drawn regardless of listShown and of the method that produced it.
        showCoupons(items);
    }

    @Override
    protected void onCouponsCached(ApiMethod method, List<CouponListItem> items) {
        // A cached list is ignored once any list, including the empty one, has been drawn.
        if (listShown) {
            return;
        }
        showCoupons(items);
    }

    public void attach(CouponListView contract) {
        bindContract(contract);
        this.contract = contract;
    }

    @Override
    public void detach() {
        super.detach();
        contract = null;
    }

    /**
     * Throws IllegalStateException if called before attach or after detach.
     */
    void showCoupons(List<CouponListItem> items) {
        if (contract == null) {
            throw new IllegalStateException("mContractがnullになっています");
        }

        if (AppUtils.isListEmpty(items)) {
            contract.showEmptyList();
        } else {
            contract.showCouponList(toCouponItems(items));
        }
        // Set in both branches so later cached results are skipped even after an empty list.
        listShown = true;
    }

    /**
     * Keeps the input order; each item becomes one display item with its own tags.
     */
    List<CouponDisplayItem> toCouponItems(List<CouponListItem> items) {
        Stream<CouponListItem> stream = items.stream();

        Function<CouponListItem, CouponDisplayItem> mapper = item ->
                CouponDisplayItem.create(item, buildCouponTags(item));

        return stream.map(mapper).collect(Collectors.toList());
    }
}
