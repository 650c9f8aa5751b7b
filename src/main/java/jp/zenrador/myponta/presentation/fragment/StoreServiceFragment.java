/*
 * Drives a shop-service list screen. It builds a Groupie list with two collapsible header groups
 * (new and recommended) and a category section headed by a filter toggle, then lets the injected
 * presenter fill them through updateNews, updateRecommend, updateCategorySection, addCitySearch
 * and addAuPay. The header groups and the category maps are created in onCreateView, and the
 * presenter callbacks add into them, so they must exist before any data arrives. onResume asks the
 * presenter to load until onFinishApi records a first success, and onDestroyView detaches the
 * presenter and clears that flag. Taps on list items are handed to the presenter, which opens the
 * link and records an analytics event.
 */
package jp.zenrador.myponta.presentation.fragment;

import app.util.Analytics;
import app.util.AppUtils;
import app.util.ErrorCodeMapper;
import app.util.UrlLauncher;

import com.xwray.groupie.ExpandableGroup;
import com.xwray.groupie.GroupieAdapter;
import com.xwray.groupie.Section;

import databinding.StoreServiceBinding;

import app.ui.item.AupayItem;
import app.ui.item.CollapsibleItem;
import app.ui.item.DividerItem;
import app.ui.item.NestedGridItem;
import app.ui.item.ServiceCategoryItem;
import app.ui.item.ServiceListItem2;
import app.ui.item.TextClickItem;
import app.ui.item.ToggleItem;
import app.ui.item.VisibilityItem;

import app.presenter.ShopServicePresenter;

import app.callback.NewsAndRecommendView;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.inject.Inject;

import jp.zenrador.myponta.R;
import jp.zenrador.myponta.data.entity.apientity.ServiceAllListItem;
import jp.zenrador.myponta.data.entity.settingjson.AupayPontaup;

public class StoreServiceFragment extends BaseFragment implements NewsAndRecommendView {
    @Inject
    ShopServicePresenter mPresenter;

    /**
     * Argument key whose value onCreate passes to the presenter as the analytics referrer.
     */
    private static final String KEY_LOG_EVENT_DETAIL = "log_event_detail";
    /**
     * トップ画面判定タグ
     */
    private static final String TOPSCREEN = "top_screen_tag";

    private StoreServiceBinding mBinding;
    private GroupieAdapter mGroupieAdapter;
    /**
     * Set by onFinishApi and reset in onDestroyView; while it is true, onResume does not call load
     * again.
     */
    private boolean mIsFirstRequestSuccessed = false;


    /**
     * Enabled from construction; it is registered per view in onCreateView. A back press is
     * ignored while isInAuAuthLoginProcess() is true; otherwise navigation is left to the
     * presenter.
     */
    private final OnBackPressedCallback mBackButtonCallback = new OnBackPressedCallback(true) {
        @Override
        public void handleOnBackPressed() {
            if(isInAuAuthLoginProcess()) return;
            mPresenter.goBack();
        }
    };

    /**
     * Variant without the top-screen tag, so onCreate leaves the presenter's back-stack title
     * unset.
     */
    public static StoreServiceFragment newInstance(String logEventDetail) {
        StoreServiceFragment fragment = new StoreServiceFragment();
        Bundle arguments = new Bundle();
        arguments.putString(KEY_LOG_EVENT_DETAIL, logEventDetail);
        fragment.setArguments(arguments);
        return fragment;
    }

    public static StoreServiceFragment newInstance(String topbackStackTitle, String logEventDetail){
        StoreServiceFragment fragment = new StoreServiceFragment();
        Bundle arguments = new Bundle();
        //トップ画面判定タグ
        arguments.putString(TOPSCREEN, topbackStackTitle);
        arguments.putString(KEY_LOG_EVENT_DETAIL, logEventDetail);
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        // Assumes arguments were set, as both newInstance methods do.
        String topBackStackTitle = arguments.getString(TOPSCREEN);
        String logEventDetail = arguments.getString(KEY_LOG_EVENT_DETAIL);
        // Blank or missing values are skipped, so the presenter is only given non-blank titles and
        // referrers.
        if(!AppUtils.isBlank(topBackStackTitle)){
            //BackStackにタグ情報をセットする
            mPresenter.setBackStackTitle(topBackStackTitle);
        }
        if (!AppUtils.isBlank(logEventDetail)) {
            // アナリティクス用のイベント詳細情報
            mPresenter.setReferrer(logEventDetail);
        }
    }
    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // The base class inflates getLayoutId(), and the binding is attached to the content_root
        // view inside that layout.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Registering with the view lifecycle owner drops the callback when this view is
        // destroyed; onDestroyView also removes it explicitly.
        requireActivity().getOnBackPressedDispatcher().addCallback(getViewLifecycleOwner(), mBackButtonCallback);
        mBinding = StoreServiceBinding.bind(view.findViewById(R.id.content_root));
        mPresenter.setView(this);
        mPresenter.setAccessCallback(this);
        // The toolbar back button follows the same rule as the system back callback.
        mToolbarBackButtonListener = retView -> {
            if(isInAuAuthLoginProcess()) return;
            mPresenter.goBack();
        };
        // Each new view gets a new adapter, while the sections are fields that outlive it; that is
        // why both create methods clear their section before adding it again.
        mGroupieAdapter = new GroupieAdapter();
        mBinding.recyclerView.setAdapter(mGroupieAdapter);
        mBinding.recyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        mBinding.recyclerView.setNestedScrollingEnabled(false);
        // The order sets the list order: new/recommended first, then the category section. Items
        // added later by addCitySearch and addAuPay go after both.
        createNewsAndRecommendSectionHeaders();
        createCategorySectionHeaders();
        setHasOptionsMenu(true);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs only for the top fragment when the presenter has no valid target. Tracking happens
        // on every such resume, but load happens only until the first success.
        if (mIsTopFragment && !mPresenter.hasValidTarget()) {
            if (!mIsFirstRequestSuccessed) {
                mPresenter.load();
            }
            mPresenter.trackStoreService(getClass().getSimpleName());
        }
    }

    @Override
    public void onDestroyView() {
        // The flag is reset here, so a view recreated later loads again on its first resume.
        mPresenter.detach();
        mBackButtonCallback.remove();
        mIsFirstRequestSuccessed = false;
        super.onDestroyView();
        // Cleared after super, so posted skeleton runnables that run later see null and skip.
        mBinding = null;
    }

    @Override
    int getLayoutId() {
        return R.layout.fragment_store;
    }

    @Override
    String getToolbarTitle() {
        return getString(R.string.shop_service);
    }

    @Override
    int isDispBottomNavigation() {
        return View.GONE;
    }

    @Override
    int isDispToolbar() {
        return View.VISIBLE;
    }

    /**
     * Filled by updateNews and updateRecommend; hideNews removes the new group from its section.
     */
    ExpandableGroup mNewExpandableGroup;
    ExpandableGroup mRecommendeExpandableGroup;
    private CollapsibleItem mNewHeaderItem;
    private CollapsibleItem mRecommendHeaderItem;
    private Section mNewAndRecommendSection = new Section();
    private Section mCategorySection = new Section();
    /**
     * Holds the spacer placed after each category's group. A spacer is hidden while its category
     * and the next one are both selected, which joins the two groups visually.
     */
    private Map<ServiceAllListItem.ServiceCategory,VisibilityItem> mCategoryDividerMap = new HashMap<>();
    /**
     * A LinkedHashMap keeps insertion order, which is enum declaration order. This lets
     * updateCategorySection rebuild the groups in the same order as createCategorySectionHeaders.
     */
    private Map<ServiceAllListItem.ServiceCategory, ServiceCategoryItem> mCategoryHeaderItemMap = new LinkedHashMap<>();

    private void createNewsAndRecommendSectionHeaders() {
        mNewAndRecommendSection.clear();
        // On a click, the new header toggles with false. If it is now deselected, the recommended
        // header's detail is hidden; if it is selected while the recommended header is not, that
        // detail is shown.
        mNewHeaderItem = new CollapsibleItem(() ->{
            mNewHeaderItem.toggle(false);
                if (!mNewHeaderItem.isSelected()){
                    mRecommendHeaderItem.hideDetail();
                } else if (mNewHeaderItem.isSelected() && !mRecommendHeaderItem.isSelected()){
                    mRecommendHeaderItem.showDetail();
                }
            },
                mActivity.getString(R.string.shop_service_new_section_header),
                R.drawable.shop_service_new_header);
        mNewExpandableGroup = new ExpandableGroup(mNewHeaderItem);
        mNewAndRecommendSection.add(mNewExpandableGroup);
        mRecommendHeaderItem = new CollapsibleItem(
                () -> {
                    // The recommended header toggles using the new header's selection. The footer
                    // is then swapped: a MAX spacer while recommended is deselected, a MIN spacer
                    // while it is selected.
                    mRecommendHeaderItem.toggle(mNewHeaderItem.isSelected());
                    mNewAndRecommendSection.removeFooter();
                    mNewAndRecommendSection.setFooter(
                            new DividerItem(!mRecommendHeaderItem.isSelected()
                                    ? DividerItem.SpacerSize.MAX : DividerItem.SpacerSize.MIN));
                },
                mActivity.getString(R.string.shop_service_update_section_header),
                R.drawable.shop_service_recommend_header);
        mRecommendeExpandableGroup = new ExpandableGroup(mRecommendHeaderItem);
        mNewAndRecommendSection.add(mRecommendeExpandableGroup);

        // Starting footer, used until the recommended header is clicked.
        mNewAndRecommendSection.setFooter(new DividerItem(DividerItem.SpacerSize.MIN));
        mGroupieAdapter.add(mNewAndRecommendSection);
    }

    private void createCategorySectionHeaders() {
        mCategorySection.clear();
        // Passes the switch state straight to the presenter's category filter.
        ToggleItem filterSwitchItem = new ToggleItem((view, checked) -> {
            mPresenter.filterCategory(checked);
        });
        mCategorySection.setHeader(filterSwitchItem);
        mGroupieAdapter.add(mCategorySection);

        // Adds one expandable group, followed by one visibility spacer, for each category, in
        // values() order.
        for(ServiceAllListItem.ServiceCategory category: ServiceAllListItem.ServiceCategory.values()){
            ServiceCategoryItem headerItem = new ServiceCategoryItem
                    (view -> {
                        ServiceCategoryItem currentHeaderItem = mCategoryHeaderItemMap.get(category);
                        ServiceCategoryItem nextHeaderItem = mCategoryHeaderItemMap.get(category.getNext());
                        // The null checks below cover a neighbour that has no header in the map.
                        ServiceCategoryItem beforeHeaderItem = mCategoryHeaderItemMap.get(category.getBefore());

                        currentHeaderItem.toggleSelection();
                        if(currentHeaderItem.isSelected()) {
                            if(beforeHeaderItem != null) {
                                if(beforeHeaderItem.isSelected()) {
                                    // The spacer is looked up at click time, so it finds the
                                    // spacers that updateCategorySection put in the map.
                                    mCategoryDividerMap.get(category.getBefore()).setVisibilityState(View.GONE);
                                    currentHeaderItem.setExpanded(true);
                                }
                            }
                            if(nextHeaderItem != null) {
                                if(nextHeaderItem.isSelected()) {
                                    mCategoryDividerMap.get(category).setVisibilityState(View.GONE);
                                    nextHeaderItem.setExpanded(true);
                                }
                            }
                        } else if(!currentHeaderItem.isSelected()) {
                            if(beforeHeaderItem != null) {
                                if(beforeHeaderItem.isSelected()) {
                                    mCategoryDividerMap.get(category.getBefore()).setVisibilityState(View.VISIBLE);
                                    currentHeaderItem.setExpanded(false);
                                }
                            }
                            if(nextHeaderItem != null) {
                                if(nextHeaderItem.isSelected()) {
                                    mCategoryDividerMap.get(category).setVisibilityState(View.VISIBLE);
                                    nextHeaderItem.setExpanded(false);
                                }
                            }
                        }

                        // Extra rule for ELECTRICITY_GAS: the section footer is removed on every
                        // click. It is restored as a MIDDLE spacer, with this category's spacer
                        // shown, only when the category is deselected; when it is selected, its
                        // spacer is hidden and the section has no footer.
                        if(category == ServiceAllListItem.ServiceCategory.ELECTRICITY_GAS) {
                            VisibilityItem nextDividerItem = mCategoryDividerMap.get(category);
                            mCategorySection.removeFooter();

                            if(!currentHeaderItem.isSelected()) {
                                nextDividerItem.setVisibilityState(View.VISIBLE);
                                mCategorySection.setFooter(new DividerItem(DividerItem.SpacerSize.MIDDLE));
                            } else {
                                nextDividerItem.setVisibilityState(View.GONE);
                            }
                        }
                    }, category);

            ExpandableGroup expandableGroup = new ExpandableGroup(headerItem);
            // Until updateCategorySection rebuilds the groups, each holds only a MIN spacer.
            expandableGroup.add(new DividerItem(DividerItem.SpacerSize.MIN));
            mCategoryHeaderItemMap.put(category, headerItem);
            mCategorySection.add(expandableGroup);

            VisibilityItem dividerItem = new VisibilityItem();
            mCategoryDividerMap.put(category,dividerItem);
            mCategorySection.add(dividerItem);
        }
        mCategorySection.removeFooter();
        mCategorySection.setFooter(new DividerItem(DividerItem.SpacerSize.MIDDLE));
    }

    @Override
    public void hideNews() {
        // Removes the whole new group, header included.
        mNewAndRecommendSection.remove(mNewExpandableGroup);
    }

    @Override
    public void updateNews(@NonNull List<ServiceAllListItem> items) {
        // Each item becomes a ServiceListItem2 in a separate adapter, shown as a two-column nested
        // grid. Calling this again appends another grid instead of replacing the first.
        GroupieAdapter adapter = new GroupieAdapter();
        adapter.addAll(items.stream()
                .map(item -> new ServiceListItem2(url -> {
                    mPresenter.openLinkWithTracking(url);
                    mPresenter.trackOpenUrl(
                            getClass().getName(),
                            Analytics.EventDetailType.FROM_SHOP_NEW,
                            url);
                }, item)).collect(Collectors.toList()));
        NestedGridItem outerItem = new NestedGridItem(adapter, 2);
        mNewExpandableGroup.add(outerItem);
    }

    @Override
    public void updateRecommend(@NonNull List<ServiceAllListItem> items) {
        GroupieAdapter adapter = new GroupieAdapter();
        adapter.addAll(items.stream()
                .map( item -> new ServiceListItem2(url -> {
                    mPresenter.openLinkWithTracking(url);
                    mPresenter.trackOpenUrl(
                            getClass().getName(),
                            Analytics.EventDetailType.FROM_SHOP_RECOMMEND,
                            url);
                }, item)).collect(Collectors.toList()));
        NestedGridItem outerItem = new NestedGridItem(adapter, 2);
        mRecommendeExpandableGroup.add(outerItem);
    }

    @Override
    public void updateCategorySection(@NonNull List<ServiceAllListItem> items) {
        // Rebuilds every category group from the full list. The header items from the map are
        // reused, while the groups and spacers are new.
        mCategorySection.clear();

        for(Map.Entry<ServiceAllListItem.ServiceCategory, ServiceCategoryItem>
                entry : mCategoryHeaderItemMap.entrySet()) {

            ServiceAllListItem.ServiceCategory currentCategory = entry.getKey();
            ServiceCategoryItem headerItem = entry.getValue();
            ExpandableGroup expandableGroup = new ExpandableGroup(headerItem);

            GroupieAdapter adapter = new GroupieAdapter();
            // Each category scans the whole list, so the work is categories × items.
            adapter.addAll(items.stream()
                    .filter(item -> item.getCategory() == currentCategory)
                    .map(item -> new ServiceListItem2(url -> {
                        mPresenter.openLinkWithTracking(url);
                        mPresenter.trackOpenUrl(
                                getClass().getName(),
                                Analytics.EventDetailType.FROM_SHOP_CATEGORY,
                                url);
                    }, item))
                    .collect(Collectors.toList()));
            NestedGridItem outerItem = new NestedGridItem(adapter, 2);
            expandableGroup.add(outerItem);

            expandableGroup.add(new DividerItem(DividerItem.SpacerSize.MIN));
            mCategorySection.add(expandableGroup);

            // A category with no matching items is disabled. For example, if the list holds no
            // items of category X, anyMatch gives false and X's header is disabled, with an empty
            // grid.
            headerItem.setEnabledState(items.stream().anyMatch(item -> item.getCategory() == currentCategory));

            VisibilityItem dividerItem = new VisibilityItem();
            // Replacing the map entry lets the click handlers find this new spacer instead of the
            // one that was just cleared.
            mCategoryDividerMap.put(currentCategory,dividerItem);
            mCategorySection.add(dividerItem);
        }
        mCategorySection.removeFooter();
        mCategorySection.setFooter(new DividerItem(DividerItem.SpacerSize.MIDDLE));
    }

    @Override
    public void addCitySearch(@NonNull String url) {
        // Appended after the sections; each call adds one more row.
        mGroupieAdapter.add(new TextClickItem(
                getString(R.string.search_by_city),
                uri->{
                    mPresenter.openInBrowser(uri);
                    mPresenter.openShopInTown(getClass().getName());
                },
            url));
    }

    @Override
    public void addAuPay(@NonNull AupayPontaup aupay) {
        // Both presenter calls get the tapped item's URL.
        mGroupieAdapter.add(new AupayItem(aupay, item -> {
            mPresenter.openAupayPontaup(item.getUrl());
            mPresenter.openLink(item.getUrl());
        }));
    }

    @Override
    protected void showErrorView(ErrorCodeMapper.ResultCode resultCode) {
        super.showErrorView(resultCode);
        // After the base error view is shown, the toolbar is set up again on the main thread with
        // this fragment's settings and back listener.
        AppUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                mScreenChangeListener.onToolBarSet(isDispToolbar(), isDispBottomNavigation(), getToolbarTitle(),
                        getToolbarTitleImage(), mToolbarBackButtonListener, shouldHideToolbarBackButton());
            }
        });
    }

    /**
     * After the first success, later resumes of the same view no longer reload. errBtnRetry still calls load
     * directly.
     */
    @Override
    public void onFinishApi() {
        mIsFirstRequestSuccessed = true;
    }

    @Override
    public void showSkeletonScreen() {
        // The null check covers a runnable that runs after onDestroyView has cleared the binding.
        AppUtils.runOnMainThread(() -> {
            if (mBinding != null) {
                mBinding.skeletonView.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    public void hideSkeletonScreen() {
        AppUtils.runOnMainThread(() -> {
            if (mBinding != null) {
                // INVISIBLE hides the skeleton but keeps its layout space, unlike GONE.
                mBinding.skeletonView.setVisibility(View.INVISIBLE);
            }
        });
    }

    @Override
    public void moveToWebBrowser(String url) {
        UrlLauncher.openUrl(url, mActivity);
    }

    @Override
    public void moveToPontaCardWebView(String url) {
        // Adds a web-view fragment for the URL through the screen-change listener.
        mScreenChangeListener.onAddFragment(PontaCardWebViewFragment.newInstance(url));
    }

    @Override
    public void errBtnRetry() {
        // Reloads directly, whatever the first-success flag says.
        mPresenter.load();
    }

    @Override
    public void errBtnDefault() {
    }

    @Override
    public void moveToBackStack(String s) {
        //back stackの内容に応じた画面へ遷移する
        mScreenChangeListener.onBackStack(s,true);
    }

    @Override
    public void moveToBackStackThenDrawMenu(String s){
        // Returns to the back-stack entry first, then opens the side menu.
        mScreenChangeListener.onBackStack(s);
        mScreenChangeListener.drawSideMenu();
    }
}
