/*
 * Shows a full-screen dialog that pages through slide layouts chosen by SlideType, with a
 * radio-group indicator tracking the current page. newInstance stores the type in the arguments,
 * onCreate reads it back, and onCreateDialog builds the window, reveals one indicator per page and
 * binds the views. onCreateView then attaches the adapter and page listener. A static isShowing
 * flag turns show into a no-op while a dialog is already up; dismiss and onDestroyView clear it.
 */
package jp.zenrador.myponta.presentation.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import mobile.app.shared.util.AnalyticsTracker;

import jp.zenrador.myponta.R;

public class ScrollImageDialog extends BaseDialogFragment {
    final String tag = ScrollImageDialog.class.getSimpleName();
    private Unbinder unbinder;
    /**
     * pageCount must match the number of layouts the adapter assigns for the same type and must
     * not exceed the five indicator ids: RECRUIT_ID has 3 and AU_ID has 2.
     */
    public enum SlideType {
        RECRUIT_ID(3),
        AU_ID(2);
        private int pageCount;

        private SlideType(int pageCount) {
            this.pageCount = pageCount;
        }
    }

    ViewPager pager;

    RadioGroup indicatorGroup;

    private SlideType slideType;

    /**
     * Static, so one showing dialog blocks show on every instance.
     */
    private static boolean isShowing = false;

    /**
     * Index i is the indicator for page i, which caps a slide set at five pages.
     */
    static final int[] indicatorIds = {
            R.id.indicator1, R.id.indicator2, R.id.indicator3, R.id.indicator4, R.id.indicator5
    };

    protected Activity activity;

    protected Handler handler;

    public static ScrollImageDialog newInstance(SlideType slideType) {
        ScrollImageDialog dialog = new ScrollImageDialog();
        Bundle args = new Bundle();
        args.putSerializable("key_slide_type", slideType);
        dialog.setArguments(args);
        return dialog;
    }

    public void showDialog(FragmentManager manager) {
        show(manager, tag);
    }

    void clickCloseButton () {
        dismiss();
    }

    @Override
    public void dismiss() {
        // The flag is cleared before dismissing so a later show is accepted.
        isShowing = false;
        super.dismiss();
    }

    public class SlidePagerAdapter extends PagerAdapter {
        private int[] layoutIds;
        private LayoutInflater inflater;

        public SlidePagerAdapter(Context context, SlideType slideType) {
            switch (slideType) {
                case RECRUIT_ID :
                    layoutIds =
                            new int[] {R.layout.dialog_what_is_pontaweb_slide1,
                                    R.layout.dialog_what_is_pontaweb_slide2, R.layout.dialog_what_is_pontaweb_slide3};
                    break;
                case AU_ID :
                    layoutIds = new int[] {R.layout.dialog_what_is_auid_slide1, R.layout.dialog_what_is_auid_slide2};
                    break;
                default :
                    break;
            }

            this.inflater = LayoutInflater.from(context);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getCount() {
            return layoutIds.length;
        }

        @Override
        public Object instantiateItem(final ViewGroup container, final int position) {
            // The page is inflated without a parent and added by hand; the returned view is the
            // key that isViewFromObject compares against.
            View layoutView = inflater.inflate(layoutIds[position], null);

            container.addView(layoutView);

            return layoutView;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view.equals(object);
        }
    }

    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(final int position, final float positionOffset, final int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(final int position) {
            // Swiping to the third page (position 2) checks indicator3.
            indicatorGroup.check(ScrollImageDialog.indicatorIds[position]);
        }

        @Override
        public void onPageScrollStateChanged(final int state) {

        }
    };

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = (Activity)context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handler = new Handler();

        Bundle args = getArguments();
        // Expects creation through newInstance, which stores the type under this key.
        slideType = (SlideType) args.getSerializable("key_slide_type");
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(activity);

        // The window is configured before setContentView because Android requires requestFeature
        // to be called before content is added.
        configureWindow(dialog);

        dialog.setContentView(R.layout.dialog_scroll_image);

        // For AU_ID this reveals indicator1 and indicator2; the other indicators keep the
        // visibility set in the layout.
        for (int i = 0; i < slideType.pageCount; i++) {
            dialog.findViewById(indicatorIds[i]).setVisibility(View.VISIBLE);
        }
        // Binding comes after setContentView so the pager and indicator group exist in the dialog.
        unbinder = ButterKnife.bind(this, dialog);
        return dialog;
    }

    private void configureWindow(Dialog dialog) {
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    @SuppressLint("ClickableViewAccessibility")
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);

        SlidePagerAdapter pagerAdapter = new SlidePagerAdapter(activity, slideType);
        // The first indicator is checked by hand because the page listener is not called for the
        // initial page.
        indicatorGroup.check(indicatorIds[0]);

        // All pages stay in memory: with 3 pages the limit is 2, so both neighbours of any page
        // stay alive.
        pager.setOffscreenPageLimit(slideType.pageCount - 1);
        pager.setAdapter(pagerAdapter);
        pager.addOnPageChangeListener(pageChangeListener);

        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Views are unbound in onDestroy rather than onDestroyView.
        unbinder.unbind();
    }

    @Override
    public void onDestroyView() {
        // This also clears the flag when the view is torn down without a call to dismiss().
        isShowing = false;
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The slide screen is tracked on every resume, not only the first.
        AnalyticsTracker.getInstance().trackSlideScreen(slideType);
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // While the flag is set, a second show does nothing, whichever instance calls it.
        if (!isShowing) {
            FragmentTransaction ft = manager.beginTransaction();
            ft.add(this, tag);
            ft.commitAllowingStateLoss();
            isShowing = true;
        }
    }
}
