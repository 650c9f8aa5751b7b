/*
 * Shows a month-by-month rank history as a RecyclerView list built from three Groupie sections: a
 * month selector, a plan badge with point rows, and the achieved services. The arguments carry
 * either a list of RankData or a target date string, and onCreate hands both to
 * RankHistoryPresenter; a saved index restores the chosen month. The presenter triggers rendering
 * through showHistoryView. Choosing another month in the dialog updates the selected index and
 * refills the sections through updateScreen. Rank inquiry callbacks toggle
 * mIsProcessingRankInquiry, which onResume reads.
 */
package jp.zenrador.myponta.presentation.fragment;

import app.util.ErrorCodeMapper;
import app.util.AppUtils;

import com.xwray.groupie.GroupieAdapter;
import com.xwray.groupie.Section;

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
import androidx.recyclerview.widget.LinearLayoutManager;

import java.util.ArrayList;

import jp.zenrador.myponta.R;

import app.common.AchievedServiceItemData;
import app.common.RankData;

import app.binding.RankHistoryBinding;

import app.dialog.SingleChoiceDialogFragment;

import app.ui.item.EmptySpacerAdapter;
import app.ui.item.LabeledTextAdapter;
import app.ui.item.LabeledTextPairAdapter;
import app.ui.item.LargeSpacerAdapter;
import app.ui.item.PlanBadgeAdapter;
import app.ui.item.SelectableItemAdapter;
import app.ui.item.SmallSpacerAdapter;
import app.ui.item.DividerItem;

import app.callback.RankInquiryView;

import app.presenter.RankHistoryPresenter;

public class RankHistoryFragment extends BaseFragment implements RankInquiryView{
    /**
     * Argument keys and the saved-state key; newInstance, onCreate and onSaveInstanceState must
     * use the same strings.
     */
    private static final String ARGUMENTS_KEY_DISPLAY_ITEMS = "arguments_key_display_items";
    private static final String ARGUMENTS_KEY_YEAR_AND_MONTH = "arguments_key_year_and_month";
    private static final String KEY_CURRENT_DISPLAY_ITEM_INDEX = "key_current_display_item_index";

    /**
     * The adapter and sections are created fresh in each onCreateView; after showHistoryView adds
     * them, updates change the sections in place.
     */
    private RankHistoryBinding mBinding;
    private GroupieAdapter mGroupieAdapter;
    private Section mDisplayMonthSection;
    private Section mRankBadgeSection;
    private Section mAchievedServiceSection;

    /**
     * Set to true by onStartRankInquiryProcess and to false by onFinishRankInquiryProcess.
     */
    private boolean mIsProcessingRankInquiry;

    private final OnBackPressedCallback mBackButtonCallback = new OnBackPressedCallback(true) {

        @Override
        public void handleOnBackPressed() {
            // A hardware back press asks the presenter to move back, while the toolbar close item
            // calls onClose instead.
            mPresenter.moveBack();
        }
    };

    RankHistoryPresenter mPresenter;

    /*******************************************************************
     * public methods
     *******************************************************************/

    public static RankHistoryFragment newInstance(ArrayList<RankData> displayItems) {
        // Only the list key is set, so onCreate reads null for the date string.
        RankHistoryFragment fragment = new RankHistoryFragment();
        Bundle bundle = new Bundle();

        bundle.putSerializable(ARGUMENTS_KEY_DISPLAY_ITEMS, displayItems);

        fragment.setArguments(bundle);

        return fragment;
    }

    public static RankHistoryFragment newInstance(String targetDate) {
        // Only the date key is set, so onCreate reads null for the item list and passes that null
        // to the presenter.
        RankHistoryFragment fragment = new RankHistoryFragment();
        Bundle bundle = new Bundle();

        bundle.putString(ARGUMENTS_KEY_YEAR_AND_MONTH, targetDate);

        fragment.setArguments(bundle);

        return fragment;
    }

    /*******************************************************************
     * overrides
     *******************************************************************/

    // BaseFragment
    @Override
    int getLayoutId() {
        return R.layout.fragment_rank_history;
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
    boolean shouldHideToolbarBackButton() {
        // The toolbar back button is hidden on this screen; showErrorView re-applies this setting.
        return true;
    }

    @Override
    String getToolbarTitle() {
        return getString(R.string.rank_toolbar_name_txt);
    }

    @Override
    public void moveToBackStack() {
        // Pops the back stack with no target tag.
        mScreenChangeListener.onBackStack(null, true);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle arguments = getArguments();
        if (arguments != null) {
            // Unchecked cast of the serialized list; it yields null when the fragment was built
            // with the date-string factory.
            mPresenter.setRankHistoryItems((ArrayList<RankData>) arguments.getSerializable(ARGUMENTS_KEY_DISPLAY_ITEMS));
            mPresenter.setTargetPid(arguments.getString(ARGUMENTS_KEY_YEAR_AND_MONTH));
        }

        if (savedInstanceState != null) {
            // Restores the month index that onSaveInstanceState stored; it runs after the items
            // are set, so it selects within that list.
            mPresenter.setSelectedIndex(savedInstanceState.getInt(KEY_CURRENT_DISPLAY_ITEM_INDEX));
        }
    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        // The close menu is added only while this fragment is on top.
        if (!mIsTopFragment) {
            return;
        }

        inflater.inflate(R.menu.menu_close, menu);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        mBinding = RankHistoryBinding.bind(view.findViewById(R.id.fragment_content));
        // Registers this fragment both as the view contract and as the access listener; the
        // listener is removed again in onDestroyView.
        mPresenter.setContract(this);
        mPresenter.setAccessListener(this);

        requireActivity().getOnBackPressedDispatcher().addCallback(getViewLifecycleOwner(), mBackButtonCallback);

        // A new adapter and three new sections are built each time the view is created, so nothing
        // from an earlier view is reused.
        mGroupieAdapter = new GroupieAdapter();

        mBinding.recyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        mBinding.recyclerView.setAdapter(mGroupieAdapter);

        mDisplayMonthSection = new Section();
        mRankBadgeSection = new Section();
        mAchievedServiceSection = new Section();

        // ヘッダ
        setHasOptionsMenu(true);
        // The second argument is true only on a first creation, not when restoring from saved
        // state.
        mPresenter.handleNotification(checkTopFragment(), savedInstanceState == null);
        mPresenter.showHistory();

        return view;
    }

    @Override
    public void onDestroyView() {
        // The access listener is cleared and the presenter is torn down before the base class
        // destroys the view and the binding is released.
        mPresenter.clearAccessListener();
        mPresenter.onDestroy();
        super.onDestroyView();
        mBinding = null;
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        int id = item.getItemId();

        switch (id) {
            case R.id.menu_close:
                // The toolbar close item calls onClose, which differs from the moveBack used for
                // the back button.
                mPresenter.onClose();
                return true;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs only when this fragment is on top and isDialogTop is false for the child manager.
        // With no valid target, it calls onStartAccess again if an inquiry was still running. It
        // then logs the screen entry through the presenter unless an error screen is shown.
        if (mIsTopFragment && !isDialogTop(getChildFragmentManager().getFragments())) {
            if (!mPresenter.hasValidTarget()) {
                if (mIsProcessingRankInquiry) {
                    onStartAccess(true);
                }
                if (mErrorScreen == null) {
                    mPresenter.trackScreenEntry();
                }
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the selected month index so that onCreate can restore the same month after
        // recreation.
        outState.putInt(KEY_CURRENT_DISPLAY_ITEM_INDEX, mPresenter.getSelectedIndex());
    }

    @Override
    protected void showErrorView(ErrorCodeMapper.ResultCode resultCode) {
        super.showErrorView(resultCode);
        // After the base class shows its error view, the toolbar is set again on the main thread
        // from this fragment's overrides, which keeps the title and the hidden back button.
        AppUtils.runOnMainThread(() -> mScreenChangeListener.onToolBarSet(isDispToolbar(), isDispBottomNavigation(), getToolbarTitle(), getToolbarTitleImage(), mToolbarBackButtonListener, shouldHideToolbarBackButton()));
    }
    // ====================================================
    //
    //                      カード表示
    //
    // ====================================================

    @Override
    public void showHistoryView() {
        // Appends the sections in display order: month selector, badge section with a large spacer
        // footer, then services with a small spacer header. updateScreen later refills these
        // sections without adding them again.
        updateDisplayMonth();
        mGroupieAdapter.add(mDisplayMonthSection);

        updateRankBadgeArea();
        mRankBadgeSection.setFooter(new LargeSpacerAdapter());
        mGroupieAdapter.add(mRankBadgeSection);

        mAchievedServiceSection.setHeader(new SmallSpacerAdapter());
        updateAchievedService();
        mGroupieAdapter.add(mAchievedServiceSection);
    }

    private void updateDisplayMonth() {
        // Clears the section and adds one selector row that shows the selected item's month;
        // tapping it opens the choice dialog.
        mDisplayMonthSection.clear();

        mDisplayMonthSection.add(new SelectableItemAdapter(
                mPresenter.getSelectedItem().getDisplayMonth(),
                item -> showDisplayMonthDialog(item)
        ));

    }

    private void showDisplayMonthDialog(SelectableItemAdapter item) {
        SingleChoiceDialogFragment dialog = SingleChoiceDialogFragment.newInstance(
                mPresenter.getDisplayNames(),
                mPresenter.getSelectedIndex()
        );

        // Example: with index 2 selected, picking 0 sets index 0 and posts updateScreen; picking 2
        // again only unchecks the row. In both cases the dialog is then dismissed.
        dialog.setItemListener((dialogInterface, selectedIndex) -> {
            if (mPresenter.getSelectedIndex() != selectedIndex) {
                mPresenter.setSelectedIndex(selectedIndex);
                // Posted through mHandler so that the rebuild runs after this listener returns
                // rather than inside the dialog callback.
                mHandler.post(() -> updateScreen());
            } else {
                // 同じ月が選択された場合は、選択状態を解除
                item.updateCheckState(false);
            }

            dialogInterface.dismiss();
        });

        // A cancelled dialog also unchecks the selector row, since the selection did not change.
        dialog.setCancelListener(dialogInterface -> {
            item.updateCheckState(false);
        });

        dialog.showDialog(getChildFragmentManager());
    }

    private void updateRankBadgeArea() {
        // The plan badge is the section header, so the old header is removed before a new one is
        // set for the selected item.
        mRankBadgeSection.removeHeader();
        mRankBadgeSection.clear();

        RankData item = mPresenter.getSelectedItem();

        mRankBadgeSection.setHeader(new PlanBadgeAdapter(item.getPlanName(), item.getPlanColor()));

        // Two label pairs: the current rank with this month's points, and the next rank with next
        // month's points.
        mRankBadgeSection.add(new LabeledTextPairAdapter(getString(R.string.rank_rank_position_txt), item.getCurrentPointValue(), getString(R.string.rank_this_month_point_txt)));
        mRankBadgeSection.add(new LabeledTextPairAdapter(getString(R.string.rank_next_rank_txt), item.getNextPointValue(), getString(R.string.rank_next_month_point_txt)));
    }

    private void updateAchievedService() {
        // The footer is removed first because only a non-empty list gets a divider footer.
        // Example: three services give three rows and a divider, while a null or empty list gives
        // one EmptySpacerAdapter and no footer.
        mAchievedServiceSection.removeFooter();
        mAchievedServiceSection.clear();

        ArrayList<AchievedServiceItemData> items = mPresenter.getSelectedItem().getAchievedServices();

        if (items != null && !items.isEmpty()) {
            for (AchievedServiceItemData item : items) {
                mAchievedServiceSection.add(new LabeledTextAdapter(item.getLabel(), item.getValue(), item.getUnit()));
            }

            mAchievedServiceSection.setFooter(new DividerItem(DividerItem.SpacerSize.LARGE));
        } else {
            mAchievedServiceSection.add(new EmptySpacerAdapter()); // 空表示用のAdapterに置き換え
        }
    }

    /**
     * Refills all three sections from the current selection and then scrolls the list back to its
     * first row.
     */
    private void updateScreen() {
        updateDisplayMonth();
        updateRankBadgeArea();
        updateAchievedService();

        // リストの先頭まで戻す
        mBinding.recyclerView.smoothScrollToPosition(0);
    }

    @Override
    public void errBtnRetry() {
        // The error screen retry starts the rank inquiry again, passing true.
        mPresenter.startInquiry(true);
    }

    @Override
    public void errBtnDefault() {
        //do nothing
    }

    // ====================================================
    //
    //                      ランク照会
    //
    // ====================================================

    @Override
    public void onStartRankInquiryProcess() {
        // Marks the inquiry as running, so that onResume can call onStartAccess again.
        mIsProcessingRankInquiry = true;
    }
    @Override
    public void onFinishRankInquiryProcess() {
        // Clears the running flag when the presenter reports that the inquiry has finished.
        mIsProcessingRankInquiry = false;
    }
}
