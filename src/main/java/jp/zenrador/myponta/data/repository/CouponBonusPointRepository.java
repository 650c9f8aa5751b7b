/*
 * Turns coupon bonus-point list items from the API into display items and publishes them through a
 * BehaviorSubject, so a subscriber gets the latest list on subscribing and every later update. For
 * each item it derives tag badges from the point type and campaign status flag, the smallest point
 * among its point groups, and whether those groups hold more than one distinct value; point type
 * "3" skips the group list for both. A null or empty input publishes an empty list instead of
 * nothing.
 */
package jp.zenrador.myponta.data.repository;

import app.util.AppUtils;

import io.reactivex.subjects.BehaviorSubject;

import androidx.annotation.VisibleForTesting;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Collectors;

import app.common.CouponBonusPointItem;
import jp.zenrador.myponta.data.entity.apientity.CouponBonusPointGroupList;
import jp.zenrador.myponta.data.entity.apientity.CouponBonusPointListItem;
import jp.zenrador.myponta.presentation.view.CouponTagView;

/**
 * CouponBonusPointの表示用アイテムを提供するRepository
 */
public class CouponBonusPointRepository {

    /**
     * Holds the last published list; until the first update, subscribers receive nothing.
     */
    private final BehaviorSubject<List<CouponBonusPointItem>> mCouponBonusPointItemsBehaviorSubject = BehaviorSubject.create();

    @VisibleForTesting
    static List<CouponTagView.TagType> collectSortedTagLists (CouponBonusPointListItem item) {
        ArrayList<CouponTagView.TagType> tags = new ArrayList<>();
        //見出し表示
        if (!AppUtils.isBlank(item.getPointType)) {
            switch (item.getPointType) {
                case "1":
                    tags.add(CouponTagView.TagType.POINT_TYPE_UNLIMITED);
                    break;
                // Codes "3" and "2" both map to the only-once tag.
                case "3":
                case "2":
                    tags.add(CouponTagView.TagType.POINT_TYPE_ONLY_ONCE);
                    break;
            }
        }

        if (!AppUtils.isBlank(item.campaignStatusFlag)) {
            switch (item.campaignStatusFlag) {
                case "1":
                    tags.add(CouponTagView.TagType.NEW);
                    break;
                case "2":
                    tags.add(CouponTagView.TagType.CAMPAIGN_STATUS_FLAG_NEAR_THE_END);
                    break;
                case "3":
                    tags.add(CouponTagView.TagType.CAMPAIGN_STATUS_FLAG_END);
                    break;
            }
        }

        return tags.stream()
                .sorted(Comparator.comparing(CouponTagView.TagType::ordinal))
                .collect(Collectors.toList());
    }

    /**
     * APIの取得値から UI表示用の {@link CouponBonusPointItem} に変換
     */
    private static List<CouponBonusPointItem> createDisplayItems(List<CouponBonusPointListItem> couponlistItems) {
        // Each display item keeps the source item next to its copied fields and the three derived
        // values.
        return couponlistItems.stream().map(listItem -> new CouponBonusPointItem(
                listItem,
                listItem.listSentence,
                listItem.thumbnailUrl,
                listItem.campaignEndDate,
                listItem.getPointType,
                listItem.logoUrl,
                listItem.campaignId,
                listItem.campaignName,
                listItem.campaignStatusFlag,
                listItem.entryPossibleCount,
                listItem.detailHeadline,
                listItem.detailExplain,
                listItem.detailNotice,
                hasPointsVariation(listItem.getPointType, listItem.getCouponBonusPointGroupLists()),
                getMinimumPoint(listItem.getPointType, listItem.getPoint, listItem.getCouponBonusPointGroupLists()),
                collectSortedTagLists(listItem)
        )).collect(Collectors.toList());
    }

    /**
     * CouponBonusPointGroupLists(ポイント付与リスト）から最小ポイントを特定する
     */
    @VisibleForTesting
    static int getMinimumPoint(String pointType, int getPoint, List<CouponBonusPointGroupList> couponBonusPointGroupLists) {
        // pointTypeが「3」の場合、またはリストが空の場合は Point を参照
        if ((!AppUtils.isBlank(pointType) && pointType.equals("3")) ||
                AppUtils.isListEmpty(couponBonusPointGroupLists)) {
            // E.g. type "3" with groups 50 and 100 returns getPoint, not 50.
            return getPoint;
        }

        // The list is non-empty here, so getAsInt always has a value; e.g. groups 100, 50, 200
        // give 50.
        return couponBonusPointGroupLists.stream()
                .mapToInt(f -> f.getPointGroup)
                .min()
                .getAsInt();
    }

    /**
     * CouponBonusPointGroupLists(ポイント付与リスト）に登録されたPoint数が2種類以上か
     * CouponBonusPointGroupListsが0件もしくは1件の場合や、Point値がすべて同じ場合は false
     */
    @VisibleForTesting
    static boolean hasPointsVariation(String pointType, List<CouponBonusPointGroupList> couponBonusPointGroupLists) {
        // pointTypeが「3」の場合は false
        if (!AppUtils.isBlank(pointType) && pointType.equals("3")) {
            return false;
        }

        // couponBonusPointGroupListsの種類が2以上
        return !AppUtils.isListEmpty(couponBonusPointGroupLists) &&
                couponBonusPointGroupLists.size() > 1 &&
                (couponBonusPointGroupLists.stream()
                        .map(listItem -> listItem.getPointGroup)
                        .distinct()
                        .collect(Collectors.toList()))
                        .size() > 1;
    }

    public BehaviorSubject<List<CouponBonusPointItem>> getCouponBonusPointSubject() {
        return mCouponBonusPointItemsBehaviorSubject;
    }

    public void updateCouponBonusPointItems(List<CouponBonusPointListItem> couponlistItems) {
        List<CouponBonusPointItem> displayItems = new ArrayList<>();
        // A null or empty input still emits an empty list, so subscribers drop any earlier items.
        if (!AppUtils.isListEmpty(couponlistItems)) {
            displayItems = createDisplayItems(couponlistItems);
        }
        mCouponBonusPointItemsBehaviorSubject.onNext(displayItems);
    }

}
