/*
 * Shows a screen with three buttons that hand the user's choice to a PlacardPresenter. It
 * implements the LoginTopView callbacks, which open a help dialog or use mScreenChangeListener to
 * swap in one of two login screens. The presenter gets this fragment as its contract when the view
 * is created and loses it when the view is destroyed. Creating the view also marks a login as in
 * progress on the host activity.
 */
package jp.zenrador.myponta.presentation.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import app.binding.ButtonRowBinding;
import app.dialog.FullScreenDialog;
import app.callback.LoginTopView;
import app.login.LoginHelper;
import app.presenter.PlacardPresenter;
import app.res.LayoutIds;
import app.res.ResourceIds;

public class PlacardStatusSelectFragment extends BaseFragment implements LoginTopView {
    private ButtonRowBinding mBinding;
    /**
     * This class has its own presenter field, separate from the BaseFragment presenter; the
     * injector fills both.
     */
    PlacardPresenter mPresenter;

    @Override
    public void errBtnDefault() {
    }

    @Override
    public void errBtnRetry() {
    }

    @Override
    public int getLayoutId() {
        return LayoutIds.placardStatusSelect;
    }

    @Override
    public String getToolbarTitle() {
        return null;
    }

    @Override
    int isDispBottomNavigation() {
        // 8 equals View.GONE.
        return 8;
    }

    @Override
    public int isDispToolbar() {
        return 8;
    }

    public static PlacardStatusSelectFragment newInstance() {
        return new PlacardStatusSelectFragment();
    }

    @Override
    public void showWhatIsPontaIdDialog() {
        FullScreenDialog.newInstance().showDialog(getChildFragmentManager());
    }

    @Override
    public void moveToOlaLoginTop() {
        this.mScreenChangeListener.onScreenChanged(OlaLoginTopFragment.newInstance());
    }

    @Override
    public void moveToLoginTop() {
        this.mScreenChangeListener.onScreenChanged(LoginTopFragment.newInstance());
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, Bundle bundle) {
        View onCreateView = super.onCreateView(layoutInflater, viewGroup, bundle);
        // The binding wraps the contentRoot view inside the layout that the base onCreateView
        // inflated, so the base call has to come first.
        this.mBinding = ButtonRowBinding.bind(onCreateView.findViewById(ResourceIds.contentRoot));
        this.mPresenter.setContract(this);
        this.mBinding.primaryButton.setOnClickListener(view -> this.mPresenter.showLoginPlacard());
        this.mBinding.tertiaryButton.setOnClickListener(view -> this.mPresenter.showOlaLoginPlacard());
        this.mBinding.secondaryButton.setOnClickListener(view -> this.mPresenter.showPontaIdHowTo());
        LoginHelper.markLoginInProcess(this.mActivity);
        return onCreateView;
    }

    @Override
    public void onDestroyView() {
        // Clears the presenter's reference to this fragment before teardown; the binding is
        // dropped only after super.onDestroyView returns.
        this.mPresenter.clearContract();
        super.onDestroyView();
        this.mBinding = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (isOutputLogOnResume()) {
            // Reports the screen to the presenter under the simple class name, only when the base
            // class asks for resume logging.
            this.mPresenter.onPlacardSelected(getClass().getSimpleName());
        }
    }
}
