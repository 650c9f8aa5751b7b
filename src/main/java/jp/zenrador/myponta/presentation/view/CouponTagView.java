/*
 * Text view that shows a small tag whose text, text colour, background and width all follow from
 * one TagType. Both constructors end in applyTagType, which asks switch-based lookups for text,
 * colour and drawable, and then one for width. From XML, only a tagType attribute of required
 * changes the default NEW. The programmatic constructor wraps the context in the CouponTag style
 * and applies the given type directly.
 */
package jp.zenrador.myponta.presentation.view;

import app.util.AppUtils;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.ContextThemeWrapper;

import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;
import androidx.core.content.res.ResourcesCompat;

import res.R;

public class CouponTagView extends androidx.appcompat.widget.AppCompatTextView {

    /**
     * Default for XML inflation; setTagType may replace it before applyTagType reads it. The
     * programmatic constructor passes its type straight to applyTagType and leaves this field at
     * NEW.
     */
    private TagType tagType = TagType.NEW;

    /**
     * コンストラクタ
     */
    public CouponTagView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        // タグの種類を指定
        setTagType(attrs);

        // 各種リソースを設定化
        applyTagType(tagType);
    }

    /**
     * タグを表示する
     *
     * @param context Context
     * @param tagType 表示させたいタグの種類
     */
    public CouponTagView(Context context, TagType tagType) {
        // No AttributeSet is passed here, so the style is supplied by wrapping the context.
        super(new ContextThemeWrapper(context, R.style.CouponTag));
        // 各種リソースを設定化
        applyTagType(tagType);
    }

    /**
     * タグの種類を定義<br>
     * ・NEW : 新規<br>
     * ・COUPON_TYPE_DISCOUNT : クーポンタイプ 割引
     * ・COUPON_TYPE_EXCHANGE : クーポンタイプ 引き換え
     * ・COUPON_TYPE_SPECIAL : クーポンタイプ 注目
     * ・STOCK_TAG_STATUS_FEW : 在庫数タグ ステータス 残りわずか
     * ・STOCK_TAG_STATUS_END : 在庫数タグ ステータス 在庫終了
     * ・POINT_TYPE_UNLIMITED : ポイントタイプ 無制限
     * ・POINT_TYPE_ONLY_ONCE : ポイントタイプ 一回
     */
    public enum TagType {
        /**
         * Adding a constant means adding a case to each of the four switches below; otherwise it
         * falls to their defaults, and setWidth leaves its width unset.
         */
        NEW,
        COUPON_TYPE_DISCOUNT,
        COUPON_TYPE_EXCHANGE,
        COUPON_TYPE_SPECIAL,
        STOCK_TAG_STATUS_FEW,
        STOCK_TAG_STATUS_END,
        POINT_TYPE_UNLIMITED,
        POINT_TYPE_ONLY_ONCE,
        CAMPAIGN_STATUS_FLAG_NEAR_THE_END,
        CAMPAIGN_STATUS_FLAG_END,
        REQUIRED;
    }

    /**
     * タグの種類によって背景色を切り替える
     */
    @DrawableRes
    private int getTagBackground(TagType tagType) {
        @DrawableRes int drawable;
        // Types share drawables in pairs; for example, POINT_TYPE_UNLIMITED and
        // COUPON_TYPE_EXCHANGE both get the exchange background. Every current constant has a
        // case, so the default branch is reached only by a constant added later.
        switch (tagType) {
            case POINT_TYPE_UNLIMITED:
            case COUPON_TYPE_EXCHANGE:
                drawable = R.drawable.bg_tag_exchange;
                break;
            case POINT_TYPE_ONLY_ONCE:
            case COUPON_TYPE_DISCOUNT:
                drawable = R.drawable.bg_tag_discount;
                break;
            case CAMPAIGN_STATUS_FLAG_NEAR_THE_END:
            case STOCK_TAG_STATUS_FEW:
                drawable = R.drawable.bg_tag_few;
                break;
            case NEW:
                drawable = R.drawable.bg_tag_new;
                break;
            case CAMPAIGN_STATUS_FLAG_END:
            case STOCK_TAG_STATUS_END:
                drawable = R.drawable.bg_tag_end;
                break;
            case COUPON_TYPE_SPECIAL:
            case REQUIRED:
                drawable = R.drawable.bg_tag_special;
                break;
            default:
                drawable = R.color.text_default;
                break;
        }
        return drawable;
    }

    /**
     * タグの種類によってテキストを切り替える
     */
    private String getTagText(TagType tagType) {
        String tag;
        // NEW has no case here, so it falls to the default: the NEW tag shows empty text, and its
        // look comes from background and colour alone.
        switch (tagType) {
            case COUPON_TYPE_DISCOUNT:
                tag = getResources().getString(R.string.tag_coupon_discount);
                break;
            case COUPON_TYPE_EXCHANGE:
                tag = getResources().getString(R.string.tag_coupon_exchange);
                break;
            case COUPON_TYPE_SPECIAL:
                tag = getResources().getString(R.string.tag_coupon_special);
                break;
            case STOCK_TAG_STATUS_FEW:
                tag = getResources().getString(R.string.tag_stock_few);
                break;
            case STOCK_TAG_STATUS_END:
                tag = getResources().getString(R.string.tag_stock_end);
                break;
            case POINT_TYPE_UNLIMITED:
                tag = getResources().getString(R.string.tag_point_unlimited);
                break;
            case POINT_TYPE_ONLY_ONCE:
                tag = getResources().getString(R.string.tag_point_only_once);
                break;
            case CAMPAIGN_STATUS_FLAG_NEAR_THE_END:
                tag = getResources().getString(R.string.tag_campaign_near_the_end);
                break;
            case CAMPAIGN_STATUS_FLAG_END:
                tag = getResources().getString(R.string.tag_campaign_end);
                break;
            case REQUIRED:
                tag = getResources().getString(R.string.tag_required);
                break;
            default:
                tag = "";
                break;
        }
        return tag;
    }

    /**
     * タグの種類によってテキストの色を切り替える
     */
    @ColorRes
    private int getTagTextColor(TagType tagType) {
        @ColorRes int color;
        // The colour groups match the background groups, so paired types look the same.
        switch (tagType) {
            case NEW:
                color = R.color.text_default;
                break;
            case COUPON_TYPE_DISCOUNT:
            case POINT_TYPE_ONLY_ONCE:
                color = R.color.text_discount;
                break;
            case COUPON_TYPE_EXCHANGE:
            case POINT_TYPE_UNLIMITED:
                color = R.color.frame_color;
                break;
            case COUPON_TYPE_SPECIAL:
            case REQUIRED:
                color = R.color.text_special;
                break;
            case CAMPAIGN_STATUS_FLAG_NEAR_THE_END:
            case STOCK_TAG_STATUS_FEW:
                color = R.color.text_few;
                break;
            case CAMPAIGN_STATUS_FLAG_END:
            case STOCK_TAG_STATUS_END:
                color = R.color.text_on_filled;
                break;
            default:
                color = R.color.text_default;
                break;
        }
        return color;
    }

    /**
     * タグの種類ごとに、テキスト、テキストカラー、背景をマッピングする
     *
     * @param tagType 設定したいタグの種類
     */
    private void applyTagType(TagType tagType) {
        setText(getTagText(tagType));
        setTextColor(ResourcesCompat.getColor(getResources(), getTagTextColor(tagType), null));
        setBackground(ResourcesCompat.getDrawable(getResources(), getTagBackground(tagType), null));
        // Resolves to the private setWidth(TagType) overload, not TextView.setWidth(int).
        setWidth(tagType);
    }

    /**
     * XMLでセットされたパラメータからタグの種類を設定<br>
     * ・必須 : tagType=required<br>
     *
     * @param attrs AttributeSet
     */
    private void setTagType(@Nullable AttributeSet attrs) {
        if(attrs != null) {
            // The TypedArray is recycled in finally, so it is released even if reading the
            // attribute throws.
            TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.CouponTagView, 0, 0);
            try {
                String type = a.getString(R.styleable.CouponTagView_tagType);
                // The blank check also guards against a null from getString when the attribute is
                // absent. Any value other than exactly required, including a different case,
                // leaves NEW.
                if (!AppUtils.isBlank(type) && type.equals("required")) {
                    tagType = TagType.REQUIRED;
                }
            } finally {
                a.recycle();
            }
        }
    }

    /**
     * タグの種類ごとに横幅を設定する<br>
     * タグテキストは幅が固定になる
     */
    private void setWidth(TagType tagType) {
        // NEW has no case and there is no default, so its width stays as the layout or style set
        // it.
        switch (tagType) {
            case COUPON_TYPE_SPECIAL :
            case CAMPAIGN_STATUS_FLAG_NEAR_THE_END:
            case STOCK_TAG_STATUS_END:
            case CAMPAIGN_STATUS_FLAG_END:
            case POINT_TYPE_ONLY_ONCE :
            case STOCK_TAG_STATUS_FEW :
            case REQUIRED:
                // These calls pass an int, so they resolve to TextView.setWidth and fix the width
                // in pixels rather than recursing into this overload.
                setWidth(getResources().getDimensionPixelSize(R.dimen.tag_width_default));
                return;
            case COUPON_TYPE_DISCOUNT :
            case COUPON_TYPE_EXCHANGE:
                setWidth(getResources().getDimensionPixelSize(R.dimen.tag_width_coupon_type));
                return;
            case POINT_TYPE_UNLIMITED :
                setWidth(getResources().getDimensionPixelSize(R.dimen.tag_width_point_unlimited));
                return;
        }
    }
}
