/*
 * Binds a rank header row. The background is chosen from the rank key, the indicator view gets the
 * key, version, animation flag and extras, the benefit button gets the name and listener, and the
 * continuous view gets the history. The binding is kept so showAd and hideAd can change the ad
 * image after binding. Before any bind they only record state, which bindRankAd applies while
 * adVisible is set.
 */
package app.ui.item;

import android.content.Context;
import android.view.View;

import androidx.viewbinding.ViewBinding;

import jp.zenrador.myponta.data.entity.apientity.KoruliAdImage;
import jp.zenrador.myponta.presentation.view.KoruliAdImageView;
import jp.zenrador.myponta.presentation.view.RankMyselfIndicatorContentsView;

import app.binding.RankIndicatorBinding2;

import app.common.RankHistoryDisplay;
import app.common.ScreenParams;

import app.res.Drawables;
import app.res.Layouts;
import app.res.Strings;

import app.base.BaseBindingAdapter;

/**
 * ランキング情報と広告画像を表示するアダプター。
 * ユーザーのランクに応じた背景と、広告画像を表示します。
 */
public class RankAdImageAdapter extends BaseBindingAdapter {

    private final ScreenParams rankParams;
    private final RankHistoryDisplay rankHistory;
    private final RankMyselfIndicatorContentsView.ContentsActionListener rankIndicatorListener;
    private final KoruliAdImageView.AdEventListener adListener;

    /**
     * Passed to setIndicatorData and then cleared, so only the first bind of this adapter requests
     * the animation.
     */
    private boolean animateIndicator;
    /**
     * While false, bindRankAd leaves the ad image untouched; showAd and hideAd both set it to
     * true.
     */
    private boolean adVisible;
    /**
     * The ad given to the constructor or the last showAd, or null after hideAd.
     */
    private KoruliAdImage ad;
    /**
     * Null until the first bind; showAd and hideAd only update the view once it is set.
     */
    private RankIndicatorBinding2 binding;

    public RankAdImageAdapter(
            ScreenParams rankParams,
            boolean animateIndicator,
            RankHistoryDisplay rankHistory,
            RankMyselfIndicatorContentsView.ContentsActionListener rankIndicatorListener,
            boolean adVisible,
            KoruliAdImage ad,
            KoruliAdImageView.AdEventListener adListener) {
        this.rankParams = rankParams;
        this.animateIndicator = animateIndicator;
        this.rankHistory = rankHistory;
        this.rankIndicatorListener = rankIndicatorListener;
        this.adVisible = adVisible;
        this.ad = ad;
        this.adListener = adListener;
    }

    @Override
    public int getLayoutId() {
        return Layouts.rank_indicator2;
    }

    @Override
    protected RankIndicatorBinding2 createBinding(View view) {
        return RankIndicatorBinding2.bind(view);
    }

    /**
     * ランキング情報と広告の表示をバインド
     * @param binding バインディング
     * @param position アイテム位置
     */
    public void bindRankAd(RankIndicatorBinding2 binding, int position) {
        // The background comes from rankParams.getKey(), matched against the localized rank names. No
        // match gives REGULAR.
        RankTier tier = RankTier.fromName(rankParams.getKey(), binding.getRoot().getContext());
        // Stored before the ad handling below, because showAd and hideAd write through this field.
        this.binding = binding;

        binding.backgroundView.setBackgroundResource(tier.backgroundResId);
        binding.indicatorContentsView.setIndicatorData(
                rankParams.getKey(),
                rankParams.getVersion(),
                animateIndicator,
                rankParams.getExtras());
        binding.indicatorContentsView.setBenefitButton(rankParams.getName(), rankIndicatorListener);
        binding.continuousView.setContents(rankHistory);

        // Cleared after use so a rebind of the same adapter passes false to setIndicatorData.
        animateIndicator = false;

        // Example: a stored ad is loaded and shown; with none stored the ad view is set to GONE.
        if (adVisible) {
            KoruliAdImage adImage = ad;
            if (adImage == null) {
                hideAd();
            } else {
                showAd(adImage);
            }
        }
    }

    /**
     * 広告を非表示にする
     */
    public void hideAd() {
        // When no view has been bound yet, nothing is hidden at this point. The ad is dropped, so
        // a later bind hides the view instead of showing the stored ad again.
        ad = null;
        adVisible = true;
        if (binding != null) {
            binding.adImage.setVisibility(View.GONE);
        }
    }

    // ランク名と背景リソースの対応
    private enum RankTier {
        /**
         * Each tier ties a localized rank name to its background drawable; REGULAR is also the
         * fallback.
         */
        REGULAR(Strings.rank_regular, Drawables.rank_background_regular),
        SILVER(Strings.rank_silver, Drawables.rank_background_silver),
        GOLD(Strings.rank_gold, Drawables.rank_background_gold),
        KING(Strings.rank_king, Drawables.rank_background_king);

        private final int nameResId;
        private final int backgroundResId;

        RankTier(int nameResId, int backgroundResId) {
            this.nameResId = nameResId;
            this.backgroundResId = backgroundResId;
        }

        /**
         * Exact comparison with each localized name in declaration order; a null or unmatched name
         * gives REGULAR.
         */
        public static RankTier fromName(String name, Context context) {
            for (RankTier tier : values()) {
                if (context.getString(tier.nameResId).equals(name)) {
                    return tier;
                }
            }
            return REGULAR;
        }
    }

    /**
     * 指定された広告を表示する
     * @param adData 広告データ
     */
    public void showAd(KoruliAdImage adData) {
        // The ad and the flag are stored even without a binding, so the next bind shows this ad.
        this.ad = adData;
        adVisible = true;
        if (binding != null) {
            // The load starts before the view is made visible, and adListener is passed on for the
            // ad view's events.
            binding.adImage.loadImage(adData, adListener);
            binding.adImage.setVisibility(View.VISIBLE);
        }
    }

    /**
     * バインド処理
     * @param binding ViewBinding
     * @param position アイテム位置
     */
    @Override
    public void bind(ViewBinding binding, int position) {
        bindRankAd((RankIndicatorBinding2) binding, position);
    }
}
