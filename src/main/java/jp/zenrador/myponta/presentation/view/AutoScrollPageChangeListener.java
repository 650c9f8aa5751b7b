/*
 * Reaches the pager's currentPage, indicator and auto-scroll methods directly, which needs the
 * same package.
 */
package jp.zenrador.myponta.presentation.view;

import androidx.viewpager.widget.ViewPager;

/**
 * Keeps an AutoScrollViewPager's page, indicator and timer in step: a selected page (swiped or
 * auto-advanced) becomes the current page, its dot is checked and the wait for the next advance
 * starts again.
 */
class AutoScrollPageChangeListener extends ViewPager.SimpleOnPageChangeListener {

    private final AutoScrollViewPager pager;

    AutoScrollPageChangeListener(AutoScrollViewPager pager) {
        this.pager = pager;
    }

    @Override
    public void onPageSelected(int position) {
        pager.currentPage = position;
        // Without an indicator, only the page and the timer change.
        if (pager.indicator != null) {
            pager.indicator.setCurrentPosition(position);
        }
        // Runs on every selection, whether swiped or automatic.
        pager.stopAutoScroll();
        pager.startAutoScroll();
    }
}
