/*
 * Shows the menu for one card entry, whose PgacMenuItem and top-screen tag come from the
 * arguments. When the view is created it reads the stored selected card, hides three menu rows for
 * the JP_PONTA type, and loads the icon and logo with Picasso. A tap on a menu row either opens a
 * web view for that row's URL or goes through showPgacCard. showPgacCard checks the selected card,
 * the terms file name and the terms agreement, then shows the card or pushes the terms screen.
 */
package jp.zenrador.myponta.presentation.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import core.app.common.data.api.model.PgacMenuItem;
import app.shared.core.util.BarcodeHelper;
import app.util.ErrorLogger;

import java.net.MalformedURLException;
import java.net.URL;

import jp.zenrador.myponta.R;
import jp.zenrador.myponta.data.repository.PgacSettingRepository;
import jp.zenrador.myponta.data.repository.UserRepository;
import jp.zenrador.myponta.presentation.presenter.listener.PgacListener;

public class PgacBaseFragment extends BaseFragment implements PgacListener {
    /**
     * Argument keys written by newInstance and read in onCreate.
     */
    private static final String HANDLER_ARG = "menu_item_object";
    private static final String TOPSCREEN = "topscreen_tag";

    ImageView iconImageView;
    ImageView logoImageView;
    TextView pgaMessageTextView;
    View menuAppTermsView;
    View menuCompanyListView;
    View menuOnePhraseView;

    private View pgaFragmentView;
    private PgacMenuItem pgacMenuItem;
    private String topScreenTag;
    private boolean isSamePgac = false;
    /**
     * The card id stored in UserRepository when the view was created; showPgacCard compares it
     * with the card type value.
     */
    private int selectedPgacIndex;

    /**
     * Stores the chosen card and its country, then tells the listener that a card screen is shown,
     * passing whether it was already the selected card.
     */
    private void _showPgacCard(int pgacCardAppId) {
        UserRepository.getInstance(mActivity).setSelectedCard(pgacCardAppId);
        UserRepository.getInstance(mActivity).setSelectedCountry(pgacMenuItem.getCountry());
        mScreenChangeListener.onCardFragmentDisplayed(isSamePgac, pgacMenuItem.getCardName());
    }

    /**
     * Returns the last path segment of the URL, or "" when it is malformed. For example, a path
     * "/docs/terms.html" gives "terms.html", and "/docs/" gives "docs" because split drops
     * trailing empty strings.
     */
    private String getFileNameFromURL(@NonNull String urlString) {
        String fileName = "";
        try {
            final URL url = new URL(urlString);
            final String[] pathArray = url.getPath().split("/");
            fileName = pathArray[pathArray.length-1];

        } catch (MalformedURLException ex) {
            ex.printStackTrace();
            ErrorLogger.logException(ex);
        }
        return fileName;
    }

    public static PgacBaseFragment newInstance(PgacMenuItem pgacMenuItem, String topScreenTag) {
        final PgacBaseFragment fragment = new PgacBaseFragment();
        final Bundle arg = new Bundle();
        arg.putSerializable(HANDLER_ARG, pgacMenuItem);
        arg.putString(TOPSCREEN, topScreenTag);
        fragment.setArguments(arg);
        return fragment;
    }

    /**
     * Only the JP_PONTA type hides these rows; other types keep what the layout sets.
     */
    private void setPgacMenuVisivility() {
        if (pgacMenuItem.getCardType() == PgacSettingRepository.CardType.JP_PONTA.getVal()) {
            menuAppTermsView.setVisibility(View.GONE);
            menuCompanyListView.setVisibility(View.GONE);
            menuOnePhraseView.setVisibility(View.GONE);
        }
    }

    /**
     * Does nothing for views that are not ImageViews. With a null URL and the JP_PONTA type, the
     * local drawable is chosen by which view was passed in. noFade draws the image without a
     * fade-in.
     */
    private void setTitleImage(@NonNull View view, String imageUrl) {
        if (view instanceof ImageView) {
            if (imageUrl == null) {
                int drawableType = 0;
                if (pgacMenuItem.getCardType() == PgacSettingRepository.CardType.JP_PONTA.getVal()) {
                    if (view.equals(iconImageView)) {
                        drawableType = R.drawable.icon_ponta;
                    } else if (view.equals(logoImageView)) {
                        drawableType = R.drawable.logo_menu;
                    }
                }
                final RequestCreator builder = Picasso.get().load(drawableType);
                builder.noFade();
                builder.into((ImageView) view);
                return;
            }
            final RequestCreator builder = Picasso.get().load(imageUrl);
            builder.noFade();
            builder.into((ImageView) view);
        }
    }

    /**
     * isSamePgac is set before any branch so that _showPgacCard passes it on. When this is already
     * the selected card, for example selectedPgacIndex 2 and cardTypeVal 2, the card is shown
     * without any terms checks.
     */
    private void showPgacCard(int cardTypeVal) {
        isSamePgac = cardTypeVal == selectedPgacIndex;

        if (isSamePgac) {
            _showPgacCard(cardTypeVal);
        } else {
            final String termsFileName = UserRepository.getInstance(mActivity).getPgacTermsFilename(pgacMenuItem.getAppId());
            //保存されているファイル名と、規約URLのファイル名が異なるなら、再度同意を取る。
            if (!getFileNameFromURL(pgacMenuItem.getAppTermsUrl()).equals(termsFileName)) {
                UserRepository.getInstance(mActivity).setTermsAgreement(false);
            }
            // The JP_PONTA type is shown without checking the per-app terms agreement. Other types
            // either push the terms screen or, once the terms are agreed, store the app id and
            // show the card.
            if (pgacMenuItem.getCardType() == PgacSettingRepository.CardType.JP_PONTA.getVal()) {
                _showPgacCard(cardTypeVal);
                final BarcodeHelper barcodeHelper = BarcodeHelper.getInstance();
                barcodeHelper.init();
                barcodeHelper.release();
            } else {
                if (!UserRepository.getInstance(mActivity).isPgacTermsAgreed(pgacMenuItem.getAppId())) {
                    final PgacTermsFragment termsFragment = PgacTermsFragment.newInstance(pgacMenuItem, topScreenTag);
                    mScreenChangeListener.onScreenChanged(termsFragment);
                } else {
                    UserRepository.getInstance(mActivity).setPgacAppID(pgacMenuItem.getAppId());
                    _showPgacCard(cardTypeVal);
                }
            }
        }
    }

    void onClickPgacBaseBackToListImg() {
        // null returns one step; topScreenTag returns to the screen saved under that tag.
        mScreenChangeListener.onBackStack(null);
    }

    void onClickPgacBaseBackToTopImg() {
        mScreenChangeListener.onBackStack(topScreenTag);
    }

    /**
     * The card row shows the card, and every other row opens its URL in a web view; an unknown id
     * opens an empty URL.
     */
    void onMenuItemClick(@NonNull View view) {
        int id = view.getId();
        if (id == R.id.pgac_menuPontacard) {
            showPgacCard(pgacMenuItem.getCardType());
        } else {
            String url;
            switch (id) {
                case R.id.pgac_menuAppTerms:
                    url = pgacMenuItem.getAppTermsUrl();
                    break;
                case R.id.pgac_menuCompanyList:
                    url = pgacMenuItem.getCompanyListUrl();
                    break;
                case R.id.pgac_one_phrase:
                    url = pgacMenuItem.getOnePhraseUrl();
                    break;
                default:
                    url = "";
            }

            PontaCardWebViewFragment fragment = PontaCardWebViewFragment.newInstance(url, PontaCardWebViewFragment.ImgBackSource.PRESENT, topScreenTag);
            mScreenChangeListener.onScreenChanged(fragment);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read in onCreate because onCreateView and the click handlers all depend on pgacMenuItem.
        pgacMenuItem = (PgacMenuItem) getArguments().getSerializable(HANDLER_ARG);
        topScreenTag = getArguments().getString(TOPSCREEN);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        pgaFragmentView = super.onCreateView(inflater, container, savedInstanceState);
        // Read again each time the view is created, so the comparison in showPgacCard uses the
        // selection as stored at that moment.
        selectedPgacIndex = UserRepository.getInstance(mActivity).getSelectedCard();

        setPgacMenuVisivility();

        setTitleImage(iconImageView, pgacMenuItem.getIconUrl());
        setTitleImage(logoImageView, pgacMenuItem.getLogoUrl());

        pgaMessageTextView.setText(getString(R.string.pgac_base_description));


        return pgaFragmentView;
    }

    public void onFinishGetPgacSettingFile() {

    }

    @Override
    public int isDispToolbar() {
        // This screen has no toolbar, which is why the title below is empty.
        return View.GONE;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_pgac_base_;
    }

    @Override
    public String getToolbarTitle() {
        return "";
    }

    @Override
    public void errBtnRetry() {

    }

    @Override
    public void errBtnBacktoFirst() {
        // Logs the user out.
        logout();
    }

    @Override
    public void errBtnDefault() {
        // Retries by showing the loading dialog and running the card display again with the same
        // card type.
        showLoadingDialog();
        showPgacCard(pgacMenuItem.getCardType());
    }
}
