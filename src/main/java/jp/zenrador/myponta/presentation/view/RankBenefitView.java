/*
 * Row showing a membership rank with its icon, title and benefit text. Ranks are matched by
 * comparing the record's name to localized rank names from resources, so the names must match
 * those strings exactly.
 */
package jp.zenrador.myponta.presentation.view;

import app.util.AppUtils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import app.res.DrawableIds;
import app.res.ResourceIds2;

import app.common.SimpleRecord;

import app.binding.InfoRowBinding;

public class RankBenefitView extends LinearLayout {
	InfoRowBinding binding;

	public RankBenefitView(Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);
		this.initBinding(context);
	}

	private int iconFor(String rank) {
		// Any name that matches none of the three strings, null included, gets the basic icon.
		int iconId = DrawableIds.iconRankBasic;
		if (this.getResources().getString(ResourceIds2.rankNameHigh).equals(rank)) {
			iconId = DrawableIds.iconRankHigh;
		} else if (this.getResources().getString(ResourceIds2.rankNameMiddle).equals(rank)) {
			iconId = DrawableIds.iconRankMiddle;
		} else if (this.getResources().getString(ResourceIds2.rankNameTop).equals(rank)) {
			iconId = DrawableIds.iconRankTop;
		}
		return iconId;
	}

	private void initBinding(Context context) {
		this.binding = InfoRowBinding.inflate(LayoutInflater.from(context), this, true);
	}

	public void setDisplayItem(SimpleRecord rankBenefit) {
		this.binding.infoIcon.setImageResource(this.iconFor(rankBenefit.getName()));
		this.binding.valueText.setText(rankBenefit.getName());
		// The basic rank shows only a title built from the code; the other ranks also fill the
		// detail and condition lines as HTML.
		if (this.getResources().getString(ResourceIds2.rankNameBasic).equals(rankBenefit.getName())) {
			this.binding.titleText.setText(this.getResources().getString(ResourceIds2.rankBenefitTitleBasic, rankBenefit.getCode()));
			this.binding.detailText.setVisibility(GONE);
			this.binding.subtitleText.setVisibility(GONE);
		} else {
			this.binding.titleText.setText(this.getResources().getString(ResourceIds2.rankBenefitTitle, rankBenefit.getCode()));
			// The description is inserted into the detail format string before fromHtml renders
			// its markup.
			this.binding.detailText.setText(AppUtils.fromHtml(this.getResources().getString(ResourceIds2.rankBenefitDetail, rankBenefit.getDescription())));
			// The condition text is formatted with the record's url and imageUrl values, in that
			// order.
			this.binding.subtitleText.setText(AppUtils.fromHtml(this.getResources().getString(ResourceIds2.rankBenefitCondition, rankBenefit.getUrl(), rankBenefit.getImageUrl())));
		}
	}
}
