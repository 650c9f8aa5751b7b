/*
 * Shows a menu screen with one help entry per HelpItemType in a vertical list; the toolbar is
 * visible and the bottom navigation hidden. The arguments from newInstance carry the drawer menu
 * id and the tag of the top screen, and the tag becomes the presenter's entry point. Tapping an
 * entry calls the presenter's openHelpPage, and the toolbar back button calls
 * moveToBackStackAndDrawMenu. The fragment serves as the presenter's contract from onCreateView
 * until onDestroyView, and moveToPontaCardWebView and moveToBackStackThenDrawMenu are the
 * callbacks it provides for that contract.
 */
package jp.zenrador.myponta.presentation.fragment;

import com.xwray.groupie.GroupieAdapter;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import javax.inject.Inject;

import app.res.ResourceIds;
import app.res.ColorIds;
import app.res.ResourceIds2;

import app.binding.CommonMenuBinding;

import app.dialog.MessageDialogFragment;

import app.ui.item.HelpItemAdapter;

import app.presenter.PontaHelpPresenter;

import app.callback.PontaCardWebView;
import app.callback.PontaStampCardView;

public class CommonMenuContentFragment extends BaseFragment
        implements PontaCardWebView {

    private static final String ARGUMENTS_KEY_DRAWER_MENU_ID = "arguments_key_menu_layout_id";

    private static final String ARGUMENTS_KEY_TOP_SCREEN_TAG = "arguments_key_top_screen_tag";

    @Inject
    PontaHelpPresenter mPresenter;

    private CommonMenuBinding mBinding;

    /**
     * Read from the arguments in onCreate; it stays 0 when there are no arguments.
     */
    private int drawerMenuId;

    @NonNull
    public static CommonMenuContentFragment newInstance(int drawerMenuId,
                                                        String topScreenTag) {
        CommonMenuContentFragment fragment = new CommonMenuContentFragment();
        Bundle arguments = new Bundle();
        arguments.putInt(ARGUMENTS_KEY_DRAWER_MENU_ID, drawerMenuId);
        arguments.putString(ARGUMENTS_KEY_TOP_SCREEN_TAG, topScreenTag);
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments the menu id stays 0 and the presenter gets no entry point.
        if (getArguments() != null) {
            drawerMenuId = getArguments().getInt(ARGUMENTS_KEY_DRAWER_MENU_ID);
            mPresenter.setEntryPoint(getArguments().getString(ARGUMENTS_KEY_TOP_SCREEN_TAG));
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        mBinding = CommonMenuBinding.bind(rootView.findViewById(ResourceIds.root));

        // The contract is cleared again in onDestroyView, before the binding is released.
        mPresenter.setContract(this);

        createListView();

        // Replaces the base toolbar back behaviour: the presenter handles the back action.
        mToolbarBackButtonListener = v -> {
            mPresenter.moveToBackStackAndDrawMenu();
        };
        setHasOptionsMenu(true);
        return rootView;
    }

    private void createListView() {
        // Despite the variable name, the adapter holds help items: one per enum constant, in
        // declaration order, and each passes its taps to openHelpPage.
        GroupieAdapter couponListAdapter = new GroupieAdapter();
        mBinding.recyclerView.setAdapter(couponListAdapter);
        mBinding.recyclerView.setLayoutManager(new LinearLayoutManager(mActivity));

        List<HelpItemAdapter> helpItemList = Arrays.stream(HelpItemAdapter.HelpItemType.values())
                .map(helpItemType -> new HelpItemAdapter(item -> mPresenter.openHelpPage(item), helpItemType))
                .collect(Collectors.toList());

        couponListAdapter.update(helpItemList);
    }

    @Override
    int getLayoutId() {
        return ColorIds.fragment_common_menu_content;
    }

    @Override
    String getToolbarTitle() {
        return getString(ResourceIds2.common_menu_title);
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

    }

    @Override
    public void onDestroyView() {
        mPresenter.clearContract();
        super.onDestroyView();
        mBinding = null;
    }

    @Override
    public void errBtnRetry() {

    }

    @Override
    public void errBtnDefault() {

    }

    @Override
    public void moveToPontaCardWebView(String url, String title) {
        PontaCardWebViewFragment webViewFragment = PontaCardWebViewFragment.newInstance(
                url,
                PontaStampCardView.ImgBackSource.PRESENT,
                title
        );
        mScreenChangeListener.onScreenChanged(webViewFragment);
    }

    @Override
    public void moveToBackStackThenDrawMenu(String tag) {
        // Pops back to the given tag first, then opens the side menu from the screen now shown.
        mScreenChangeListener.onBackStack(tag);
        mScreenChangeListener.drawSideMenu();
    }


    @Override
    public void onBackStackChanged() {
        super.onBackStackChanged();

        List<Fragment> fragments = getChildFragmentManager().getFragments();
        // Once this fragment is no longer on top and a dialog sits on top of its child fragments,
        // that last child is cast to MessageDialogFragment and dismissed. Allowing state loss
        // avoids the exception that would be thrown if state was already saved.
        if (isDialogTop(fragments) && !mIsTopFragment) {
            MessageDialogFragment dialog = (MessageDialogFragment) fragments.get(fragments.size() - 1);
            dialog.dismissAllowingStateLoss();
        }
    }
}
