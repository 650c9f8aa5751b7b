/*
 * Shows the terms page of one PGAC menu item in a web view and records the user's agreement before
 * the card is shown. onCreateView starts loading the terms URL with the page hidden.
 * onFinishAccess reloads the page once after the first load, and only after that reload shows the
 * page and enables the checkbox. Ticking the checkbox enables the next button. Clicking it stores,
 * per app id, the agreement and the terms file name, then saves the app id, the selected card and
 * the country, and asks the host to show the card.
 */
package jp.zenrador.myponta.presentation.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;

import core.app.common.data.api.model.PgacMenuItem;
import app.util.ErrorLogger;

import java.net.MalformedURLException;
import java.net.URL;

import jp.zenrador.myponta.R;
import jp.zenrador.myponta.data.repository.UserRepository;
import jp.zenrador.myponta.presentation.view.CommonWebView;
import jp.zenrador.myponta.presentation.view.WebPageViewClient;

public class PgacTermsFragment extends BaseFragment {

    private static final String ARGS_MENUITEM = "menuItem";
    private static final String TOPSCREEN = "topscreen_tag";

    CommonWebView webView;
    CheckBox mCheckBox;
    Button nextButton;

    private PgacMenuItem pgacMenuItem;
    private String topScreenTag;

    /**
     * True until the first finished load has triggered the reload. It is never set back to true,
     * so each fragment instance reloads only once.
     */
    private boolean isFirstLoad = true;

    public static PgacTermsFragment newInstance(PgacMenuItem menuItem, String topScreenTag) {
        PgacTermsFragment fragment = new PgacTermsFragment();
        Bundle arg = new Bundle();
        arg.putSerializable(ARGS_MENUITEM, menuItem);
        arg.putString(TOPSCREEN, topScreenTag);
        fragment.setArguments(arg);
        return fragment;
    }

    /**
     * Saves the item's index as the selected card and the item's country as the selected country.
     * Then it asks the host to display the card fragment with the item's card tag.
     */
    private void _showPgacCard(int index) {
        // 選択されたカードを保存
        UserRepository.getInstance(mActivity).setSelectedCard(index);
        // 選択された国のコードを保存
        UserRepository.getInstance(mActivity).setSelectedCountry(pgacMenuItem.getCountry());
        mScreenChangeListener.onCardFragmentDisplayed(false, pgacMenuItem.getCardTag());
    }

    @Override
    public String getToolbarTitle() {
        return "";
    }

    @Override
    public int isDispToolbar() {
        return 8;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_pgac_terms;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pgacMenuItem = (PgacMenuItem) getArguments().getSerializable(ARGS_MENUITEM);
        topScreenTag = getArguments().getString(TOPSCREEN);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Without a menu item the URL is empty. Nothing is loaded then, and the web view keeps its
        // visibility.
        String url = pgacMenuItem != null ? pgacMenuItem.getTermsUrl() : "";
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // webView is filled by the view binding during super.onCreateView, so it can be used only
        // after that call.
        webView.setWebViewClient(new WebPageViewClient(mActivity, this, false));
        if (!TextUtils.isEmpty(url)) {
            webView.setVisibility(View.INVISIBLE);
            webView.loadUrl(url);
        }
        return view;
    }

    @Override
    public void onFinishAccess(boolean isError) {
        super.onFinishAccess(isError);
        // Covers a finish callback that arrives after unbind has cleared webView.
        if (webView == null) {
            return;
        }

        // 初回の読み込み完了時は一度だけ再読み込みする
        if (isFirstLoad) {
            webView.reload();
            isFirstLoad = false;
            return;
        }

        // The page is made visible only together with enabling the checkbox. If the checkbox is
        // null, the page stays hidden.
        if (mCheckBox != null) {
            // 再読み込み完了後にページを表示し、チェックボックスを有効にする
            webView.setVisibility(View.VISIBLE);
            mCheckBox.setEnabled(true);
        }
    }

    @Override
    public void errBtnDefault() {
        agreeToTerms();
    }

    @Override
    public void errBtnBacktoFirst() {
        logout();
    }

    @Override
    public void errBtnRetry() {
        // If the terms are already ticked, retry goes on to the card. Otherwise it reloads the
        // page, which runs onFinishAccess again with isFirstLoad already false.
        if (mCheckBox.isChecked()) {
            _showPgacCard(pgacMenuItem.getIndex());

        } else {
            webView.reload();
        }
    }

    private void agreeToTerms() {
        // The agreement, the terms file name and the app id are stored before the card is shown.
        // The first two are keyed by the item's app id.
        String appId = pgacMenuItem.getAppId();
        String filename = getFileNameFromURL(pgacMenuItem.getTermsUrl());
        UserRepository.getInstance(mActivity).setPgacTermsAgreement(appId, true);
        UserRepository.getInstance(mActivity).setPgacTermsFilename(appId, filename);
        UserRepository.getInstance(mActivity).setPgacAppID(pgacMenuItem.getAppId());

        _showPgacCard(pgacMenuItem.getIndex());
    }
    
    void onCheckedChange(boolean checked) {
        // The next button is enabled exactly while the checkbox is ticked.
        nextButton.setEnabled(checked ? true : false);
    }
    
    void onNextButtonClick() {
        agreeToTerms();
    }

    /**
     * URLからファイル名を抽出
     * @param url PGACの利用規約URL
     * @return Stringのファイル名
     */
    private String getFileNameFromURL(String url) {
        // Returns "" when the URL is malformed. The exception is printed and logged, not rethrown.
        String result = "";
        try {
            URL targetUrl = new URL(url);
            String splitedUrlPaths [] = targetUrl.getPath().split("/");
            result = splitedUrlPaths[splitedUrlPaths.length-1];
        } catch (MalformedURLException e) {
            e.printStackTrace();
            ErrorLogger.logException(e);
        }
        return result;
    }

    void onClickPgacTermsBackToListImg() {
        // A null tag goes back one screen to the list. The back-to-top handler below instead goes
        // back to the tag passed in at creation.
        mScreenChangeListener.onBackStack(null);
    }

    void onClickPgacTermsBackToTopImg() {
        mScreenChangeListener.onBackStack(topScreenTag);
    }
}
