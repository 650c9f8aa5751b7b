/*
 * Shows the completion screen after gift code entry. It lists the successful items and, when the
 * presenter reports failed items, adds a second list and retry buttons. Arguments carry a
 * top-screen tag and the item lists; onCreate hands these to GiftCodePresenter2, which then drives
 * the view setup and every button press. The presenter answers through the GiftCodeNavigator
 * methods, which return to the tagged screen, go home, reopen gift code input or open a web view.
 * The back button and the home menu item both go through the presenter's backToBackStack.
 */
package jp.zenrador.myponta.presentation.fragment;

import com.xwray.groupie.GroupieAdapter;
import com.xwray.groupie.Section;
import com.xwray.groupie.GroupAdapter;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import java.util.ArrayList;

import javax.inject.Inject;

import app.binding.ScrollListBinding;
import app.callback.GiftCodeNavigator;
import app.common.PointAmount;
import app.common.PointSummary;
import app.login.LoginHelper;
import app.presenter.GiftCodePresenter2;
import app.res.LayoutIds;
import app.res.MenuIds;
import app.res.ResourceIds;
import app.res.StringIds;

import jp.zenrador.myponta.presentation.activity.PontaTabDrawerActivity;

public class GiftCodeCompleteFragment extends BaseFragment implements GiftCodeNavigator {
    /**
     * Bundle keys. Only the three-argument newInstance writes the failure key.
     */
    private static final String ARGUMENTS_KEY_TOP_SCREEN_TAG = "arguments_key_top_screen_tag";
    private static final String ARGUMENTS_KEY_SUCCESS_DISPLAY_ITEM_LIST = "arguments_key_success_display_item_list";
    private static final String ARGUMENTS_KEY_FAILURE_DISPLAY_ITEM_LIST = "arguments_key_failure_display_item_list";

    @Inject GiftCodePresenter2 mPresenter;

    private ScrollListBinding mBinding;

    /**
     * Enabled from creation. onCreateView registers it against the view lifecycle, so it
     * intercepts back only while the view exists.
     */
    private final OnBackPressedCallback mBackButtonCallback = new OnBackPressedCallback(true) {
        @Override
        public void handleOnBackPressed() {
            mPresenter.backToBackStack();
        }
    };

    /**
     * An empty public constructor lets the system recreate the fragment; all state travels in the
     * arguments Bundle.
     */
    public GiftCodeCompleteFragment() {
    }

    /**
     * This variant has no failure items. The failure key is absent, so getSerializable returns
     * null for it in onCreate and the presenter receives a null failure list.
     */
    public static GiftCodeCompleteFragment newInstance(@NonNull String tag, ArrayList<PointAmount> successItems) {
        GiftCodeCompleteFragment fragment = new GiftCodeCompleteFragment();

        Bundle args = new Bundle();
        args.putString(ARGUMENTS_KEY_TOP_SCREEN_TAG, tag);
        args.putSerializable(ARGUMENTS_KEY_SUCCESS_DISPLAY_ITEM_LIST, successItems);
        fragment.setArguments(args);
        return fragment;
    }

    public static GiftCodeCompleteFragment newInstance(@NonNull String tag, ArrayList<PointAmount> successItems, ArrayList<PointSummary> failureItems) {
        GiftCodeCompleteFragment fragment = new GiftCodeCompleteFragment();

        Bundle args = new Bundle();
        args.putString(ARGUMENTS_KEY_TOP_SCREEN_TAG, tag);
        args.putSerializable(ARGUMENTS_KEY_SUCCESS_DISPLAY_ITEM_LIST, successItems);
        args.putSerializable(ARGUMENTS_KEY_FAILURE_DISPLAY_ITEM_LIST, failureItems);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // If there are no arguments, the presenter gets neither tag nor items. Otherwise the tag
        // goes to setGiftCodeText and both lists go to setItems in a single call.
        Bundle args = getArguments();
        if (args != null) {
            mPresenter.setGiftCodeText(args.getString(ARGUMENTS_KEY_TOP_SCREEN_TAG));
            mPresenter.setItems((ArrayList<PointAmount>) args.getSerializable(ARGUMENTS_KEY_SUCCESS_DISPLAY_ITEM_LIST),
                    (ArrayList<PointSummary>) args.getSerializable(ARGUMENTS_KEY_FAILURE_DISPLAY_ITEM_LIST));
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        mBinding = ScrollListBinding.bind(view.findViewById(ResourceIds.fragmentContainer));

        // The view is attached before initView because initView and the list setup both query the
        // presenter.
        mPresenter.setView(this);
        initView();

        //Back button
        requireActivity().getOnBackPressedDispatcher().addCallback(getViewLifecycleOwner(), mBackButtonCallback);

        // The success list is always built. The failure list is built only when the presenter
        // reports reward items, matching the failure layout visibility chosen in initView.
        showExchangedSuccessList();
        if (mPresenter.hasRewardItems()) {
            showExchangedFailureList();
        }

        // Without this, onCreateOptionsMenu is not called.
        setHasOptionsMenu(true);
        return view;
    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        inflater.inflate(MenuIds.completeMenu, menu);
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        // Returning true consumes the home item; every other item goes to the default handling.
        if(item.getItemId() == ResourceIds.homeMenuItem) {
            mPresenter.backToBackStack();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onDestroyView() {
        // The presenter is detached before the view is torn down, and the binding is dropped
        // afterwards, so the binding is valid only between onCreateView and this point.
        mPresenter.detach();
        super.onDestroyView();
        mBinding = null;
    }

    @Override
    String getToolbarTitle() {
        return getString(StringIds.giftCodeCompleteTitle);
    }

    @Override
    int getLayoutId() {
        return LayoutIds.fragmentGiftCodeComplete;
    }

    @Override
    public void errBtnDefault() {

    }

    @Override
    public void errBtnRetry() {

    }

    @Override
    int isDispToolbar() {
        return View.VISIBLE;
    }

    @Override
    int isDispBottomNavigation() {
        return View.GONE;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (isOutputLogOnResume()) {
            // The completion notice goes to the presenter on every resume for which BaseFragment
            // allows logging, not only the first.
            mPresenter.notifyGiftCodeComplete();
        }
    }

    @Override
    public void moveToBackStack(String tag) {
        // Passes the tag to the listener's onBackStack with true, the same call
        // moveToGiftCodeInput makes before adding the input screen.
        mScreenChangeListener.onBackStack(tag, true);
    }

    @Override
    public void moveToHome() {
        // Only the tab drawer activity can go home; under any other host activity this does
        // nothing.
        if (mActivity instanceof PontaTabDrawerActivity) {
            ((PontaTabDrawerActivity)mActivity).performHomeClick();
        }
    }

    @Override
    public void moveToGiftCodeInput(@NonNull String topScreenTag) {
        // Returns to the tagged screen first, then replaces it with a new input screen for the
        // same tag, in that order.
        mScreenChangeListener.onBackStack(topScreenTag, true);
        mScreenChangeListener.onReplaceFragment(GiftCodeInputFragment.newInstance(topScreenTag), true);
    }

    @Override
    public void moveToGiftCodeInput(@NonNull String topScreenTag, ArrayList<PointSummary> failureItems) {
        mScreenChangeListener.onBackStack(topScreenTag, true);
        // Same sequence as above, but the failed items are passed on to the new input screen.
        mScreenChangeListener.onReplaceFragment(GiftCodeInputFragment.newInstance(topScreenTag, failureItems), true);
    }

    @Override
    public void moveToPontaCardWebView(@NonNull String topScreenTag) {
        // Unlike the input screens, the web view opens through onScreenChanged without first
        // returning to the tagged screen.
        mScreenChangeListener.onScreenChanged(PontaCardWebViewFragment.newInstance(topScreenTag));
    }

    private void initView() {
        // Two button layouts. With failures, primary retries input via openGiftCodeInput(true) and
        // secondary goes back. Without failures, primary goes back and secondary opens input for
        // another code via openGiftCodeInput(false).
        if (mPresenter.hasRewardItems()) {
            mBinding.failureLayout.setVisibility(View.VISIBLE);
            mBinding.messageText.setText(getString(StringIds.completeMessageWithFailure));
            mBinding.primaryButton.setText(getString(StringIds.retryInputButton));
            mBinding.primaryButton.setOnClickListener(view -> mPresenter.openGiftCodeInput(true));
            mBinding.secondaryButton.setText(getString(StringIds.backButton));
            mBinding.secondaryButton.setOnClickListener(view -> mPresenter.backToBackStack());
        } else {
            mBinding.failureLayout.setVisibility(View.GONE);
            mBinding.messageText.setText(getString(StringIds.completeMessage));
            mBinding.primaryButton.setText(getString(StringIds.backButton));
            mBinding.primaryButton.setOnClickListener(view -> mPresenter.backToBackStack());
            mBinding.secondaryButton.setText(getString(StringIds.inputAnotherButton));
            mBinding.secondaryButton.setOnClickListener(view -> mPresenter.openGiftCodeInput(false));
        }

        // The login state is read when the button is clicked, not when the view is built.
        mBinding.usageHistoryButton.setOnClickListener(view -> mPresenter.openPwbUsageHistory(LoginHelper.isRidLoggedIn(mActivity)));
        mBinding.dailyMovieButton.setOnClickListener(view -> mPresenter.openDailyMovie());
        mBinding.playPontaButton.setOnClickListener(view -> mPresenter.openPlayPonta());
        mBinding.pontaResearchButton.setOnClickListener(view -> mPresenter.openPontaResearch());
        mBinding.bonusParkButton.setOnClickListener(view -> mPresenter.openBonusPark());
    }

    private void showExchangedFailureList() {
        // Each list gets its own adapter holding a single Section; Section.update fills that
        // section with the presenter's items.
        GroupAdapter adapter = new GroupieAdapter();
        mBinding.failureList.setLayoutManager(new LinearLayoutManager(mActivity));
        mBinding.failureList.setAdapter(adapter);
        Section groupieSection = new Section();
        groupieSection.update(mPresenter.getRewardItems());
        adapter.add(groupieSection);
    }

    private void showExchangedSuccessList() {
        // Rebuilt on every view creation, because the adapter belongs to the current view.
        GroupAdapter adapter = new GroupieAdapter();
        mBinding.successList.setLayoutManager(new LinearLayoutManager(mActivity));
        mBinding.successList.setAdapter(adapter);
        Section groupieSection = new Section();
        groupieSection.update(mPresenter.getGiftItems());
        adapter.add(groupieSection);
    }
}
