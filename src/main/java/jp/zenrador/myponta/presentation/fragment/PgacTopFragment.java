/*
 * Lists the PGAC menu items from PgacSettingRepository and opens the base screen of the item the
 * user picks. onCreateView builds the list: it limits the stored card selection to the list's
 * range, saves it back, and sets the adapter in a posted task. The adapter hands each created item
 * view to onPgacMenuCreated, which installs a click handler that pushes a PgacBaseFragment for
 * that item. Two fixed menu entries open web pages. The back images return to the top screen tag,
 * and one of them also opens the side menu.
 */
package jp.zenrador.myponta.presentation.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import core.app.common.data.api.model.PgacMenuItem;
import core.app.common.util.AsyncUtils;

import java.util.List;

import jp.zenrador.myponta.R;
import jp.zenrador.myponta.data.repository.PgacSettingRepository;
import jp.zenrador.myponta.data.repository.UserRepository;
import jp.zenrador.myponta.presentation.adapter.PgacMenuAdapter;

public class PgacTopFragment extends BaseFragment implements PgacMenuAdapter.PgacMenuListener {

    private static final String TOPSCREEN = "top_screen_tag";

    private String topScreenTag;
    private List<PgacMenuItem> pgacList;
    private int selectedPgac;

    /**
     * Static, so every instance of this fragment shares it. It is set false and back to true
     * inside the same click handler, so it only blocks a click that comes in while onScreenChanged
     * is still running.
     */
    private static boolean clickable = true;

    ListView pgacListView;
    TextView pgacTopToolbarTitle;

    public static PgacTopFragment newInstance(String topScreenTag) {
        PgacTopFragment fragment = new PgacTopFragment();
        Bundle arg = new Bundle();
        arg.putString(TOPSCREEN, topScreenTag);
        fragment.setArguments(arg);
        return fragment;
    }

    private void generatePgacListView() {
        pgacList = PgacSettingRepository.getInstance().getSettings(mActivity);
        int selectedPgac = UserRepository.getInstance(mActivity).getSelectedCard();
        // Limits the stored selection to the last index. Example: a stored 5 with 3 items becomes
        // 2, while a stored 1 stays 1. With an empty list the limit is -1, so any stored value of
        // 0 or more becomes -1.
        this.selectedPgac = selectedPgac > pgacList.size() - 1 ? pgacList.size() - 1 : selectedPgac;
        UserRepository.getInstance(mActivity).setSelectedCard(this.selectedPgac);
        PgacMenuAdapter adapter = new PgacMenuAdapter(mActivity, pgacList, this, this.selectedPgac);
        // The adapter is built now but handed to the list view in a task posted through
        // AsyncUtils.
        AsyncUtils.post(()-> {pgacListView.setAdapter(adapter);});
    }

    @Override
    public String getToolbarTitle() {
        return mActivity.getString(R.string.drawer_menu_pgac);
    }

    @Override
    public int isDispToolbar() {
        return 8;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_pgac_top;
 
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        topScreenTag = getArguments().getString(TOPSCREEN);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);

        generatePgacListView();

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The title is set again on each resume from getToolbarTitle.
        pgacTopToolbarTitle.setText(getToolbarTitle());
    }

    @Override
    public void errBtnRetry() {

    }

    @Override
    public void errBtnDefault() {

    }
    @Override
    public void onPgacMenuCreated(Object obj, View view) {
        setListenerForPgac(obj, view);
    }

    void onMenuTopItemClick(View view) {
        String url = "";
        // Any view id other than the two cases leaves url empty, and the empty URL is still passed
        // to the web view fragment.
        switch (view.getId()) {
            case R.id.menu_pgac_point_manage:
                url = "https://www.loyalty-card.example/c/dpc/world/";
                break;
            case R.id.menu_pgac_inquiry:
                url = "https://www.loyalty-card.example/c/contact/world/";
                break;

        }
        PontaCardWebViewFragment fragment = PontaCardWebViewFragment.newInstance(url,
                PontaCardWebViewFragment.ImgBackSource.PRESENT, topScreenTag);
        mScreenChangeListener.onScreenChanged(fragment);
    }

    private void setListenerForPgac(Object obj, View view) {
        // obj is cast without a check, so the adapter must pass PgacMenuItem instances here.
        PgacMenuItem item = (PgacMenuItem) obj;
        view.setOnClickListener(v -> {
            if (clickable) {
                clickable = false;
                PgacBaseFragment fragment = PgacBaseFragment.newInstance(item, topScreenTag);
                mScreenChangeListener.onScreenChanged(fragment);
                clickable = true;
            }
        });
        // The view is made clickable explicitly after the listener is set.
        view.setClickable(true);
    }

    void onClickPgacTopBackToTop() {
        mScreenChangeListener.onBackStack(topScreenTag);
    }

    void onClickPgacTopBackToSideMenu() {
        // Returns to the top screen first and then asks the host to draw the side menu.
        mScreenChangeListener.onBackStack(topScreenTag);
        mScreenChangeListener.drawSideMenu();
    }
}
