/*
 * Runs the screen where the user chooses how to register or log in, passing the register type from
 * its arguments to a PidLinkPresenter and forwarding every button and toolbar-back click to it.
 * The presenter answers through the PontaCardLoginView callbacks, which change the headline, hide
 * one of the two attention groups, or navigate through mScreenChangeListener. Lifecycle order
 * matters: onCreate hands the register type to the presenter before onCreateView attaches the view
 * and calls initialize. onResume then reports the current OLB login state, and onDestroyView
 * detaches the presenter before the binding is dropped.
 */
package jp.zenrador.myponta.presentation.fragment;

import app.util.AppUtils;
import app.util.UrlLauncher;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import javax.inject.Inject;

import jp.zenrador.myponta.data.entity.apientity.StartLoginRequest;

import res.LayoutIds;
import app.res.StringIds;
import res.ViewIds;

import app.binding.CouponDetailHolder;

import app.login.LoginHelper;

import app.presenter.PidLinkPresenter;

import app.callback.PontaCardLoginView;

public class PontaStatusSelectFragment extends BaseFragment
        implements PontaCardLoginView
{

    @Inject
    PidLinkPresenter mPresenter;

    /**
     * The register type is stored under this key as its enum ordinal, so reordering the
     * PontaRegisterType constants changes what existing arguments decode to.
     */
    private static final String ARGUMENTS_KEY_REGISTER_TYPE = "arguments_key_register_type";

    /**
     * Built in onCreateView and set to null in onDestroyView. The callbacks that touch it depend
     * on the presenter being attached only during that window.
     */
    private CouponDetailHolder mBinding;

    /**
     * Encodes p2 as its ordinal. For example, OLB_LOGIN is stored as 2, and onCreate turns that
     * back into OLB_LOGIN through PontaRegisterType.build(2).
     */
    public static PontaStatusSelectFragment newInstance(PontaRegisterType p2)
    {
        PontaStatusSelectFragment fragment = new PontaStatusSelectFragment();
        Bundle args = new Bundle();
        args.putInt(ARGUMENTS_KEY_REGISTER_TYPE, p2.ordinal());
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void changeHeadlineToOlb() {

        // The string resource is passed through AppUtils.fromHtml, so markup in it is rendered
        // rather than shown as text.
        mBinding.labelText.setText(AppUtils.fromHtml(getString(StringIds.ponta_status_select_olb_headline)));

    }

    @Override
    public void errBtnDefault() {

        mPresenter.onErrorDefault();

    }

    @Override
    public void errBtnRetry() {

        mPresenter.onErrorRetry();

    }

    @Override
    public int getLayoutId() {
        // Chooses between two layout variants; AppUtils.pickLayoutByScreen decides which one
        // applies for the given 640 and 1.3f values. onCreateView passes the same id to
        // CouponDetailHolder so the binding matches the inflated variant.
        return AppUtils.pickLayoutByScreen(requireActivity(), getResources(), LayoutIds.fragment_ponta_status_select, LayoutIds.fragment_ponta_status_select_alt, 640, 1.3f);
    }

    @Override
    public String getToolbarTitle() {

        return getString(StringIds.ponta_status_select_title);

    }

    @Override
    public void hidePontaCardExistAttention() {

        mBinding.bottomGroup.setVisibility(View.GONE);

    }

    @Override
    public void hidePontaCardNotExistAttentionAndTextButton() {

        mBinding.topGroup.setVisibility(View.GONE);

    }

    @Override
    int isDispBottomNavigation() {
        return View.GONE;
    }

    @Override
    public int isDispToolbar() {
        return View.VISIBLE;
    }

    @Override
    public void moveToBackStack(String p2) {

        // Passes the tag through to onBackStack with the flag set to true.
        mScreenChangeListener.onBackStack(p2, true);

    }

    @Override
    public void moveToLogin(StartLoginRequest.ProviderID p2) {

        // Navigation is skipped when no screen-change listener is set.
        if (mScreenChangeListener != null) {
            mScreenChangeListener.onScreenChanged(LoginFragment.newInstance(p2));
        }

    }

    @Override
    public void moveToPontaCardScannerScreen() {

        if (mScreenChangeListener != null) {
            mScreenChangeListener.onScreenChanged(PontaCardScannerFragment.newInstance(PontaCardScannerFragment.TransitionSource.STATUS_SELECT));
        }

    }

    @Override
    public void moveToPontaWebLogin() {

        if (mScreenChangeListener != null) {
            mScreenChangeListener.onScreenChanged(LoginFragment.newInstance());
        }

    }

    @Override
    public void moveToPontaWebLoginCaution() {

        if (mScreenChangeListener != null) {
            // Replaces the current fragment with the caution screen, unlike the other moves, which
            // go through onScreenChanged.
            mScreenChangeListener.onReplaceFragment(PontaWebLoginCautionFragment.newInstance(), true);
        }

    }

    @Override
    public void moveToWebBrowser(String p2) {

        UrlLauncher.openUrlFromFragment(p2, this);

    }

    @Override
    public void onCreate(Bundle p2) {

        super.onCreate(p2);

        // A fragment created without arguments never receives a register type on its presenter.
        if (getArguments() != null) {
            // build indexes values() directly, so the int must be an ordinal written by
            // newInstance.
            PontaStatusSelectFragment.PontaRegisterType pontaRegisterType = PontaRegisterType.build(getArguments().getInt(ARGUMENTS_KEY_REGISTER_TYPE));
            mPresenter.setRegisterType(pontaRegisterType);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater p1, @Nullable ViewGroup p2,
                             Bundle p3) {

        View view = super.onCreateView(p1, p2, p3);

        // The holder is rooted at content_root inside the view built by the base class and is
        // given the chosen layout id.
        mBinding = new CouponDetailHolder(view.findViewById(ViewIds.content_root), getLayoutId());
        mBinding.primaryButton.setOnClickListener(clicked -> mPresenter.onPrimaryButtonClick());
        mBinding.secondaryButton.setOnClickListener(clicked -> mPresenter.onSecondaryButtonClick());
        // This button and the next each send a fixed FAQ address to the presenter.
        // moveToWebBrowser is the callback that opens a URL in a browser.
        mBinding.tertiaryButton.setOnClickListener(clicked -> mPresenter.onLinkClick("https://faq.service.example/answer/641a688a196b84c190008146?openExternalBrowser=1"));
        mBinding.quaternaryButton.setOnClickListener(clicked -> mPresenter.onLinkClick("https://faq.service.example/answer/641a40e7bb8a5cfdb0168aa8?openExternalBrowser=1"));

        // Both views are attached before initialize, so any view callbacks made during
        // initialization have a live binding to act on.
        mPresenter.attachView(this);
        mPresenter.attachBaseView(this);
        mPresenter.initialize();
        setHasOptionsMenu(true);

        // The toolbar back button goes to the presenter instead of popping the stack directly.
        mToolbarBackButtonListener = clicked -> mPresenter.onBackClick();
        // Marks the activity as being in a login flow every time this view is created.
        LoginHelper.markLoginInProcess(mActivity);

        return view;

    }

    @Override
    public void onDestroyView() {

        // Detaches both presenter views before super.onDestroyView and before the binding is
        // nulled, so no callback reaches a null binding.
        mPresenter.detachView();
        mPresenter.detachBaseView();
        super.onDestroyView();
        mBinding = null;

    }

    @Override
    protected void outputLog() {
        mPresenter.outputScreenLog(getClass().getSimpleName());
    }

    @Override
    public void onResume() {

        super.onResume();
        // Each time the screen returns to the foreground, the presenter receives the OLB login
        // state as it is then, for example after coming back from the login screen.
        mPresenter.resume(LoginHelper.isOlbLoggedIn(mActivity));

    }

    /**
     * Register flows the screen can be opened for. Only the ordinal travels through the fragment
     * arguments.
     */
    public enum PontaRegisterType {
        /**
         * 新規登録
         */
        NEW_REGISTER,
        /**
         * OLB時新規登録
         */
        OLB_NEW_REGISTER,
        /**
         * OLBログイン
         */
        OLB_LOGIN;

        @NonNull
        public static PontaRegisterType build(int i) {
            // Maps an ordinal back to its constant. Any index outside 0 to 2 throws
            // ArrayIndexOutOfBoundsException.
            return values()[i];
        }
    }
}
