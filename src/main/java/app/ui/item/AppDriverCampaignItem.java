/*
 * Card for one campaign from an AppDriverResponseItem. bind sets the appeal text and a formatted
 * point subtitle, and wires a tap that hands the click URL to UrlClickListener. The layout depends
 * on whether the campaign has an icon URL. With one, the thumbnail loads and updateLayout(true)
 * shows the content group and lets icon and title stretch to constraints. Without one,
 * updateLayout(false) hides the group, gives the icon a fixed size and lets the title grow freely.
 * getViewableImpressionUrl exposes the campaign's viewable-impression URL to the caller.
 */
package app.ui.item;

import com.xwray.groupie.viewbinding.BindableItem;

import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import java.text.NumberFormat;

import jp.zenrador.myponta.data.entity.apientity.AppDriverResponseItem;
import jp.zenrador.myponta.presentation.view.ThumbnailImageView;

import app.binding.ThumbnailCardBinding2;
import app.res.ColorIds;
import app.res.LayoutIds;
import app.res.StringIds;
import app.util.AppUtils;

/**
 * ポイントゲットリスト
 */
public class AppDriverCampaignItem extends BindableItem<ThumbnailCardBinding2>
{
    public interface UrlClickListener
    {
        void onClick(String url);
    }

    private final AppDriverResponseItem campaign;
    private final UrlClickListener listener;

    public AppDriverCampaignItem(AppDriverResponseItem campaign, UrlClickListener listener)
    {
        this.campaign = campaign;
        this.listener = listener;
    }

    @Override
    public int getLayout() {
        return LayoutIds.itemAppDriverCampaign;
    }

    @Override
    protected ThumbnailCardBinding2 initializeViewBinding(View view) {
        return ThumbnailCardBinding2.bind(view);
    }

    /**
     * Both branches write the same properties (group visibility, icon margin and width, title
     * height and max lines), so a recycled view that switches case ends with a consistent layout.
     */
    private void updateLayout(ThumbnailCardBinding2 binding, boolean isExist)
    {
        if (isExist)
        {
            binding.contentGroup.setVisibility(View.VISIBLE);

            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams)binding.iconImage.getLayoutParams();
            layoutParams.topMargin = 0;
            layoutParams.width = 0; // match_constraint
            binding.iconImage.setLayoutParams(layoutParams);

            layoutParams = (ConstraintLayout.LayoutParams)binding.titleText.getLayoutParams();
            layoutParams.height = 0; // match_constraint
            binding.titleText.setLayoutParams(layoutParams);
            binding.titleText.setMaxLines(4);
        } else
        {
            binding.contentGroup.setVisibility(View.GONE);

            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams)binding.iconImage.getLayoutParams();
            // The fixed 12dp margin and 170dp width are converted to pixels using the root view's
            // context.
            layoutParams.topMargin = AppUtils.dpToPx(12f, binding.getRoot().getContext());
            layoutParams.width = AppUtils.dpToPx(170f, binding.getRoot().getContext());
            binding.iconImage.setLayoutParams(layoutParams);

            layoutParams = (ConstraintLayout.LayoutParams)binding.titleText.getLayoutParams();
            layoutParams.height = ConstraintLayout.LayoutParams.WRAP_CONTENT;
            binding.titleText.setLayoutParams(layoutParams);
            // Integer.MAX_VALUE lifts the 4-line cap that the other branch sets.
            binding.titleText.setMaxLines(Integer.MAX_VALUE);
        }
    }

    @Override
    public void bind(@NonNull ThumbnailCardBinding2 binding, int position)
    {
        binding.titleText.setText(campaign.getCampaign().getAppealText());
        // TextUtils.isEmpty treats null and "" alike, so either one takes the no-icon layout.
        if (TextUtils.isEmpty(campaign.getCampaign().getIconURL()) == false)
        {
            // The load result colours the divider: iconLoadedBackground on success and
            // iconFailedBackground on failure.
            binding.thumbnailImage.loadImage(
            campaign.getCampaign().getIconURL(),
            new ThumbnailImageView.LoadResultCallback()
            {
                @Override
                public void onFailure()
                {
                    binding.dividerView.setBackgroundColor(
                    ContextCompat.getColor(
                        binding.getRoot().getContext(),
                        ColorIds.iconFailedBackground
                                          )
                                                          );
                }

                @Override
                public void onSuccess()
                {
                    binding.dividerView.setBackgroundColor(
                    ContextCompat.getColor(
                        binding.getRoot().getContext(),
                        ColorIds.iconLoadedBackground
                                          )
                                                          );
                }
            }
                                    );
            updateLayout(binding, true);
        } else
        {
            updateLayout(binding, false);
        }

        // Grouping follows the default locale, so 12345 points become "12,345" in an English
        // locale. The result is then substituted into the pointFormat string.
        NumberFormat format = NumberFormat.getNumberInstance();
        String subtitleText =
        String.format(
            binding.getRoot().getContext().getString(StringIds.pointFormat),
            format.format(campaign.getCampaign().getPoint())
                     );
        binding.subtitleText.setText(subtitleText);
        // The click URL is read from the campaign each time a tap happens.
        binding.detailLayout.setOnClickListener(v ->
                                                    listener.onClick(campaign.getClickURL()));
    }

    public String getViewableImpressionUrl()
    {
        return campaign.getViewableImpURL();
    }
}
