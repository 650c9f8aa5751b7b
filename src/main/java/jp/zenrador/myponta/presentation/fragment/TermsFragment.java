/*
 * Shows the terms of use in a WebView with an agree checkbox and a submit button, and hands the
 * decisions to TermsAgreementPresenter. The string given to newInstance travels through the
 * fragment arguments to the presenter in onCreate. onCreateView then binds the layout, attaches
 * this view to the presenter and asks it to open the terms page. The presenter answers through
 * TermsView methods such as loadTermsWebView and changeNextButtonState. The presenter is attached
 * in onCreateView and detached in onDestroyView, bracketing the time mBinding is set.
 */
package jp.zenrador.myponta.presentation.fragment;

import analytics.ScreenViewLogger;
import analytics.TCsLogger;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import javax.inject.Inject;

import jp.zenrador.myponta.presentation.view.WebPageViewClient;

import res.ResourceIds;
import res.LayoutIds;

import app.common.Screen;

import app.binding.WebPageBinding;

import app.presenter.TermsAgreementPresenter;

import app.callback.TermsView;

public class TermsFragment extends BaseFragment implements TermsView {

    @Inject
    TermsAgreementPresenter mPresenter;
    @Inject
    ScreenViewLogger mScreenLog;
    @Inject
    TCsLogger mTermsAcceptLog;

    private static final String ARGUMENTS_KEY_TERMS_OF_USE = "arguments_terms_of_use";

    public static TermsFragment newInstance(String strJsonTermsVersionInfo) {
        TermsFragment fragment = new TermsFragment();

        // パラメータ設定
        Bundle bundle = new Bundle();
        // The value is kept in the arguments bundle rather than a field, so it is still there when
        // the system recreates the fragment and onCreate reads it back.
        bundle.putString(ARGUMENTS_KEY_TERMS_OF_USE, strJsonTermsVersionInfo);
        fragment.setArguments(bundle);

        return fragment;
    }

    private WebPageBinding mBinding;

    @CallSuper
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no arguments, for example when the fragment is built by its constructor instead of
        // newInstance, setTermsDate is never called.
        if (getArguments() != null) {
            final String date = getArguments().getString(ARGUMENTS_KEY_TERMS_OF_USE);
            mPresenter.setTermsDate(date);
        }
    }

    @NonNull
    @Override
    public int getLayoutId() {
        return LayoutIds.fragmentTerms;
    }

    @Nullable
    @Override
    public String getToolbarTitle() {
        return "";
    }

    /**
     * The toolbar visibility reported to the base class is View.GONE, and the title above is
     * empty.
     */
    @Override
    public int isDispToolbar() {
        return View.GONE;
    }

    @Override
    @SuppressLint({"ClickableViewAccessibility", "SetJavaScriptEnabled"})
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View baseView = super.onCreateView(inflater, container, savedInstanceState);

        mBinding = WebPageBinding.bind(baseView.findViewById(ResourceIds.webPageLayout));

        // Attaching before openTermsWebView gives the presenter this view to call back, for
        // example through loadTermsWebView, when it opens the page.
        mPresenter.attachContract(this);

        mPresenter.openTermsWebView();

        // The checkbox state goes through the presenter rather than straight to the button; the
        // presenter can then call changeNextButtonState.
        mBinding.agreeCheckBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
            mPresenter.setNextButtonEnabled(isChecked);
        });

        // On submit, the acceptance is logged first. Then the presenter moves to the next screen,
        // records agreement, and is given the activity for openTermsIfNotAgreed, in that order.
        mBinding.submitButton.setOnClickListener(v -> {
            mTermsAcceptLog.logTCsAccept();
            mPresenter.moveToNextScreen();
            mPresenter.agreeToTerms();
            mPresenter.openTermsIfNotAgreed(mActivity);
        });

        return baseView;
    }

    @CallSuper
    @Override
    public void onResume() {
        super.onResume();

        if (isOutputLogOnResume()) {
            // ログ出力
            mScreenLog.logScreen(Screen.TERMS.getScreenInfo());
        }
    }

    @Override
    public void onDestroyView() {
        // The presenter is detached before mBinding is set to null, matching the attach in
        // onCreateView.
        mPresenter.detachContract();
        super.onDestroyView();
        mBinding = null;
    }

    @Override
    public void onFinishAccess(boolean shouldFinish) {
        super.onFinishAccess(shouldFinish);
        // onFinishAccess may arrive after onDestroyView has set mBinding to null, so the checkbox
        // is re-enabled only while the binding exists.
        if (mBinding != null) {
            mBinding.agreeCheckBox.setEnabled(true);
        }
    }

    /**
     * 次へボタン有効状態変更.
     * @param isEnabled 有効状態
     */
    @Override
    public void changeNextButtonState(boolean isEnabled) {
        mBinding.submitButton.setEnabled(isEnabled);
    }

    @Override
    public void loadTermsWebView(String url) {
        // A new WebPageViewClient is made for each load, given the activity, this fragment and
        // false.
        WebPageViewClient viewClient = new WebPageViewClient(mActivity, this, false);
        mBinding.webView.setWebViewClient(viewClient);
        mBinding.webView.loadUrl(url);
    }

    @Override
    public void moveToOlaAuth() {
        // Before switching to OlaAuthFragment, created with true, the "clear_backstack" tag is
        // passed to onBackStack. moveToPlacardStatusSelect does the same before showing
        // PlacardStatusSelectFragment.
        mScreenChangeListener.onBackStack("clear_backstack");
        mScreenChangeListener.onScreenChanged(OlaAuthFragment.newInstance(true));
    }

    @Override
    public void moveToPlacardStatusSelect() {
        mScreenChangeListener.onBackStack("clear_backstack");
        mScreenChangeListener.onScreenChanged(PlacardStatusSelectFragment.newInstance());
    }

    @Override
    public void errBtnRetry() {
        // Both error buttons reload the current WebView page, so retry and default behave the
        // same.
        mBinding.webView.reload();
    }

    @Override
    public void errBtnDefault() {
        mBinding.webView.reload();
    }

}
