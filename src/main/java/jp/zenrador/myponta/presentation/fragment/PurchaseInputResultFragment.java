/*
 * Shows a point total once a purchase input is done and lets the user close the screen.
 * newInstance packs a top-screen tag and an int point into the arguments, and onCreate passes them
 * to the PointPresenter. onCreateView binds the layout, registers this view as the presenter
 * contract and asks the presenter to format the point, which returns through showPoint. The back
 * press, the toolbar close item and the close button all call mPresenter.navigateBack().
 * onDestroyView detaches the contract before the binding is released.
 */
package jp.zenrador.myponta.presentation.fragment;

import app.util.ErrorCodeMapper;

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

import jp.zenrador.myponta.R;

import app.common.Screen;

import app.binding.PurchaseInputResultBinding;

import app.presenter.PointPresenter;

import app.callback.PointView2;

public class PurchaseInputResultFragment extends BaseFragment implements PointView2 {

    private PurchaseInputResultBinding mBinding;
    /**
     * Built enabled (true) and registered per view in onCreateView, so it only intercepts back
     * presses while the view exists.
     */
    private final OnBackPressedCallback mBackButtonCallback = new OnBackPressedCallback(true) {

        @Override
        public void handleOnBackPressed() {
            mPresenter.navigateBack();
        }
    };

    /**
     * Argument keys shared by newInstance and onCreate; both sides must use the same strings.
     */
    private static final String ARGUMENTS_KEY_TOP_SCREEN_TAG = "arguments_key_top_screen_tag";
    private static final String ARGUMENTS_KEY_POINT = "arguments_key_point";

    /**
     * This subclass field, typed PointPresenter, is what every mPresenter reference in this class
     * resolves to; it is filled by its members injector.
     */
    PointPresenter mPresenter;

    /*******************************************************************
     * public methods
     *******************************************************************/

    public static PurchaseInputResultFragment newInstance(String topScreenTag, int point) {

        // Callers must use this factory rather than the constructor, because onCreate reads the
        // tag and point only from the arguments set here.
        PurchaseInputResultFragment fragment = new PurchaseInputResultFragment();
        Bundle bundle = new Bundle();

        bundle.putString(ARGUMENTS_KEY_TOP_SCREEN_TAG, topScreenTag);
        bundle.putInt(ARGUMENTS_KEY_POINT, point);

        fragment.setArguments(bundle);

        return fragment;
    }

    /*******************************************************************
     * overrides
     *******************************************************************/

    // BaseFragment
    @Override
    int getLayoutId() {
        return R.layout.fragment_purchase_input_result;
    }

    @Override
    int isDispToolbar() {
        // The toolbar is shown and the bottom navigation hidden while this screen is displayed.
        return View.VISIBLE;
    }

    @Override
    int isDispBottomNavigation() {
        return View.GONE;
    }

    @Override
    String getToolbarTitle() {
        // Returns no title, so the toolbar text comes from whatever the base class does with null.
        return null;
    }

    @Override
    public void moveToBackStack(String fragmentTag) {
        // Forwards the tag it is given together with true to the screen change listener.
        mScreenChangeListener.onBackStack(fragmentTag, true);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle arguments = getArguments();
        // With no arguments the presenter gets neither a back-stack target nor a point;
        // Bundle.getInt returns 0 if only the point key is missing.
        if (arguments != null) {
            mPresenter.setBackStackTarget(arguments.getString(ARGUMENTS_KEY_TOP_SCREEN_TAG));
            mPresenter.setPoint(arguments.getInt(ARGUMENTS_KEY_POINT));
        }
    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        inflater.inflate(R.menu.menu_close, menu);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);

        // Using the view lifecycle owner removes the callback when the view is destroyed, so a
        // recreated view does not stack a second registration.
        requireActivity().getOnBackPressedDispatcher().addCallback(getViewLifecycleOwner(), mBackButtonCallback);

        // Binds only the fragment_content child of the view that the base class inflated.
        mBinding = PurchaseInputResultBinding.bind(view.findViewById(R.id.fragment_content));
        mPresenter.setContract(this);

        // ヘッダ
        setHasOptionsMenu(true);

        // Must come after the binding and the contract are set, because the formatted result is
        // written through showPoint into mBinding.pointText.
        mPresenter.showFormattedPoint();

        // 閉じるボタンのクリック処理
        mBinding.closeButton.setOnClickListener(v ->  mPresenter.navigateBack());

        return view;
    }

    @Override
    public void onDestroyView() {
        // The contract is cleared before mBinding is set to null, so that presenter calls after
        // this point cannot reach showPoint.
        mPresenter.clearContract();
        super.onDestroyView();
        mBinding = null;
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        int id = item.getItemId();

        switch (id) {
            case R.id.menu_close:
                //閉じるボタンをタップ
                mPresenter.navigateBack();
                return true;
            default:
                break;
        }
        // Any item other than close falls through to the default handling.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Screen view logging on resume happens only when the base class reports that it should.
        if (isOutputLogOnResume()) {
            mScreenLog.logScreen(Screen.PURCHASE_INPUT_RESULT.getScreenInfo());
        }
    }

    /*******************************************************************
     * タップ時の挙動
     *******************************************************************/
    @Override
    public void errBtnRetry() {
    }

    @Override
    public void errBtnClose(ErrorCodeMapper.ResultCode resultCode) {
    }

    @Override
    public void errBtnDefault() {
    }

    @Override
    public void showPoint(String point) {
        // Receives the already formatted point string from the presenter; it assumes the view and
        // binding exist.
        mBinding.pointText.setText(point);
    }

}
