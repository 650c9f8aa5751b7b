/*
 * Runs the card integration step on a screen the back button cannot leave, then offers an action
 * button that leads to the tab activity. In onCreateView the presenter gets this fragment as both
 * view and access callback, plus whether the host is that tab activity. Results come back through
 * onSuccessIntegrateCard, onFinishIntegrateCard and the error view's buttons. In onDestroyView the
 * presenter is disposed and its callback removed before the binding is released.
 */
package jp.zenrador.myponta.presentation.fragment;

import app.util.ErrorCodeMapper;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import javax.inject.Inject;

import jp.zenrador.myponta.presentation.activity.PontaTabDrawerActivity;

import app.res.ResourceIds;
import app.res.ColorIds;

import app.login.ErrorCode;

import app.binding.LottieStatusBinding;

import app.presenter.OlbTogoPresenter;

import app.callback.IntegrateCardView;

/**
 * Card integration screen. If no Togo parameter is stored (a finished integration clears it), the
 * content group is shown at once. Otherwise integrateCard sends it and onFinishIntegrateCard
 * reveals the content.
 */
public class CardIntegrationFragment extends BaseFragment implements IntegrateCardView {

    // Consumes the back press so the user cannot leave this screen with the back button
    private final OnBackPressedCallback mBackButtonCallback =
            new OnBackPressedCallback(true) {
                @Override
                public void handleOnBackPressed() {
                }
            };

    @Inject
    OlbTogoPresenter mPresenter;

    private LottieStatusBinding mBinding;

    @NonNull
    public static CardIntegrationFragment newInstance() {
        return new CardIntegrationFragment();
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Tied to the view lifecycle owner, so the callback is removed when the view is destroyed
        // and added again with each new view.
        requireActivity().getOnBackPressedDispatcher().addCallback(getViewLifecycleOwner(), mBackButtonCallback);
        mBinding = LottieStatusBinding.bind(view.findViewById(ResourceIds.root));
        mBinding.actionButton.setOnClickListener(v -> {
            // Inside the tab activity, that activity displays the card itself; from any other host
            // the tab activity is started and this activity finished.
            if (mActivity instanceof PontaTabDrawerActivity) {
                ((PontaTabDrawerActivity) mActivity).onCardDisplay();
            } else {
                mScreenChangeListener.onScreenChanged(PontaTabDrawerActivity.class);
                mActivity.finish();
            }
        });

        mPresenter.setView(this);
        mPresenter.setAccessCallback(this);
        // Tells the presenter whether the host is the tab activity; moveToNext branches on the
        // same check.
        mPresenter.setImportant(mActivity instanceof PontaTabDrawerActivity);

        if (mPresenter.isTogoParamBlank()) {
            mBinding.emptyGroup.setVisibility(View.GONE);
            mBinding.contentGroup.setVisibility(View.VISIBLE);
        } else {
            mPresenter.integrateCard();
        }

        return view;
    }

    @Override
    int getLayoutId() {
        return ColorIds.fragment_card_integration;
    }

    @Override
    String getToolbarTitle() {
        return null;
    }

    @Override
    int isDispToolbar() {
        return View.GONE;
    }

    @Override
    public void onDestroyView() {
        mPresenter.dispose();
        mPresenter.clearAccessCallback();
        super.onDestroyView();
        mBinding = null;
    }

    @Override
    public void errBtnRetry() {
        // Retry records the error state, hides the error view and sends the integration again.
        mPresenter.trackErrorState();
        dismissErrorView();
        mPresenter.integrateCard();
    }

    @Override
    public void errBtnDefault() {

    }

    @Override
    public void errBtnClose(ErrorCodeMapper.ResultCode code) {
        // The loading group is hidden before the result code goes to the presenter.
        mBinding.emptyGroup.setVisibility(View.GONE);
        mPresenter.handleIntegrationError(code);
    }

    @Override
    public void onResume() {
        super.onResume();
        mPresenter.trackTogoResult(getClass().getSimpleName());
    }

    @Override
    public void onSuccessIntegrateCard() {
        mPresenter.trackApiCall(getClass().getSimpleName());
    }

    @Override
    public void onFinishIntegrateCard() {
        mBinding.emptyGroup.setVisibility(View.GONE);
        mBinding.contentGroup.setVisibility(View.VISIBLE);

        // Tracked here only when the fragment is resumed; a result that arrives while paused is
        // tracked by the next onResume, which calls the same method.
        if (isResumed()) {
            mPresenter.trackTogoResult(getClass().getSimpleName());
        }
    }

    @Override
    public void moveToNext() {
        dismissErrorView();
        if (mActivity instanceof PontaTabDrawerActivity) {
            // Inside the tab activity this goes back through the back stack instead of starting a
            // new activity.
            mScreenChangeListener.onBackStack(null, true);
        } else {
            mScreenChangeListener.onScreenChanged(PontaTabDrawerActivity.class);
            mActivity.finish();
        }
    }

    @Override
    protected void setCardFrame(ErrorCodeMapper.ResultCode resultCode) {
        // After the base frame is set, the listed error codes also show their code on the error
        // view; every other code keeps the base frame unchanged.
        super.setCardFrame(resultCode);
        ErrorCode errorCodeType = mPresenter.getErrorCodeType();
        switch (errorCodeType) {
            case E174000000:
            case E175000000:
            case E176000000:
            case E177000000:
            case E178000000:
            case E157000000:
            case E158000000:
            case E159000000:
            case E160000000:
            case E161000000:
                getErrorView().setStatusCode(errorCodeType.getCode());
            default:
        }
    }
}
