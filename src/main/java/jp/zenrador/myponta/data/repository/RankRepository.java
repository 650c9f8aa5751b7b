/*
 * Turns one rank inquiry response into cached display objects for the rank screens, so
 * `updateData` must run before any getter returns data. `updateData` runs
 * `createRankMyselfDisplayItem`, which also builds the continuous item and stores the service
 * history list. It then builds the benefit item and the history rows. The getters return these
 * fields as they are, so they give null before `updateData` and after `clearDataOnLogout`. Target
 * months arrive as "yyyyMM" strings and are reduced to a month number, and scores are formatted
 * with the default locale's grouping. Rank names from the response are compared against localized
 * resource strings, so they must match those strings exactly.
 */
package jp.zenrador.myponta.data.repository;

import app.util.AppUtils;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.VisibleForTesting;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jp.zenrador.myponta.data.entity.apientity.RankBenefitListItem;
import jp.zenrador.myponta.data.entity.apientity.RankHistoryListItem;
import jp.zenrador.myponta.data.entity.apientity.RankInquiryResponse;
import jp.zenrador.myponta.data.entity.apientity.RankServiceListItem;
import jp.zenrador.myponta.data.entity.apientity.RankServiceUsageHistoryListItem;

import res.ResourceIds;

import app.common.RankBenefit;
import app.common.SimpleRecord;
import app.common.AchievedServiceItemData;
import app.common.RankData;
import app.common.RankHistoryDisplay;
import app.common.ScreenParams;
import app.common.RankMvTopDisplayItem;

public class RankRepository {

    /**
     * Created on the first `getInstance` call with that call's context. Contexts passed to later
     * calls are ignored.
     */
    private static RankRepository INSTANCE;

    private final Context mContext;

    /**
     * Each display field below is replaced by `updateData` and set to null by `clearDataOnLogout`.
     */
    private ScreenParams mRankMyselfIndicatorDisplayItem;
    private RankMvTopDisplayItem mRankMyselfMvTopDisplayItem;
    private RankHistoryDisplay mRankMyselfContinuousDisplayItem;
    private List<RankServiceListItem> mRankServiceListItems;

    private RankBenefit mRankBenefitDisplayItem;
    private ArrayList<RankData> mRankHistoryDisplayItems;

    public RankRepository(Context context) {
        mContext = context;
    }

    /**
     * Builds the item showing the target month, the months achieved, and the ranks of the two
     * preceding months next to their month numbers.
     */
    private void createContinuousDisplayItem(RankInquiryResponse response) {
        List<RankHistoryListItem> histories = response.getRankHistory();
        // インデックス1は2か月前、インデックス0は1か月前と組み合わせる
        RankHistoryListItem targetMonthRank = histories.size() < 2 ? null : histories.get(1);
        // An empty history leaves both ranks null. A single entry fills only the one-month-ago
        // slot.
        RankHistoryListItem oneServiceAgoRank = histories.isEmpty() ? null : histories.get(0);

        // For example, "202404" gives "4", so the slots are labelled "2" and "3". "202401" gives
        // "1", so they become "11" and "12".
        String currentTargetMonth = getMonthFromTargetMonth(response.getTargetMonth());
        mRankMyselfContinuousDisplayItem = new RankHistoryDisplay(
                currentTargetMonth,
                response.getMonthsAchieved(),
                getTargetMonthAgo(currentTargetMonth, 2),
                targetMonthRank,
                getTargetMonthAgo(currentTargetMonth, 1),
                oneServiceAgoRank
        );
    }

    /**
     * Combines the target month number, the four rank rows and the formatted continuous bonus.
     */
    private void createRankBenefitDisplayItem(RankInquiryResponse response) {
        ArrayList<SimpleRecord> rankInfoItems = createRankBenefitRankInfoDisplayItem(response);
        mRankBenefitDisplayItem = new RankBenefit(
                getMonthFromTargetMonth(response.getTargetMonth()),
                rankInfoItems,
                insertDigitSeparator(response.getContinuousBonus(), "")
        );
    }

    /**
     * Always returns four rows in display order: base, second, third, top.
     */
    private ArrayList<SimpleRecord> createRankBenefitRankInfoDisplayItem(RankInquiryResponse response) {
        final List<RankBenefitListItem> infoList = response.getRankBenefitInfo();
        ArrayList<SimpleRecord> result = new ArrayList<>();

        // 最下位ランクの上限スコアは次のランクの境界値-1とする
        RankBenefitListItem info = infoList.stream()
                .filter(i -> i.getRank().equals(mContext.getString(ResourceIds.rankNameSecond))).findFirst().orElse(null);
        // With no second-rank entry, the base row carries only its name. Otherwise its upper score
        // is the second rank's boundary minus one, so a boundary of 1000 shows "999".
        if(info == null) {
            result.add( new SimpleRecord(mContext.getString(ResourceIds.rankNameBase)));
        } else {
            result.add( new SimpleRecord(mContext.getString(ResourceIds.rankNameBase),
                    insertDigitSeparator(info.getRankScoreBoundary() - 1, "")));
        }
        // ランクの表示順に特典ランク情報から一致するものを探す
        String[] rankNames = new String[] {
                mContext.getString(ResourceIds.rankNameSecond),
                mContext.getString(ResourceIds.rankNameThird),
                mContext.getString(ResourceIds.rankNameTop)
        };
        for(String rank : rankNames) {
            // Only the first entry matching each rank is used. A rank missing from the response
            // gives a row with only its name.
            info = infoList.stream().filter(i -> i.getRank().equals(rank))
                    .findFirst().orElse(null);
            if(info == null) {
                result.add( new SimpleRecord(rank));
            } else {
                result.add( new SimpleRecord(rank,
                        insertDigitSeparator(info.getRankScoreBoundary(), ""),
                        insertDigitSeparator(info.getAchievementBonus(), ""),
                        insertDigitSeparator(info.getWinners(), ""),
                        insertDigitSeparator(info.getDrawBonus(), "")
                ));
            }
        }
        return result;
    }

    /**
     * Rebuilds the history list from scratch, so rows from an earlier response never remain.
     */
    private void createRankHistoryDisplayItem(final RankInquiryResponse response) {
        mRankHistoryDisplayItems = new ArrayList<>();
        final List<RankHistoryListItem> histories = response.getRankHistory();

        // With no history, one placeholder row is shown for the target month, with a blank rank,
        // "-" for score and points, and no services.
        if(histories.isEmpty()) {
            mRankHistoryDisplayItems.add(new RankData(
                    response.getTargetMonth(),
                    getDisplayMonth(response.getTargetMonth()),
                    "",
                    "",
                    "-",
                    "-",
                    new ArrayList<>()
            ));
        } else {
            // Otherwise there is one row per history entry, in response order.
            for(RankHistoryListItem item : histories) {
                ArrayList<AchievedServiceItemData> serviceItems = new ArrayList<>();
                // Each usage entry becomes a formatted date, the service name and a formatted
                // score. A date that isn't 8 digits shows as "".
                for (RankServiceUsageHistoryListItem serviceUsageHistory : item.getServiceUsageHistory()) {
                    AchievedServiceItemData info = new AchievedServiceItemData(
                            getAchievedDate(serviceUsageHistory.getUsageYmd()),
                            serviceUsageHistory.getServiceName(),
                            insertDigitSeparator(serviceUsageHistory.getGetScore(), "")
                    );
                    serviceItems.add(info);
                }
                mRankHistoryDisplayItems.add(new RankData(
                        item.getMonth(),
                        getDisplayMonth(item.getMonth()),
                        item.getRank(),
                        item.getRankScoreConfirmation(),
                        // ランクがない場合は「-」を表示
                        AppUtils.isBlank(item.getRank()) ? "-" : insertDigitSeparator(item.getScore(), ""),
                        AppUtils.isBlank(item.getRank()) ? "-" : insertDigitSeparator(item.getEarnedPoint(), ""),
                        serviceItems
                ));
            }
        }
    }

    /**
     * Sets the top item, the indicator, the continuous item and the service history list, all
     * derived from the same target month and rank.
     */
    private void createRankMyselfDisplayItem(RankInquiryResponse response) {

        String month = getMonthFromTargetMonth(response.getTargetMonth());
        mRankMyselfMvTopDisplayItem = new RankMvTopDisplayItem(
                month,
                response.getTargetRank(),
                response.getTargetScore()
        );

        // 次のランクまでの残りスコア
        int scoreLeft = getScoreLeft(response.getTargetRank(), response.getTargetScore(), response.getRankBenefitInfo());

        // ランクごとの境界スコア（最初に出現したものを採用）
        Map<String, Integer> rankScoreBoundary = new HashMap<>();
        // If two entries share a rank, the first boundary is kept. For example, second=1000
        // followed by second=1200 keeps 1000.
        response.getRankBenefitInfo().forEach(d -> {
            if(!rankScoreBoundary.containsKey(d.getRank())) {
                rankScoreBoundary.put(d.getRank(), d.getRankScoreBoundary());
            }
        });
        mRankMyselfIndicatorDisplayItem = new ScreenParams(
                month,
                response.getTargetRank(),
                scoreLeft,
                rankScoreBoundary
        );

        createContinuousDisplayItem(response);
        // The service history list is stored as the response's own list, not as a copy.
        mRankServiceListItems = response.getServiceCompleteHistory();

    }

    @NonNull
    @VisibleForTesting
    String getAchievedDate(@NonNull String usageYmd) {
        // Splits "yyyyMMdd" into numbers before formatting. For example, "20240405" passes 2024, 4
        // and 5 to the format resource.
        String result = "";
        // A wrong length or non-digit text yields "" instead of an exception.
        try {
            if(usageYmd.length() == 8) {
                final int year = Integer.parseInt(usageYmd.substring(0, 4));
                final int month = Integer.parseInt(usageYmd.substring(4, 6));
                final int day = Integer.parseInt(usageYmd.substring(6, 8));
                result = mContext.getString(ResourceIds.achievedDateFormat, year, month, day);
            }
        } catch (Exception e) {
        }
        return result;
    }

    public RankBenefit getBenefitDisplayItem() {
        return mRankBenefitDisplayItem;
    }

    public RankHistoryDisplay getContinuousDisplayItem() {
        return mRankMyselfContinuousDisplayItem;
    }

    @NonNull
    @VisibleForTesting
    String getDisplayMonth(@NonNull String targetMonth) {
        // Splits "yyyyMM" into a year and a month for the format resource. For example, "202404"
        // passes 2024 and 4. Any other input yields "".
        String result = "";
        try {
            if(targetMonth.length() == 6) {
                final int year = Integer.parseInt(targetMonth.substring(0, 4));
                final int month = Integer.parseInt(targetMonth.substring(4, 6));
                result = mContext.getString(ResourceIds.displayMonthFormat, year, month);
            }
        } catch (Exception e) {
        }
        return result;
    }

    public static RankRepository getInstance(Context context) {
        // The check and the assignment are not synchronized.
        if (INSTANCE == null) {
            INSTANCE = new RankRepository(context);
        }
        return INSTANCE;
    }

    @NonNull
    @VisibleForTesting
    String getMonthFromTargetMonth(@NonNull String targetMonth) {
        // Parsing drops the leading zero, so "202404" gives "4". A wrong length or non-digit text
        // gives "".
        try {
            if(targetMonth.length() == 6) {
                return String.valueOf(Integer.parseInt(targetMonth.substring(4, 6)));
            }
        } catch (Exception e) {
        }
        return "";
    }

    public RankMvTopDisplayItem getMvTopDisplayItem() {
        return mRankMyselfMvTopDisplayItem;
    }

    public ScreenParams getIndicatorDisplayItem() {
        return mRankMyselfIndicatorDisplayItem;
    }

    /**
     * Returns the score still needed to reach the rank above the target rank.
     */
    private int getScoreLeft(@NonNull String targetRank, int targetScore, @NonNull List<RankBenefitListItem> rankInfoList) {

        // 最上位ランクの場合は次のランクがないため「0」を返す
        if(targetRank.equals(mContext.getString(ResourceIds.rankNameTop))) {
            return 0;
        }

        // Third steps up to top, and second steps up to third. Any other name, including base or
        // an unknown one, steps up to second.
        String rankName;
        if(targetRank.equals(mContext.getString(ResourceIds.rankNameThird))) {
            rankName = mContext.getString(ResourceIds.rankNameTop);
        } else if(targetRank.equals(mContext.getString(ResourceIds.rankNameSecond))) {
            rankName = mContext.getString(ResourceIds.rankNameThird);
        } else {
            rankName = mContext.getString(ResourceIds.rankNameSecond);
        }

        RankBenefitListItem bound = rankInfoList.stream().filter(l -> l.getRank().equals(rankName)).findFirst().orElse(null);
        // A missing boundary for the next rank gives 0. For example, a second-rank score of 1200
        // with a third boundary of 3000 gives 1800.
        if(bound == null) {
            return 0;
        } else {
            return bound.getRankScoreBoundary() - targetScore;
        }
    }

    /**
     * Drops every cached display item, so the getters return null until the next `updateData`.
     */
    public void clearDataOnLogout() {
        mRankMyselfMvTopDisplayItem = null;
        mRankMyselfIndicatorDisplayItem = null;
        mRankMyselfContinuousDisplayItem = null;
        mRankServiceListItems = null;
        mRankBenefitDisplayItem = null;
        mRankHistoryDisplayItems = null;
    }

    public ArrayList<RankData> getRankHistoryDisplayItems() {
        return mRankHistoryDisplayItems;
    }

    public List<RankServiceListItem> getServiceCompleteHistory() {
        return mRankServiceListItems;
    }

    @NonNull
    @VisibleForTesting
    String getTargetMonthAgo(@NonNull String targetMonth, int monthsAgo) {
        try {
            int targetMonthInt = Integer.parseInt(targetMonth);
            targetMonthInt = targetMonthInt - monthsAgo;
            // Wraps into the previous year by adding 12 once. For example, "1" with 2 months ago
            // gives -1, which becomes "11". Non-numeric input gives "".
            return targetMonthInt <= 0 ? String.valueOf(targetMonthInt + 12)
                    : String.valueOf(targetMonthInt);
        } catch (Exception ignore) {
        }
        return "";
    }

    /**
     * Formats with the default locale's grouping. For example, 12345 becomes "12,345" where commas
     * group digits.
     */
    @VisibleForTesting
    String insertDigitSeparator(int score, String defaultString) {

        // システムデフォルトのロケールの「NumberFormat」を取得する
        // ・「NumberFormat」は、フォーマットタイプに従って値を文字列にフォーマットするクラス
        NumberFormat numberFormat = NumberFormat.getInstance();
        long lngScore = score;
        String str;
        try {
            str = numberFormat.format(lngScore);
        } catch (Exception e) {
            // `defaultString` is returned only if formatting throws.
            str = defaultString;
        }
        return str;

    }

    /**
     * Each builder reads only the response and writes its own fields, so one call replaces all
     * cached display data.
     */
    public void updateData(RankInquiryResponse response) {

        createRankMyselfDisplayItem(response);
        createRankBenefitDisplayItem(response);
        createRankHistoryDisplayItem(response);

    }

}
