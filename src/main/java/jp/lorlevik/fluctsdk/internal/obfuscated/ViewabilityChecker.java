/*
 * Computes what fraction of a view's area lies inside the visible part of its activity's content
 * area on screen. getViewability walks from the view to its Activity, window, decor view and
 * content view. It clips the content view's on-screen bounds to the provider's screen size and
 * intersects that with the view's own on-screen rectangle. The overlap area divided by the view's
 * area is the result. A missing link in that chain, or a missing screen size, yields 0.
 */
package jp.lorlevik.fluctsdk.internal.obfuscated;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * ビューアビリティの計算やビューのメタ情報の取得を行うクラス。
 */
public class ViewabilityChecker {
    @NonNull
    private final ViewSizeProvider viewabilityInfoProvider;
    @NonNull
    private final View view;

    public ViewabilityChecker(@NonNull View view, @NonNull ViewSizeProvider viewabilityInfoProvider) {
        this.view = view;
        this.viewabilityInfoProvider = viewabilityInfoProvider;
    }

    @Nullable
    private Activity getActivity() {
        return ActivityResolver.getActivity(view);
    }

    @Nullable
    private ViewGroup getContentView() {
        final View decor = getDecorView();

        if (decor != null) {
            // Looks up the standard content frame inside the decor view.
            return (ViewGroup)decor.findViewById(android.R.id.content);
        }

        return null;
    }

    @Nullable
    private View getDecorView() {
        final Window window = getWindow();

        if (window != null) {
            return window.getDecorView();
        }

        return null;
    }

    @Nullable
    private Window getWindow() {
        final Activity activity = getActivity();

        if (activity != null) {
            return activity.getWindow();
        }

        return null;
    }

    /**
     * ビューアビリティを計算する。
     *
     * <ol>
     *     <li>ビューを含む親コンテンツビューを閉じ込める座標セットを取得する</li>
     *     <li>取得した座標セットにトリミングが発生するか否かを判定する</li>
     *     <li>ビューが占有する範囲、座標セットの範囲を1つのグラフに重ねる</li>
     *     <li>重複範囲からビューアビリティを計算する</li>
     * </ol>
     *
     * @return ビューアビリティ
     */
    public float getViewability() {
        final ScreenSize info = getViewabilityInfo();
        final View content = getContentView();

        if (info == null) {
            return 0;
        }

        if (content == null) {
            return 0;
        }

        final int[] coordinate = new int[2];
        // getLocationOnScreen fills x then y in absolute screen pixels, the same coordinates
        // getViewRect uses, so the two rectangles can be compared directly.
        content.getLocationOnScreen(coordinate);

        final Rect viewRect = new Rect(
                coordinate[0],
                coordinate[1],
                coordinate[0] + content.getMeasuredWidth(),
                coordinate[1] + content.getMeasuredHeight()
        );

        // 座標セットにトリミングが発生するか否かを判定し、トリミングが必要な領域を計算する
        final Rect clippedRect = new Rect(
                viewRect.left < 0 ? 0 : viewRect.left,
                viewRect.top < 0 ? 0 : viewRect.top,
                viewRect.right > info.width ? info.width : viewRect.right,
                viewRect.bottom > info.height ? info.height : viewRect.bottom
        );

        // Example: a 1080x1920 screen with content at (0,-100) measuring 1080x2000 gives viewRect
        // (0,-100,1080,1900) and clipped (0,0,1080,1900). A 1080x200 view at (0,1800) then
        // intersects as (0,1800,1080,1900), so an overlap of 1080x100 over an area of 1080x200
        // gives 0.5.
        final ViewRect localRect = getViewRect();

        // ビューが占有する範囲とトリミング後の範囲を結合し、ビューアビリティを計算する
        // ビューアビリティは0から1の範囲におさめる
        Rect intersectRect = new Rect(
                localRect.left < clippedRect.left ? clippedRect.left : localRect.left,
                localRect.top < clippedRect.top ? clippedRect.top : localRect.top,
                localRect.right > clippedRect.right ? clippedRect.right : localRect.right,
                localRect.bottom > clippedRect.bottom ? clippedRect.bottom : localRect.bottom);

        // The denominator uses the unclipped view rectangle, so any part of the view that is off
        // screen still counts against the result.
        final float localArea = localRect.getHeight() * localRect.getWidth();
        // 重複がない場合は面積を0とする
        final float intersectedArea = intersectRect.width() < 0 || intersectRect.height() < 0
                ? 0 : intersectRect.width() * intersectRect.height();
        final float res = intersectedArea / localArea;

        // Only the lower end is clamped here; an unmeasured view (NaN) also yields 0.
        return Float.isNaN(res) || res < 0 ? 0 : res;
    }

    /**
     * スクリーンサイズを取得する。
     *
     * @return スクリーンサイズ、もしくはnull
     */
    @Nullable
    public ScreenSize getViewabilityInfo() {
        return viewabilityInfoProvider.getScreenSize();
    }

    /**
     * ビューの画面上の矩形を取得する。
     *
     * @return ビューの矩形
     */
    @NonNull
    public ViewRect getViewRect() {
        final int[] coordinate = new int[2];
        // Uses the measured size, not the laid-out size, so the result only means something after
        // a measure pass.
        view.getLocationOnScreen(coordinate);

        return new ViewRect(
                coordinate[0],
                coordinate[1],
                coordinate[0] + view.getMeasuredWidth(),
                coordinate[1] + view.getMeasuredHeight()
        );
    }
}
