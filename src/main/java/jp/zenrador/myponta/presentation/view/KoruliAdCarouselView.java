/*
 * Auto-advancing carousel of ad pages on a ViewPager2. bind supplies the adapter and the Handler
 * that drives timing, then starts a 3000 ms timer. Each tick moves to the next page, wrapping to
 * the first, and each page selection, by swipe or by timer, cancels and restarts the timer. clear
 * stops the timer, drops the adapter and shows a placeholder background.
 */
package jp.zenrador.myponta.presentation.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.viewpager2.widget.ViewPager2;

import app.adapter.KoruliAdAdapter;

import app.binding.KoruliAdCarouselBinding;

import app.res.DimenIds;
import app.res.DrawableIds;

public class KoruliAdCarouselView extends ConstraintLayout {
	private ViewPager2 viewPager;
	private Handler handler;
	private final Runnable autoScrollRunnable = () -> {
		// Example: with pageCount 3, page 2 wraps to 0; on any other page the index grows by one.
		if (this.currentPage == this.pageCount - 1) {
			this.currentPage = 0;
		} else {
			this.currentPage++;
		}
		this.viewPager.setCurrentItem(this.currentPage, true);
	};
	private final ViewPager2.OnPageChangeCallback pageChangeCallback = new ViewPager2.OnPageChangeCallback() {
		@Override
		public void onPageSelected(int position) {
			KoruliAdCarouselView.this.currentPage = position;
			// Cancelling before rescheduling leaves a single pending tick, so a manual swipe
			// restarts the full 3000 ms wait.
			KoruliAdCarouselView.this.cancelAutoScroll();
			KoruliAdCarouselView.this.scheduleAutoScroll();
		}
	};
	private int currentPage;
	private int pageCount;

	public KoruliAdCarouselView(Context context, AttributeSet attrs) {
		super(context, attrs);
		KoruliAdCarouselBinding binding = KoruliAdCarouselBinding.inflate(LayoutInflater.from(context), this, true);
		this.viewPager = binding.viewPager;
		// Up to two pages on each side stay laid out, so the page transformer can shift them
		// before they scroll in.
		this.viewPager.setOffscreenPageLimit(2);
		this.viewPager.setPageTransformer((page, position) -> page.setTranslationX(-this.calculatePageOffset(position)));
	}

	private void registerPageCallback() {
		this.viewPager.registerOnPageChangeCallback(this.pageChangeCallback);
		this.currentPage = 0;
	}

	private float calculatePageOffset(float position) {
		int pagePadding = this.getRootView().getContext().getResources().getDimensionPixelOffset(DimenIds.carouselItemSpacing);
		// Example: width 1080, horizontal padding 40 and spacing 20 give (1080-40-40)/2 = 500, so
		// a page at position 1 is shifted left by 500*2+20 = 1020 px.
		int screenWidth = (int) ((this.getContext().getResources().getDisplayMetrics().widthPixels
				- this.getContext().getResources().getDimensionPixelOffset(DimenIds.carouselHorizontalPadding)
				- pagePadding * 2) / 2.0f);

		return position * (screenWidth * 2.0f + pagePadding);
	}

	private void scheduleAutoScroll() {
		this.handler.postDelayed(this.autoScrollRunnable, 3000L);
	}

	private void cancelAutoScroll() {
		this.handler.removeCallbacks(this.autoScrollRunnable);
	}

	public void bind(KoruliAdAdapter adapter, Handler handler) {
		this.handler = handler;
		this.pageCount = adapter.getItemCount();
		this.viewPager.setAdapter(adapter);
		this.viewPager.setBackground(null);
		this.registerPageCallback();
		this.scheduleAutoScroll();
	}

	public void clear() {
		// handler stays null until bind, so a clear before bind skips cancelling.
		if (this.handler != null) {
			this.cancelAutoScroll();
		}
		this.pageCount = 0;
		this.viewPager.setAdapter(null);
		this.viewPager.setBackground(ContextCompat.getDrawable(this.getContext(), DrawableIds.koruliAdPlaceholder));
		this.currentPage = 0;
	}
}
