/*
 * A ViewPager that moves forward one page each time a delayed task runs on a Handler supplied by
 * the caller, and whose height matches its tallest page. setup must run before startAutoScroll,
 * because setup stores the Handler, the page count and the self reference that the task uses.
 * startAutoScroll posts the task to run after 3000 ms, and stopAutoScroll removes any post still
 * pending.
 */
package jp.zenrador.myponta.presentation.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

public class AutoScrollViewPager extends ViewPager {

    private Handler handler;
    ViewPagerIndicator indicator;

    int currentPage;
    private int pageCount;

    AutoScrollViewPager pager;

    public AutoScrollViewPager(Context context) {
        super(context);
    }

    public AutoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setup(ViewPagerIndicator indicator, Handler handler, int count) {
        pager = this;
        addOnPageChangeListener(pageChangeListener);

        this.indicator = indicator;
        this.handler = handler;

        pageCount = count;
        currentPage = 0;
    }

    /**
     * This is created with this view during field initialization, before setup runs, and setup is
     * what registers it as a page change listener.
     */
    private OnPageChangeListener pageChangeListener = new AutoScrollPageChangeListener(this);

    /**
     *
     * 自動ページ送りを開始するメソッド
     */
    public void startAutoScroll() {
        handler.postDelayed(autoScrollTask, 3000);
    }

    /**
     * 自動ページ送りのタスク登録を解除するメソッド
     */
    public void stopAutoScroll() {
        handler.removeCallbacks(autoScrollTask);
    }

    /**
     * 設定したディレイタイムでこのタスクを読み出す。
     */
    private Runnable autoScrollTask = () -> {
        // pageCount に達したら先頭に戻る
        currentPage = currentPage == pageCount ? 0 : currentPage + 1;
        // The index goes up by one and goes back to 0 only when it already equals pageCount, so
        // with pageCount 3 it runs 0, 1, 2, 3, 0; the true flag animates the page change.
        pager.setCurrentItem(currentPage, true);
    };

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // Each child is measured with an unspecified height, so it reports its natural height, and
        // the largest value is kept.
        int maxHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.measure(widthMeasureSpec,
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            int h = child.getMeasuredHeight();
            if (h > maxHeight) {
                maxHeight = h;
            }
        }

        // The largest child height, for example 200 when the children measure 120 and 200, is
        // passed as an exact height spec, so the pager wraps its tallest page instead of taking
        // the height its parent offers.
        super.onMeasure(widthMeasureSpec,
                MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.EXACTLY));
    }

}
