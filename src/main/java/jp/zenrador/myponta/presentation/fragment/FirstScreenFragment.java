/*
 * Runs a five-slide walkthrough. A ViewPager2 holds one image item per entry of SLIDE_IMAGE_IDS,
 * and a page-change callback keeps mCurrentSlide, the indicator, the caption and the visible
 * buttons in step with the current page. The next and skip buttons only move the pager. The start
 * button, shown on the last slide, marks the screen as browsed and asks MaintenancePresenter for a
 * maintenance notice. That result decides the exit: a maintenance notice screen when a type is
 * present, otherwise the next fragment. WalkThroughPresenter's shown flag tracks the pending fetch
 * so onStop can close the access state if the app goes to the background first.
 */
package jp.zenrador.myponta.presentation.fragment;

import analytics.ScreenViewLogger;

import com.xwray.groupie.GroupieAdapter;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.viewpager2.widget.ViewPager2;

import app.binding.ViewPagerBinding;
import app.callback.MaintenanceNoticeView;
import app.callback.PlainView;
import app.common.Screen;
import app.presenter.MaintenancePresenter;
import app.presenter.WalkThroughPresenter;
import app.res.ArrayIds;
import app.res.DrawableIds;
import app.res.LayoutIds;
import app.res.ResourceIds;
import app.ui.item.ImageItemAdapter;

import javax.inject.Inject;

import jp.zenrador.myponta.data.entity.apientity.MaintenanceJsonResponse;

public class FirstScreenFragment extends BaseFragment implements PlainView, MaintenanceNoticeView {

    /**
     * This logger is separate from the one BaseFragment receives; the injector fills the two from
     * different providers.
     */
    @Inject ScreenViewLogger mScreenLog;
    @Inject WalkThroughPresenter mFirstScreenPresenter;
    @Inject MaintenancePresenter mMaintenanceNoticePresenter;

    /**
     * Both arrays and the firstScreenSlideTexts string array are indexed by the same page
     * position, so all three must have the same length (five). The pager size comes from
     * SLIDE_IMAGE_IDS, while switchSlide checks bounds against SLIDE_INDICATORS.
     */
    private static final int[] SLIDE_IMAGE_IDS = new int[] { DrawableIds.slideImage1, DrawableIds.slideImage2, DrawableIds.slideImage3, DrawableIds.slideImage4, DrawableIds.slideImage5 };
    private static final int[] SLIDE_INDICATORS = new int[] { ResourceIds.slideIndicator1, ResourceIds.slideIndicator2, ResourceIds.slideIndicator3, ResourceIds.slideIndicator4, ResourceIds.slideIndicator5 };
    /**
     * Index of the visible page, written by both switchSlide and the page-change callback; it
     * starts at 0, matching the first indicator checked in onCreateView.
     */
    private int mCurrentSlide;
    private ViewPagerBinding mBinding;
    private GroupieAdapter mAdapter;

    public static FirstScreenFragment newInstance() {
        return new FirstScreenFragment();
    }
    /**
     * Out-of-range targets are ignored. For example, with mCurrentSlide at 4 a request for 5 fails
     * the check. Moving the pager to a different page also fires onPageSelected, which repeats the
     * indicator update and refreshes the caption and buttons.
     */
    private void switchSlide(int goTo) {
        if(goTo < 0 || goTo >= SLIDE_INDICATORS.length){ return ; };

        mCurrentSlide = goTo;
        mBinding.slideIndicator.check(SLIDE_INDICATORS[mCurrentSlide]);
        mBinding.viewPager.setCurrentItem(mCurrentSlide);
    }

    private void goToNext() {
        // Without an attached screen-change listener, navigation is silently dropped and the user
        // stays here.
        if(mScreenChangeListener == null) { return; }

        //次画面に遷移させる
        SelectRecruitKddiLoginFragment selectRecruitKddiLoginFragment = SelectRecruitKddiLoginFragment.newInstance();
        mScreenChangeListener.onReplaceFragment(selectRecruitKddiLoginFragment, false);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = super.onCreateView(inflater, container, savedInstanceState);
        // The binding is made on the fragmentContainer child of the view that BaseFragment
        // inflates from getLayoutId, not on that view's root.
        mBinding = ViewPagerBinding.bind(view.findViewById(ResourceIds.fragmentContainer));

        // This sets the indicator before any page callback arrives.
        mBinding.slideIndicator.check(SLIDE_INDICATORS[0]);


        // One ImageItemAdapter is added per drawable in array order, so pager position N shows
        // SLIDE_IMAGE_IDS[N].
        mAdapter = new GroupieAdapter();
        for (int resId : SLIDE_IMAGE_IDS) {
            mAdapter.add(new ImageItemAdapter(resId));
        }
        mBinding.viewPager.setAdapter(mAdapter);


        // Advances one page. On the last page the target is out of range and switchSlide does
        // nothing, but the button is hidden there anyway.
        mBinding.nextButton.setOnClickListener(v -> switchSlide(mCurrentSlide + 1));
        mBinding.startButton.setOnClickListener(v -> {

            //連続クリック防止
            mBinding.startButton.setEnabled(false);

            mFirstScreenPresenter.markFirstScreenBrowsed();

            // メンテナンス情報を取得する
            onStartAccess(true);
            // The shown flag marks a fetch in progress. It is set before the fetch starts so that
            // it is already true when the finishing callback clears it. onStop reads the flag to
            // close the access state if the app is backgrounded mid-fetch.
            mFirstScreenPresenter.setWalkThroughShown(true);
            // Results come back through the MaintenanceNoticeView callbacks below.
            mMaintenanceNoticePresenter.fetchMaintenanceNotice();
        });

        mBinding.skipButton.setOnClickListener(v -> {
            // Jumps to the last index (4 with five slides); onPageSelected then shows the start
            // button.
            switchSlide(SLIDE_IMAGE_IDS.length - 1);
        });

        mBinding.viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);

                // Swipes reach this point without going through switchSlide, so the index is
                // synced from the pager position here.
                mCurrentSlide = position;
                mBinding.slideIndicator.check(SLIDE_INDICATORS[mCurrentSlide]);

                // The string array is indexed by position on every page change, so it needs at
                // least as many entries as there are slides.
                mBinding.slideText.setText(getResources().getStringArray(ArrayIds.firstScreenSlideTexts)[position]);
                // Every page except the last shows the next and skip buttons; the last page swaps
                // next for start.
                if (position != SLIDE_IMAGE_IDS.length - 1) {
                    mBinding.nextButton.setVisibility(View.VISIBLE);
                    mBinding.startButton.setVisibility(View.GONE);
                    mBinding.skipButton.setVisibility(View.VISIBLE);
                } else {
                    mBinding.nextButton.setVisibility(View.GONE);
                    mBinding.startButton.setVisibility(View.VISIBLE);
                    // INVISIBLE keeps the skip button's layout space, whereas GONE would remove
                    // it.
                    mBinding.skipButton.setVisibility(View.INVISIBLE);
                }

                mFirstScreenPresenter.showWalkThrough(mCurrentSlide);
            }
        });

        // The presenters receive their views only after all listeners are wired, and they are
        // released again in onDestroyView.
        mFirstScreenPresenter.setContract(this);
        mMaintenanceNoticePresenter.setView(this);

        return view;
    }

    @Override
    public void onDestroyView() {
        // The presenters are detached before super.onDestroyView. mBinding is cleared afterwards,
        // so it is valid only between onCreateView and this point.
        mFirstScreenPresenter.clearContract();
        mMaintenanceNoticePresenter.detachView();

        super.onDestroyView();
        mBinding = null;
    }
    @Override
    public String getToolbarTitle() {
        return "";
    }
    @Override
    public int getLayoutId() {
        return LayoutIds.fragmentFirstScreen;
    }
    @Override
    public void errBtnDefault() {}

    @Override
    public void errBtnRetry() {}

    @Override
    public int isDispToolbar() {
        return View.GONE;
    }

    @Override
    public void onResume() {
        // Logs the screen view only when BaseFragment allows it. The start button is then
        // re-enabled, which clears the double-tap guard set when it was tapped.
        super.onResume();
        if (isOutputLogOnResume()) {
            mScreenLog.logScreen(Screen.FIRST_SCREEN.getScreenInfo());
        }

        //連続クリック防止クリア
        mBinding.startButton.setEnabled(true);
    }
    /***
     * MaintenanceNoticeView overrides
     */
    @Override
    public void onFinishGetMaintenanceNotice(MaintenanceJsonResponse maintenanceJsonResponse) {

        // A null response and a null maintenance type both mean no maintenance, so the flow
        // continues to the next screen. Any non-null type opens the notice screen with that type.
        if (maintenanceJsonResponse == null || maintenanceJsonResponse.getMaintenanceType() == null) {
            goToNext();
        } else {
            // Without a listener nothing happens, and the user stays on this screen.
            if (mScreenChangeListener != null) {
                mScreenChangeListener.onScreenChanged(
                        MaintenanceNoticeFragment.newInstance(maintenanceJsonResponse.getMaintenanceType()));
            }
        }
    }

    @Override
    public void onErrorGetMaintenanceNotice() {

        // A failed fetch is treated the same as no maintenance, and the flow continues to the next
        // screen.
        goToNext();
    }
    @Override
    public void onFinishMaintenanceNoticeAccess() {
        super.onFinishMaintenanceNoticeAccess();
        // Clearing the flag here stops onStop from calling onFinishAccess after the fetch has
        // already finished.
        mFirstScreenPresenter.setWalkThroughShown(false);
    }

    @Override
    public void onStop() {
        super.onStop();
        // アクセス中にバックグラウンドに回った場合にダイアログを消す
        if (mFirstScreenPresenter.isWalkThroughShown()) {
            // Closes the access state opened by onStartAccess(true) in the start listener, then
            // clears the flag so this runs only once.
            onFinishAccess(false);
            mFirstScreenPresenter.setWalkThroughShown(false);
        }
    }
}
