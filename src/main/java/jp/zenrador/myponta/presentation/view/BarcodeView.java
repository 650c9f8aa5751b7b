/*
 * Layout that builds its children only when showBarcode is called, then fills in a barcode image
 * and a formatted member number. Each value is set only if it passes its check; otherwise that
 * child keeps its layout default.
 */
package jp.zenrador.myponta.presentation.view;

import app.util.AppUtils;
import app.util.BarcodeBitmaps;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import res.R;

public class BarcodeView extends LinearLayout {

    /**
     * コンストラクタ
     */
    public BarcodeView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * バーコード画像を表示する
     */
    public void showBarcode(Context context, String memberNumber, String barcode) {

        // 自身のビューを設定
        View view = LayoutInflater.from(context).inflate(R.layout.barcode_view, this);

        // 各種リソースを取得
        ImageView barcodeImage = view.findViewById(R.id.barcodeImage);
        TextView barcodeNumberText = view.findViewById(R.id.barcodeText);

        // バーコード画像を設定
        if (!AppUtils.isBlank(barcode) && barcode.length() == 18) {
            // Only a non-blank string of exactly 18 characters is drawn; for example, 17 or 19
            // characters leave the image empty.
            barcodeImage.setImageBitmap(BarcodeBitmaps.createItfBitmap(barcode));
        }

        // バーコード番号を設定
        if (!AppUtils.isBlank(memberNumber) && AppUtils.formatCardIdeographicSpaced(memberNumber) != null) {
            // The formatter runs twice, once for the null check and once for the text, so both
            // calls must return the same result.
            barcodeNumberText.setText(AppUtils.formatCardIdeographicSpaced(memberNumber));
        }
    }
}
