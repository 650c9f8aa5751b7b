/*
 * Fills one detail row from a ContentDetail. The highlight flag sets the second icon, the title's
 * line limit and its minimum height. formatStatus then decides whether the status pair is shown,
 * and may raise that height again. A pinned item swaps in fixed pinned colours and label text. The
 * visible flag toggles the first icon, and a tap on the row passes the item to the listener.
 */
package app.ui.item;

import app.util.AppUtils;
import app.util.ViewUtils;

import android.content.Context;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.viewbinding.ViewBinding;

import app.binding.InfoRowBinding2;

import app.common.ContentDetail;

import app.res.Colors;
import app.res.Drawables;
import app.res.Layouts;
import app.res.Strings;

import app.base.BaseBindingAdapter;

/**
 * 詳細情報を表示するためのアダプター。
 * タイトル、注記、アイコン、ステータスを表示します。
 */
public class DetailCardAdapter extends BaseBindingAdapter {

    /**
     * Set once at construction and read on every bind; all views in the row are filled from this
     * one item.
     */
    private final ContentDetail item;
    /**
     * Invoked without a null check inside the click lambda, so a null listener throws
     * NullPointerException only when the row is tapped.
     */
    private final OnCardClickListener listener;

    /**
     * 詳細カードタップ時のリスナー
     */
    public interface OnCardClickListener {
        void onCardClick(ContentDetail item);
    }

    /**
     * コンストラクタ
     * @param item 表示するデータ
     * @param listener クリックリスナー
     */
    public DetailCardAdapter(ContentDetail item, OnCardClickListener listener) {
        this.item = item;
        this.listener = listener;
    }

    @Override
    public int getLayoutId() {
        return Layouts.info_row2;
    }

    @Override
    protected InfoRowBinding2 createBinding(View view) {
        return InfoRowBinding2.bind(view);
    }

    /**
     * カード表示のバインド
     * @param binding バインディング
     * @param position アイテム位置
     */
    public void bindCard(InfoRowBinding2 binding, int position) {
        Context context = binding.getRoot().getContext();

        // Both branches set every affected property, so a view bound earlier in the other state
        // does not keep its icon, line limit or minimum height.
        if (this.item.isHighlighted()) {
            binding.secondIcon.setVisibility(View.VISIBLE);
            binding.thirdText.setMaxLines(3);
            binding.thirdText.setMinimumHeight(AppUtils.dpToPx(39.0f, context));
        } else {
            binding.secondIcon.setVisibility(View.GONE);
            binding.thirdText.setMaxLines(2);
            binding.thirdText.setMinimumHeight(0);
        }

        // This reads back the visibility set just above, so the image is loaded only for
        // highlighted items; getSummary is the value handed to ViewUtils.loadImage.
        if (binding.secondIcon.getVisibility() == View.VISIBLE) {
            ViewUtils.loadImage(context, binding.secondIcon, this.item.getSummary());
        }

        binding.thirdText.setText(this.item.getTitle());
        binding.secondText.setText(this.item.getAnnotation());

        // Worked heights: with no status (a read item), a highlighted row ends at 59 dp and a
        // plain one at 39 dp, replacing the values set above; with a status they stay at 39 dp and
        // 0.
        String statusText = formatStatus(context, this.item);
        if (statusText == null) {
            binding.valueText.setVisibility(View.GONE);
            binding.labelText.setVisibility(View.GONE);
            if (this.item.isHighlighted()) {
                binding.thirdText.setMinimumHeight(AppUtils.dpToPx(59.0f, context));
            } else {
                binding.thirdText.setMinimumHeight(AppUtils.dpToPx(39.0f, context));
            }
        } else {
            binding.valueText.setVisibility(View.VISIBLE);
            binding.labelText.setVisibility(View.VISIBLE);
            // A pinned item shows the fixed pinned label in place of statusText. It also uses the
            // pinned colour and background on both status views.
            if (this.item.isPinned()) {
                binding.valueText.setTextColor(ContextCompat.getColor(context, Colors.status_pinned));
                binding.valueText.setBackground(ResourcesCompat.getDrawable(context.getResources(), Drawables.status_background_pinned, null));
                binding.labelText.setTextColor(ContextCompat.getColor(context, Colors.status_pinned));
                binding.labelText.setText(Strings.detail_status_pinned);
            } else {
                binding.valueText.setTextColor(ContextCompat.getColor(context, Colors.status_default));
                binding.valueText.setBackground(ResourcesCompat.getDrawable(context.getResources(), Drawables.status_background_default, null));
                binding.labelText.setTextColor(ContextCompat.getColor(context, Colors.status_default));
                binding.labelText.setText(statusText);
            }
        }

        // INVISIBLE rather than GONE keeps the icon's space, so the texts sit in the same place
        // whether or not the icon shows.
        if (this.item.visible) {
            binding.firstIcon.setVisibility(View.VISIBLE);
        } else {
            binding.firstIcon.setVisibility(View.INVISIBLE);
        }

        binding.getRoot().setOnClickListener(v -> this.listener.onCardClick(this.item));
    }

    /**
     * ステータス文字列の生成
     * @param context Android Context
     * @param item ContentDetail
     * @return フォーマットされたステータス文字列、isRead() が true の場合は null
     */
    private String formatStatus(Context context, ContentDetail item) {
        // Returning null makes bindCard hide both status views and raise the title's minimum
        // height instead.
        if (item.isRead()) {
            return null;
        }
        // For a notice, InfoRepository puts its period's start and end dates in the link and image
        // URL places, so detail_status_format reads them as a range.
        return String.format(context.getString(Strings.detail_status_format), item.getLinkUrl(), item.getImageUrl());
    }

    /**
     * バインド処理
     * @param binding ViewBinding
     * @param position アイテム位置
     */
    @Override
    public void bind(ViewBinding binding, int position) {
        // Throws ClassCastException if given any binding other than an InfoRowBinding2.
        bindCard((InfoRowBinding2) binding, position);
    }
}
