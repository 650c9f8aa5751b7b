/*
 * Shows a summary card of consecutive rank achievement built from a RankHistoryDisplay.
 * setContents either hides everything through resetContents when the rank level is 0, or fills the
 * header, month labels and badge images. In both cases it finishes by recomputing the spacer
 * margins, which depend on whether the left icon ended up visible. Badges are chosen by comparing
 * item strings with localized string resources, so the data and those resources must match
 * exactly.
 */
package jp.zenrador.myponta.presentation.view;

import app.util.AppUtils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import jp.zenrador.myponta.data.entity.apientity.RankHistoryListItem;

import app.res.DrawableIds;
import app.res.ResourceIds2;

import app.common.RankHistoryDisplay;

import app.binding.CardSummaryBinding;

public class RankMyselfContinuousView extends ConstraintLayout {

    private CardSummaryBinding binding;

    public RankMyselfContinuousView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        binding = CardSummaryBinding.inflate(inflater, this, true);
    }

    /**
     * Sets the spacer to 36dp on both sides when the left icon is showing and 14dp otherwise. It
     * reads the icon's current visibility, so it must run after the visibility for the current
     * contents has been set.
     */
    private void updateContentMargins() {
        ViewGroup.MarginLayoutParams layoutParams = (MarginLayoutParams) binding.spacer.getLayoutParams();
        int marginPixel;
        if (binding.leftIcon.getVisibility() == View.VISIBLE) {
            marginPixel = AppUtils.dpToPx(36.0F, getContext());
        } else {
            marginPixel = AppUtils.dpToPx(14.0F, getContext());
        }
        // set margin
        layoutParams.setMarginStart(marginPixel);
        layoutParams.setMarginEnd(marginPixel);
        // Assigning the params back makes the layout pick up the changed margins.
        binding.spacer.setLayoutParams(layoutParams);
    }

    /**
     * A null item, meaning no history for that slot, shows the empty badge. With a confirmed
     * score, the third-tier and top-tier rank strings map to their own badges and any other rank
     * maps to the empty badge. An unconfirmed score gets the unconfirmed badge whatever the rank
     * is.
     */
    private void setRankBadgeImage(ImageView imageView, RankHistoryListItem rankHistoryListItem) {
        if (rankHistoryListItem == null) {
            imageView.setImageResource(DrawableIds.rankBadgeNone);
            return;
        }

        // A non-null item must carry a non-null confirmation value, and a confirmed one must also
        // carry a non-null rank, because both are dereferenced directly.
        if(rankHistoryListItem.getRankScoreConfirmation().equals(getResources().getString(ResourceIds2.rankScoreConfirmed))) {
            if (rankHistoryListItem.getRank().equals(getResources().getString(ResourceIds2.rankThirdTier))) {
                imageView.setImageResource(DrawableIds.rankBadgeThirdTier);
            } else if (rankHistoryListItem.getRank().equals(getResources().getString(ResourceIds2.rankTopTier))) {
                imageView.setImageResource(DrawableIds.rankBadgeTopTier);
            } else {
                imageView.setImageResource(DrawableIds.rankBadgeNone);
            }
        } else {
            // ランクスコア未確定
            imageView.setImageResource(DrawableIds.rankBadgeUnconfirmed);
        }
    }

    /**
     * The count saturates at 10: 10 or more uses the fixed max title and message. Below that the
     * title is formatted with the count. For example, 3 gives the formatted title with 3 and the
     * multiple message, while 1 or less gives the single message.
     */
    private void setHeader(int consecutiveMonth) {
        if (consecutiveMonth >= 10) {
            binding.titleText.setText(ResourceIds2.continuousTitleMax);
            binding.messageText.setText(ResourceIds2.continuousMessageMax);
        } else {
            binding.titleText.setText(getResources().getString(ResourceIds2.continuousTitleFormat, consecutiveMonth));
            if (consecutiveMonth >= 2) {
                binding.messageText.setText(ResourceIds2.continuousMessageMultiple);
            } else {
                binding.messageText.setText(ResourceIds2.continuousMessageSingle);
            }
        }
    }

    /**
     * The left icon shows for levels 3 and up, and at level 2 only when a previous item exists
     * whose score is not confirmed. Every other case hides it. The three texts are formatted from
     * the subtitle, achieved text and title, the right icon gets the current item's badge and the
     * thumbnail gets the previous item's badge.
     */
    private void setMonthAndRankBadge(RankHistoryDisplay rankHistoryDisplay) {
        // 左アイコン設定
        if(rankHistoryDisplay.getRankLevel() < 3) {
            if(!(rankHistoryDisplay.getRankLevel() == 2 && rankHistoryDisplay.getPreviousItem()!= null && !(rankHistoryDisplay.getPreviousItem().getRankScoreConfirmation().equals(getResources().getString(ResourceIds2.rankScoreConfirmed))))) {
                binding.leftIcon.setVisibility(GONE);
            } else {
                binding.leftIcon.setVisibility(VISIBLE);
            }
        } else {
            binding.leftIcon.setVisibility(VISIBLE);
        }

        binding.valueText.setText(getResources().getString(ResourceIds2.monthLabelFormat, rankHistoryDisplay.getSubtitle()));
        setRankBadgeImage(binding.rightIcon, rankHistoryDisplay.getCurrentItem());

        binding.labelText.setText(getResources().getString(ResourceIds2.monthLabelFormat, rankHistoryDisplay.getAchievedText()));
        setRankBadgeImage(binding.thumbnailImage, rankHistoryDisplay.getPreviousItem());
        binding.captionText.setText(getResources().getString(ResourceIds2.monthLabelFormat, rankHistoryDisplay.getTitle()));

        // The check image is set only in the filled state; resetContents puts it back to the empty
        // badge.
        binding.checkImage.setImageResource(DrawableIds.rankBadgeCheck);
    }

    /**
     * Hides the badge group and left icon and returns all three badge images to the empty image,
     * so a reused view shows no leftover badges. setContents also calls it for level 0.
     */
    public void resetContents() {
        binding.badgeGroup.setVisibility(GONE);

        binding.leftIcon.setVisibility(GONE);
        binding.rightIcon.setImageResource(DrawableIds.rankBadgeNone);
        binding.thumbnailImage.setImageResource(DrawableIds.rankBadgeNone);
        binding.checkImage.setImageResource(DrawableIds.rankBadgeNone);
    }

    /**
     * Level 0 means there is nothing to show. Any other level is passed to setHeader as the
     * consecutive-month count. updateContentMargins runs last because both branches decide the
     * left icon's visibility first.
     */
    public void setContents(RankHistoryDisplay rankHistoryDisplay) {
        if (rankHistoryDisplay.getRankLevel() == 0) {
            resetContents();
        } else {
            binding.badgeGroup.setVisibility(VISIBLE);
            setHeader(rankHistoryDisplay.getRankLevel());
            setMonthAndRankBadge(rankHistoryDisplay);
        }
        updateContentMargins();
    }
}
