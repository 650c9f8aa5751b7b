/*
 * Shows every shortcut category as a vertical list of sections, each with a label header and a
 * four-column nested grid of shortcut cards. The presenter drives the screen: onCreateView binds
 * it and asks for the shortcuts, then the presenter calls setupRecyclerView once to build all
 * sections and may call updateShortcutCategory to rebuild one section by index. Both rely on
 * mSections keeping the same order as the categories. A tap on a non-blank card is logged with its
 * category and position and then passed to the presenter, which answers through one of the moveTo
 * methods. Toolbar and system back presses both go to the presenter unless
 * isInAuAuthLoginProcess() is true.
 */
package jp.zenrador.myponta.presentation.fragment;

import com.xwray.groupie.GroupieAdapter;
import com.xwray.groupie.Section;

import analytics.ScreenOperationLogger;
import app.common.NavigationType;
import app.common.ScreenRoute;
import app.common.ShortcutItem;
import app.callback.ShortcutCategoryView;
import app.binding.RecyclerContentBinding;
import app.ui.item.LabelItem;
import app.ui.item.NestedGridAdapter;
import app.ui.item.ProductCardItem;
import app.presenter.CommonJsonUseCase;
import app.presenter.ResearchTargetPresenter;
import app.res.DimenIds;
import res.LayoutIds;
import res.StringIds;
import res.ViewIds;
import app.util.AppUtils;
import app.util.UrlLauncher;

import android.graphics.Rect;
import android.os.Bundle;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.IntStream;

public class ShortcutAllServicesFragment extends BaseFragment implements ShortcutCategoryView {
    /**
     * Injected by ShortcutAllServicesFragment_MembersInjector; it receives view and router
     * registration, loading, lifecycle and tap calls from this fragment.
     */
    CommonJsonUseCase mPresenter;
    ScreenOperationLogger mOperationLog;

    /**
     * Holds the sections in category order, so the index passed to updateShortcutCategory selects
     * the section built for that category. It is only filled by setupRecyclerView and is cleared
     * in onCreateView.
     */
    private List<Section> mSections = new ArrayList<>();

    private RecyclerContentBinding mBinding;

    @Override
    int isDispBottomNavigation() {
        // The bottom navigation is hidden on this screen, while the toolbar stays visible.
        return View.GONE;
    }

    @Override
    String getToolbarTitle() {
        return getString(StringIds.shortcut_all_services_title);
    }

    @Override
    int getLayoutId() {
        return LayoutIds.fragment_shortcut_all_services;
    }

    @Override
    int isDispToolbar() {
        return View.VISIBLE;
    }

    @Override
    public void errBtnDefault() {}

    @Override
    public void errBtnRetry() {}

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        // Because the callback is tied to the view lifecycle owner, it is removed when the view is
        // destroyed. Back presses are only intercepted while this view exists.
        requireActivity().getOnBackPressedDispatcher()
                .addCallback(getViewLifecycleOwner(), mBackButtonCallback);

        mBinding = RecyclerContentBinding.bind(rootView.findViewById(ViewIds.content_root));

        // View and router are set before loadShortcuts, so the presenter already has a target when
        // it calls setupRecyclerView.
        mPresenter.setView(this);
        mPresenter.setRouter(this);

        // The toolbar back arrow follows the same rule as mBackButtonCallback. During an au login
        // it does nothing; otherwise the presenter decides where to go.
        mToolbarBackButtonListener = view -> {
            if (isInAuAuthLoginProcess()) {
                return;
            }
            mPresenter.onBackPressed();
        };

        // Drops sections from an earlier view, so the indexes of the new load start at zero again.
        mSections.clear();
        mPresenter.loadShortcuts();

        return rootView;
    }

    @Override
    public void onDestroyView() {
        // The presenter is detached and released before the binding is dropped, so it no longer
        // calls setupRecyclerView or updateShortcutCategory against a null mBinding.
        mPresenter.detachView();
        mPresenter.release();
        super.onDestroyView();
        mBinding = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Screen logging and fetching run only while this fragment is on top and the presenter
        // reports nothing loaded. A resume after a successful load does neither.
        if (mIsTopFragment && !mPresenter.isLoaded()) {
            mPresenter.logScreenView(getClass().getSimpleName());
            mPresenter.fetchShortcuts();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Lets the presenter stop its ongoing work each time the screen stops.
        mPresenter.stop();
    }

    @Override
    public void setupRecyclerView(List<Pair<String, List<ShortcutItem>>> categories) {
        // A new adapter on every call replaces whatever the RecyclerView showed before.
        GroupieAdapter adapter = new GroupieAdapter();
        mBinding.recyclerView.setAdapter(adapter);
        mBinding.recyclerView.setLayoutManager(new LinearLayoutManager(mActivity));

        // The index i is both the section's position in mSections and the categoryIndex used for
        // tap logging.
        IntStream.range(0, categories.size()).forEach(i -> {
            String categoryName = categories.get(i).first;
            List<ShortcutItem> items = categories.get(i).second;
            Section category = new Section();
            // Only the first category hides its header label (GONE); every later category shows
            // its name.
            category.setHeader(new LabelItem(categoryName, i == 0 ? View.GONE : View.VISIBLE));

            NestedGridAdapter carouselItem = createShortcutGridItem(i, items);

            category.add(carouselItem);
            adapter.add(category);
            mSections.add(category);
        });
    }

    @Override
    public void updateShortcutCategory(int categoryIndex, List<ShortcutItem> items) {
        // categoryIndex must lie within the sections built by setupRecyclerView, otherwise get
        // throws IndexOutOfBoundsException.
        Section category = mSections.get(categoryIndex);
        category.clear();

        NestedGridAdapter carouselItem = createShortcutGridItem(categoryIndex, items);
        category.add(carouselItem);
    }

    /**
     * Helper method to create a NestedGridAdapter for shortcut items
     * @param categoryIndex Index of the category section
     * @param items List of shortcut items to display
     * @return Configured NestedGridAdapter
     */
    private NestedGridAdapter createShortcutGridItem(int categoryIndex, List<ShortcutItem> items) {
        GroupieAdapter adapter = new GroupieAdapter();
        // The usable width is the screen width less 8dp, and it is shared by four columns.
        int screenWidth = AppUtils.getScreenWidthPx(getActivity())
                - AppUtils.dpToPx(8.0F, getContext());
        int itemWidth = getResources().getDimensionPixelSize(DimenIds.shortcut_item_width);
        // Example: a usable width of 1000px and an item width of 200px leave 200px, so each item
        // gets 200 / 8 = 25px on both sides. Integer division drops any remainder.
        int margin = 0;
        // Use the fixed item width when four items fit, otherwise divide the width among four columns
        if (screenWidth > itemWidth * 4) {
            // Spread the leftover width as horizontal margins on both sides of each item
            margin = (screenWidth - itemWidth * 4)
                    / (4 * 2);
        } else {
            // Example: a usable width of 1000px and an item width of 300px do not fit four across,
            // so each item shrinks to 250px with no margin.
            itemWidth = screenWidth / 4;
        }

        for (int i = 0; i < items.size(); i++) {
            // An effectively final copy of the loop index, so each click listener logs its own
            // position.
            int finalI = i;
            adapter.add(new ProductCardItem(items.get(i), itemWidth, selectedItem -> {
                // A blank item is neither logged nor forwarded to the presenter.
                if (!selectedItem.isBlank()) {
                    // The route, category, position and item text are logged before the presenter
                    // handles the selection.
                    mOperationLog.logSelectIndexes(
                            ScreenRoute.SC_ALL_SERVICES.getRoute(), categoryIndex, finalI, selectedItem.getText());
                    mPresenter.onShortcutSelected(
                            selectedItem, getClass().getSimpleName(), getContext(), categoryIndex);
                }
            }));
        }

        // Every item gets an 8dp top offset. The 30dp bottom offset goes only to the last row, or
        // to every item when the grid has a single row.
        int topMargin = AppUtils.dpToPx(8.0F, getContext());
        int bottomMargin = AppUtils.dpToPx(30.0F, getContext());
        int finalMargin = margin;
        RecyclerView.ItemDecoration itemDecoration = new RecyclerView.ItemDecoration() {
            private boolean isOnlyFirstRow(int itemCount) {
                return itemCount <= 4;
            }

            private boolean isLastRow(int position, int itemCount) {
                // Example: 10 items give ceil(2.5) = 3 rows, so the last row starts at position 8
                // and only positions 8 and 9 get the bottom offset.
                int rowCount = (int) Math.ceil((double) itemCount / 4);
                int lastRowStartPosition = (rowCount - 1) * 4;
                return position >= lastRowStartPosition;
            }

            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view,
                                      @NonNull RecyclerView parent,
                                      @NonNull RecyclerView.State state) {
                int itemCount = parent.getAdapter().getItemCount();
                // A view without an adapter position yields -1, which is below any last-row start,
                // so it gets no bottom offset unless the grid has one row.
                int position = parent.getChildAdapterPosition(view);

                if (isOnlyFirstRow(itemCount) || isLastRow(position, itemCount)) {
                    outRect.set(finalMargin, topMargin, finalMargin, bottomMargin);
                } else {
                    outRect.set(finalMargin, topMargin, finalMargin, 0);
                }
            }
        };

        // The column count 4 must match the 4 used for the width split and in both row checks
        // above.
        return new NestedGridAdapter(adapter, 4, itemDecoration, true);
    }

    /**
     * Navigates to the Play WebView.
     * @param url URL to display
     */
    @Override
    public void moveToPlay(String url) {
        // The Play WebView replaces this fragment rather than being added through onScreenChanged.
        mScreenChangeListener.onReplaceFragment(
                PlayWebViewFragment.newInstance(url), true);
    }

    @Override
    public void moveToWebBrowser(String url) {
        UrlLauncher.openUrl(url, mActivity);
    }

    /**
     * Navigates to the Ponta Card WebView.
     * Used for displaying Ponta Stamp Card related content.
     * @param url URL for the Ponta Card service
     */
    @Override
    public void moveToPontaStampCard(String url) {
        // Opens the card WebView with SHORTCUT_ALL_SERVICES passed as the navigation type.
        // moveToPontaCardWebView below passes none.
        mScreenChangeListener.onScreenChanged(
                PontaCardWebViewFragment.newInstance(url, NavigationType.SHORTCUT_ALL_SERVICES));
    }

    @Override
    public void moveToPontaResearch(ResearchTargetPresenter.EntrySource entrySource) {
        mScreenChangeListener.onReplaceFragment(
                PontaResearchFragment.newInstance(entrySource), true);
    }

    @Override
    public void moveToCouponTrial() {
        // Opens the coupon tab, passing the fixed string "from_sc_list" to
        // CouponTabFragment.newInstance.
        mScreenChangeListener.onScreenChanged(CouponTabFragment.newInstance("from_sc_list"));
    }

    @Override
    public void moveToPontaCardWebView(String url) {
        mScreenChangeListener.onScreenChanged(PontaCardWebViewFragment.newInstance(url));
    }

    @Override
    public void moveToDailyMovie() {
        mScreenChangeListener.onReplaceFragment(DailyMovieFragment.newInstance(), true);
    }

    /**
     * Navigates back to the previous screen.
     * Implementation of required interface method from ShortcutCategoryView.
     */
    @Override
    public void moveToBack() {
        mScreenChangeListener.onBackStack(null, true);
    }

    /**
     * Shows an error message when getting the IW URL fails.
     * The message depends on the given flag.
     */
    @Override
    public void onErrorGetIWUrl(boolean isUseAu) {
        // The flag picks the message: true shows iw_url_error_au, false shows iw_url_error, both
        // as a short toast.
        if (isUseAu) {
            Toast.makeText(mActivity, getResources().getText(StringIds.iw_url_error_au), Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(mActivity, getResources().getText(StringIds.iw_url_error), Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Callback that detects back button press.
     * Disables back navigation when in the middle of an au authentication process.
     */
    private final OnBackPressedCallback mBackButtonCallback = new OnBackPressedCallback(true) {
        @Override
        public void handleOnBackPressed() {
            // Ignore back button press during au authentication process
            if (isInAuAuthLoginProcess()) {
                return;
            }

            // Outside the au login, the presenter decides the result, for example by calling
            // moveToBack.
            mPresenter.onBackPressed();
        }
    };

    /**
     * Factory method to create a new instance of this fragment.
     *
     * @return A new instance of ShortcutAllServicesFragment
     */
    public static ShortcutAllServicesFragment newInstance() {
        return new ShortcutAllServicesFragment();
    }
}
