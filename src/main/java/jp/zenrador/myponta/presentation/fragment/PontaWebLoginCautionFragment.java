/*
 * Shows a caution screen ahead of web login. It fills its texts from HTML-formatted string
 * resources and masked values supplied by PontaWebLoginPresenter. The primary button and toolbar
 * back both go to the presenter, which answers through PontaWebLoginNavigator by opening
 * LoginFragment or popping the back stack. The contract is set in onCreateView and cleared in
 * onDestroyView before the binding is dropped.
 */
package jp.zenrador.myponta.presentation.fragment;

import app.util.AppUtils;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import javax.inject.Inject;

import res.LayoutIds;
import app.res.StringIds;
import res.ViewIds;

import app.binding.DetailCardBinding;

import app.presenter.PontaWebLoginPresenter;

import app.callback.PontaWebLoginNavigator;

public class PontaWebLoginCautionFragment extends BaseFragment
    implements PontaWebLoginNavigator
{

    @Inject
    PontaWebLoginPresenter mPresenter;
    /**
     * Valid only between onCreateView and onDestroyView.
     */
    DetailCardBinding mBinding;

    public static PontaWebLoginCautionFragment newInstance() {
        return new PontaWebLoginCautionFragment();
    }

    /**
     * Both error-button callbacks are empty on this screen, so those taps have no effect.
     */
    @Override
    public void errBtnDefault() {

    }

    @Override
    public void errBtnRetry() {

    }

    @Override
    int getLayoutId() {
        return LayoutIds.fragment_ponta_web_login_caution;
    }

    @Override
    String getToolbarTitle() {

        return getString(StringIds.ponta_web_login_caution_title);

    }

    @Override
    int isDispBottomNavigation() {
        return View.GONE;
    }

    @Override
    int isDispToolbar() {
        return View.VISIBLE;
    }

    @Override
    public void moveToBackStack(String p1) {

        // The back-stack move is skipped when no screen-change listener is set.
        if (mScreenChangeListener != null) {
            mScreenChangeListener.onBackStack(p1, true);
        }

    }

    @Override
    public void moveToPontaWebLogin() {

        if (mScreenChangeListener != null) {
            mScreenChangeListener.onScreenChanged(LoginFragment.newInstance());
        }

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater p1, @Nullable ViewGroup p2,
                             Bundle p3) {

        View view = super.onCreateView(p1, p2, p3);

        // The binding is rooted at content_root inside the view built by BaseFragment.
        mBinding = DetailCardBinding.bind(view.findViewById(ViewIds.content_root));

        // Both texts go through AppUtils.fromHtml so that markup in the resources is rendered.
        mBinding.footerText
            .setText(AppUtils.fromHtml(getString(StringIds.ponta_web_login_caution_footer)));
        mBinding.valueText.setText(AppUtils.fromHtml(getString(StringIds.ponta_web_login_caution_value)));
        mBinding.primaryButton.setOnClickListener(clicked -> mPresenter.openPontaWebLogin());

        setHasOptionsMenu(true);

        mToolbarBackButtonListener = s -> mPresenter.goBack();
        // Only setContract is called here; this screen never attaches a base view.
        mPresenter.setContract(this);
        // The masked values are read once, when the view is created. Returning to the screen with
        // onResume does not refresh them.
        mBinding.priceText.setText(mPresenter.getMaskedPid());
        mBinding.statusText.setText(mPresenter.getMaskedSecurityCode());

        return view;

    }

    @Override
    public void onDestroyView() {

        // The contract is cleared before the view is torn down, so presenter callbacks stop
        // reaching this fragment.
        mPresenter.clearContract();
        super.onDestroyView();
        mBinding = null;

    }

    @Override
    public void onResume() {

        super.onResume();
        // Logs the screen under this class's simple name on every resume, not just the first.
        mPresenter.logLoginCaution(this.getClass().getSimpleName());

    }

}
