/*
 * Shows the settings menu as a RecyclerView list, built on each view creation from every
 * SettingItem.SettingType value and grouped into five sections. Each section after the first has a
 * divider header. Which items appear depends on the login state read while the list is built:
 * member information change needs either ID to be logged in, and each leave entry needs its own
 * ID. Item taps, toolbar back and the return page from the arguments all go through
 * SettingsPresenter. The presenter calls back through the SettingNavigationView methods to open a
 * web view or the system app settings, or to go back along the back stack.
 */
package jp.zenrador.myponta.presentation.fragment;

import com.xwray.groupie.GroupieAdapter;
import com.xwray.groupie.Section;
import com.xwray.groupie.GroupAdapter;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import java.util.List;

import app.binding.RecyclerPageBinding;
import app.callback.PontaStampCardView;
import app.callback.SettingNavigationView;
import app.dialog.MessageDialogFragment;
import app.ui.item.DividerItem;
import app.ui.item.SettingItem;
import app.login.LoginHelper;
import app.presenter.SettingsPresenter;
import res.Layouts;
import res.Strings;
import res.ViewIds;

public class SettingMenuFragment extends BaseFragment implements SettingNavigationView{

    /**
     * Argument key for the tag of the screen to return to, passed to the presenter in onCreate.
     */
    private static final String ARGUMENTS_KEY_TOP_SCREEN_TAG = "arguments_key_top_screen_tag";
    private RecyclerPageBinding mBinding;
    SettingsPresenter mPresenter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(getArguments() != null){
            // Without arguments, the presenter's return page is never set by this fragment.
            mPresenter.setReturnPage(getArguments().getString(ARGUMENTS_KEY_TOP_SCREEN_TAG));
        }
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        mBinding = RecyclerPageBinding.bind(rootView.findViewById(ViewIds.contentRoot));
        // The presenter is attached before the list is built, so item clicks always have a view to
        // call back.
        mPresenter.attachContract(this);
        createListView();
        // Toolbar back asks the presenter to navigate, passing true.
        mToolbarBackButtonListener = view -> mPresenter.navigateBack(true);
        setHasOptionsMenu(true);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        mPresenter.detachContract();
        super.onDestroyView();
        mBinding = null;
    }

    @Override
    int getLayoutId() {
        return Layouts.settingMenu;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void moveToPontaCardWebView(String url, String backText) {
        PontaCardWebViewFragment pontaCardWebViewFragment =
                PontaCardWebViewFragment.newInstance(
                        url, PontaStampCardView.ImgBackSource.PRESENT, backText);

        mScreenChangeListener.onScreenChanged(pontaCardWebViewFragment);
    }

    @Override
    public void moveToSetting() {
        // A package-scheme URI for this app, so the system opens this app's own details page.
        Uri uri = Uri.fromParts("package", mActivity.getPackageName(), null);
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, uri);
        startActivity(intent);
    }

    @Override
    public void errBtnRetry() {
    }

    @Override
    public void errBtnDefault() {
    }

    @Override
    public void moveToBackStack(String fragmentTag) {
        mScreenChangeListener.onBackStack(fragmentTag);
    }

    @Override
    public void moveToBackStackThenDrawMenu(String fragmentTag) {
        // Returns along the back stack first, then asks for the side menu to be drawn.
        mScreenChangeListener.onBackStack(fragmentTag);
        mScreenChangeListener.drawSideMenu();
    }

    @Override
    String getToolbarTitle() {
        return this.getString(Strings.settingMenuTitle);
    }

    @Override
    int isDispToolbar() {
        return View.VISIBLE;
    }

    @Override
    int isDispBottomNavigation() {
        return View.GONE;
    }

    private void createListView() {
        // A new adapter is created on every call, so each new view gets a freshly built list.
        GroupAdapter adapter = new GroupieAdapter();
        mBinding.recyclerView.setAdapter(adapter);

        mBinding.recyclerView.setLayoutManager(new LinearLayoutManager(mActivity));

        Section generalSection = new Section();
        Section privacySection = new Section();
        privacySection.setHeader(new DividerItem(DividerItem.SpacerSize.MIDDLE));
        Section policySection = new Section();
        policySection.setHeader(new DividerItem(DividerItem.SpacerSize.MIDDLE));
        Section licenseSection = new Section();
        licenseSection.setHeader(new DividerItem(DividerItem.SpacerSize.MIDDLE));
        Section leaveSection = new Section();
        leaveSection.setHeader(new DividerItem(DividerItem.SpacerSize.MIDDLE));
        for (SettingItem.SettingType type : SettingItem.SettingType.values()) {
            // The click passes this class's name with the type. The third argument is true only
            // when neither a Recruit ID nor an au ID is logged in.
            SettingItem item = new SettingItem(settingType
                    -> mPresenter.onSettingItemClicked(settingType, this.getClass().getName()), type, !LoginHelper.isRidOrAuLoggedIn(requireContext()));
            switch (type) {
                case NOTICE:
                case LOCATION:
                    generalSection.add(item);
                    break;
                case PONTA_MEMBER_INFORMATION_CHANGE:
                    // Shown only when either ID is logged in. The login state is read at build
                    // time, so the list changes only when the view is rebuilt.
                    if (LoginHelper.isRidOrAuLoggedIn(requireContext())) {
                        generalSection.add(item);
                    }
                    break;
                case PRIVACY_CENTER:
                    privacySection.add(item);
                    break;
                case EXTERNAL_TRANSMISSION_POLICY:
                    policySection.add(item);
                    break;
                case OPEN_SOURCE_LICENSE:
                    licenseSection.add(item);
                    break;
                case LEAVE_AUID:
                    // Each leave entry depends on its own ID, so with both IDs logged in the
                    // section holds two items.
                    if (LoginHelper.isAuLoggedIn(requireContext())) {
                        leaveSection.add(item);
                    }
                    break;
                case LEAVE_RID:
                    if (LoginHelper.isRidLoggedIn(requireContext())) {
                        leaveSection.add(item);
                    }
                    break;
                // Types not listed above never appear in any section.
                default:
                    break;
            }
        }
        // Adds the sections in this fixed order, so the screen order does not depend on the enum
        // order.
        adapter.add(generalSection);
        adapter.add(privacySection);
        adapter.add(policySection);
        adapter.add(licenseSection);
        adapter.add(leaveSection);
    }

    @Override
    public void onBackStackChanged() {
        super.onBackStackChanged();
        List<Fragment> currentFragmentList =
                getChildFragmentManager().getFragments();

        // When a dialog is on top and this fragment is not the top one, that dialog is dismissed.
        // The cast expects the last child fragment to be a MessageDialogFragment.
        // dismissAllowingStateLoss also works after the state has been saved.
        if (isDialogTop(currentFragmentList) && !mIsTopFragment) {
            ((MessageDialogFragment) currentFragmentList.get(currentFragmentList.size() -1)).dismissAllowingStateLoss();
        }
    }

    /**
     * Stores the tag, which onCreate passes to the presenter as the return page.
     */
    public static SettingMenuFragment newInstance(String topScreenTag) {
        SettingMenuFragment fragment = new SettingMenuFragment();
        Bundle bundle = new Bundle();
        bundle.putString(ARGUMENTS_KEY_TOP_SCREEN_TAG, topScreenTag);
        fragment.setArguments(bundle);
        return fragment;
    }
}
