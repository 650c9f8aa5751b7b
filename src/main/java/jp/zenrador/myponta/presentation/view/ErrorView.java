package jp.zenrador.myponta.presentation.view;

import app.binding.CardScrollViewBinding;
import app.res.ResourceIds2;
import app.util.ErrorCodeMapper.ResultCode;
import app.util.NetworkUtils;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.card.MaterialCardView;

/**
 * Error screen with a card, labels and several buttons. The layout groups A to H are shown or
 * hidden as sets by the methods below. Each method changes only the groups it names, so what shows
 * depends on the earlier calls.
 */
public class ErrorView extends ConstraintLayout {

    private ErrorButtonListener listener;
    private TextView titleView;
    private MaterialCardView cardView;
    private TextView messageView;
    private TextView subMessageView;
    private BarrageGuardMaterialButton primaryButton;
    private BarrageGuardMaterialButton secondaryButton;
    private TextView infoView;
    private BarrageGuardMaterialButton tertiaryButton;
    private TextView dialLinkView;
    private BarrageGuardMaterialButton urlButton;
    private ResultCode currentError;
    private Context context;
    private CardScrollViewBinding binding;

    public ErrorView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ErrorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        // Attaching to this view makes the inflated layout its children. The binding is kept so
        // the group views can be toggled later.
        CardScrollViewBinding binding = CardScrollViewBinding.inflate(LayoutInflater.from(context), this, true);
        titleView = binding.textLabel1;
        messageView = binding.textLabel2;
        subMessageView = binding.titleText;
        primaryButton = binding.actionButton1;
        // Reads the currentError field when clicked, not when bound, so it follows the code passed
        // to the latest setErrorScreen.
        primaryButton.setOnClickListener((v) -> dispatchPrimaryAction(currentError));
        secondaryButton = binding.actionButton3;
        this.tertiaryButton = binding.actionButton4;
        infoView = binding.textLabel16;
        dialLinkView = binding.textLabel5;
        // OR-ing in the flag keeps the paint flags already set and adds the underline.
        dialLinkView.setPaintFlags(dialLinkView.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        cardView = binding.cardView;
        urlButton = binding.actionButton2;
        this.binding = binding;
    }

    /**
     * Shows the error screen configured by the given result code.
     */
    public void setErrorScreen(ResultCode errorCode) {
        // Resets the groups that showErrorWithLink, showErrorWithRetry and setCardFrame may have
        // changed, so an earlier layout does not carry over.
        binding.groupG.setVisibility(GONE);
        cardView.setVisibility(VISIBLE);
        titleView.setVisibility(VISIBLE);

        binding.groupD.setVisibility(GONE);
        binding.groupE.setVisibility(GONE);
        binding.groupF.setVisibility(VISIBLE);
        binding.groupA.setVisibility(GONE);
        binding.groupB.setVisibility(GONE);
        binding.groupC.setVisibility(VISIBLE);
        binding.groupH.setVisibility(GONE);
        // A new error always starts scrolled to the top.
        binding.scrollView.scrollTo(0,0);
        currentError = errorCode;
        titleView.setText(currentError.primaryLabelRes);
        // A resource id of 0 means the code has no such text, and the view is hidden. The same
        // rule applies to each field below.
        if (errorCode.messageRes == 0) {
            primaryButton.setVisibility(GONE);
        } else {
            primaryButton.setVisibility(VISIBLE);
            primaryButton.setText(currentError.messageRes);
        }
        if (errorCode.secondaryLabelRes == 0) {
            messageView.setVisibility(GONE);
        } else {
            messageView.setVisibility(VISIBLE);
            messageView.setText(currentError.secondaryLabelRes);
        }
        if (errorCode.tertiaryLabelRes == 0) {
            subMessageView.setVisibility(GONE);
        } else {
            subMessageView.setVisibility(VISIBLE);
            subMessageView.setText(currentError.tertiaryLabelRes);
        }
        // The presence of iconRes decides whether the card shows. Its value is shown as text in
        // infoView, the same label that setStatusCode writes to.
        if (errorCode.iconRes == 0) {
            cardView.setVisibility(GONE);
        } else {
            cardView.setVisibility(VISIBLE);
            infoView.setText(currentError.iconRes);
        }
        if (errorCode.helpRes == 0) {
            secondaryButton.setVisibility(GONE);
        } else {
            secondaryButton.setVisibility(VISIBLE);
            secondaryButton.setText(currentError.helpRes);
            // The listeners are rebound on every call and read currentError when clicked.
            secondaryButton.setOnClickListener(v -> dispatchSecondaryAction(currentError));
        }
        if (errorCode.linkRes == 0) {
            tertiaryButton.setVisibility(GONE);
        } else {
            tertiaryButton.setVisibility(VISIBLE);
            tertiaryButton.setText(currentError.linkRes);
            tertiaryButton.setOnClickListener(v -> handleTertiaryAction(currentError));
        }
        // Only this code shows the URL button.
        if (errorCode.equals(ResultCode.PURCHASE_FORM_LOCK_WITH_WEB_URL)) {
            urlButton.setVisibility(VISIBLE);
            urlButton.setOnClickListener(v -> listener.errBtnText(errorCode));
        } else {
            urlButton.setVisibility(GONE);
        }
    }

    /**
     * Display the error screen with only the message placeholder.
     * All buttons will be hidden.
     */
    public void setErrorScreen(String message) {
        titleView.setVisibility(GONE);
        messageView.setVisibility(VISIBLE);
        messageView.setText(message);
        subMessageView.setVisibility(GONE);
        cardView.setVisibility(GONE);
        primaryButton.setVisibility(GONE);
        secondaryButton.setVisibility(GONE);
        tertiaryButton.setVisibility(GONE);
        urlButton.setVisibility(GONE);
    }

    // hides the divider 4
    private void hideIcon() {

        // Both conditions hold right after setCardFrame, so that call always hides the divider.
        // INVISIBLE keeps its space in the layout.
        if ((binding.groupC.getVisibility() != View.VISIBLE) && (binding.groupB.getVisibility() == View.VISIBLE)) {
            binding.divider4.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Button 1 event handler
     */
    private void dispatchPrimaryAction(ResultCode currentError) {
        switch (currentError) {
            case SERVER_DELETE_UUID:
            case SERVER:
            case AUTH_DELETE_UUID:
                listener.errBtnBacktoFirst();
                break;
            case AUTH_LOGGED_IN:
            case AUTH_LOGGED_IN_DELETE_UUID:
            case MEMBER_ID_DUPLICATION:
            case LEAVE_LOGGED_IN:
            case TOGO_LEAVING_LOGGED_IN:
            case REISSUE_PID_LOGGED_IN:
            case EOS5000022_REISSUED_DESTINATION:
            case EOS5000023_WITHDRAWAL_DESTINATION:
            case EOS5000024_DISCONNECT_RID:
            case EOS5000025_DISCONNECT_AUID:
            case EOS5000027_KDDI_NOT_REFLECTED:
            case OLA_GET_PROFILE_MEMBER_ID_DUPLICATION:
                listener.errBtnLogOut();
                break;
            case COMMUNICATION_NOT_LOGGED_IN:
            case COMMUNICATION_NOT_LOGGED_IN_DELETE_UUID:
            case NETWORK_ERROR:
            case COMMUNICATION_LOGGED_IN:
            case DAILY_MOVIE_UNEXPECTED:
            case DAILY_MOVIE_COMMUNICATION_INTERRUPTION:
            case DAILY_MOVIE_TIMEOUT:
            case DAILY_MOVIE_RETRY_ON_GET_STATUS:
            case DAILY_MOVIE_RETRY_ON_ADD_STAMP:
            case DAILY_MOVIE_COMMUNICATION_INTERRUPTION_ON_GET_STATUS:
            case DAILY_MOVIE_COMMUNICATION_INTERRUPTION_ON_ADD_STAMP:
            case EOS5000002_UNEXPECTED_ERROR:
            case EOS5000003_UNEXPECTED_ERROR:
            case EOS4000001_PARAMETER_ERROR_AFTER_LOGGED_IN:
            case EOS5000016_PARAMETER_ERROR_AFTER_LOGGED_IN:
            case OLB_TOGO_CONCENTRATED_ACCESS:
            case OLB_TOGO_OTHER_ERROR:
            case EOS4000001_PARAMETER_ERROR_IMPORTANT:
            case EOS5000016_PARAMETER_ERROR_IMPORTANT:
            case OLA_AUTH_CONCENTRATED_ACCESS:
            case RANK_MYSELF_COMMUNICATION_LOGGED_IN:
            case RANK_MYSELF_UNEXPECTED:
            case RANK_MYSELF_TIMEOUT:
            case RANK_HISTORY_COMMUNICATION_LOGGED_IN:
            case RANK_HISTORY_UNEXPECTED:
            case RANK_HISTORY_TIMEOUT:
            case GIFT_CODE_INPUT_UNEXPECTED:
            case GIFT_CODE_INPUT_CONCENTRATED_ACCESS:
            case PURCHASE_TIMEOUT_WITH_RETRY:
                // With no network the click does nothing: no callback runs and the screen stays as
                // it is.
                if (!NetworkUtils.isNetworkAvailable(context)) {
                    break;
                }
                listener.errBtnRetry();
                break;
            case CARD_ERROR:
            case STOP_USING_POINTS:
            case INITIAL_REGISTERED_MEMBER:
            case WITHDRAWAL:
            case REISSUED:
                listener.errBtnRegistLogin();
                break;
            case COUPON_NETWORK_ERROR:
                if (!NetworkUtils.isNetworkAvailable(context)) {
                    break;
                }
                listener.errBtnDefault();
                break;
            case DAILY_MOVIE_NO_ADSTOCK:
            case EOS5000015_BEFORE_LOGIN_TOP:
            case EOS5000020_REISSUED_SOURCE:
            case EOS5000021_WITHDRAWAL_SOURCE:
            case EOS5000006_OUT_OF_HOURS:
            case E070000000_CORE_NIGHT_MODE:
            case EOS5000017_LIMIT:
            case EOS5000018_CONTINUOUS_EXECUTION:
            case EOS5000032_WITHDRAWAL:
            case EOS5000033_POINT_INTEGRATED_WITHDRAWAL:
            case EOS5000034_REISSUED:
            case GIFT_CODE_INPUT_ERROR_LIMIT:
            case GIFT_CODE_INPUT_MAINTENANCE:
            case DO_NOT_KEEP_ACTIVITIES:
                listener.errBtnClose(this.currentError);
                break;
            case DAILY_MOVIE_APP_UPDATE:
            case RANK_MYSELF_APP_UPDATE:
            case RANK_HISTORY_APP_UPDATE:
                listener.errBtnUpdate();
                break;
            default:
                listener.errBtnDefault();
        }
    }

    /**
     * Button 2 event handler
     */
    private void dispatchSecondaryAction(ResultCode currentError) {
        // cases are ordinals of the result code
        switch (currentError.ordinal()) {
            case 38:
            case 39:
            case 46:
            case 61:
            case 62:
            case 47:
            case 67:
            case 79:
            case 43:
            case 44:
            case 57:
            case 41:
            case 50:
            case 60:
            case 40:
            case 68:
                listener.errBtnClose(this.currentError);
                break;
            case 34:
            case 35:
                listener.errBtnLogOut();
                break;
            case 3:
            case 20:
            case 9:
            case 22:
            case 16:
                listener.errBtnOtherRegist();
                break;
            case 82:
            case 66:
                listener.errBtnDefault();
                break;
            default:
                break;
        }
    }

    /**
     * Button 3 event handler
     */
    private void handleTertiaryAction(ResultCode currentError) {
        // no action is assigned to the third button
        currentError.ordinal();
    }

    public void showErrorWithLink(String message, String tel) {
        binding.retryTitleText.setText(ResourceIds2.resLowerQ2);

        binding.groupG.setVisibility(VISIBLE);

        // The retry button does nothing while the network is unavailable.
        binding.actionButton5.setOnClickListener(v -> {
            if (!NetworkUtils.isNetworkAvailable(context)) {
                return;
            }
            listener.errBtnRetry();
        });
        cardView.setVisibility(VISIBLE);
        setHeaderText(message);
        binding.textLabel14.setText(tel);
        binding.groupE.setVisibility(VISIBLE);
        binding.groupA.setVisibility(GONE);
        binding.groupB.setVisibility(VISIBLE);
        // Passes whatever code the last setErrorScreen stored, which may be from an earlier
        // screen.
        binding.actionButton6.setOnClickListener(v -> {
            listener.errBtnText(currentError);
        });
        binding.groupH.setVisibility(VISIBLE);
    }

    /**
     * Same as showErrorWithLink except for the title, and it neither shows groupH nor binds
     * actionButton6.
     */
    public void showErrorWithRetry(String message, String tel) {
        binding.retryTitleText.setText(ResourceIds2.resLowerP2);

        binding.groupG.setVisibility(VISIBLE);

        binding.actionButton5.setOnClickListener(v -> {
            if (!NetworkUtils.isNetworkAvailable(context)) {
                return;
            }
            listener.errBtnRetry();
        });
        cardView.setVisibility(VISIBLE);
        setHeaderText(message);
        binding.textLabel14.setText(tel);
        binding.groupE.setVisibility(VISIBLE);
        binding.groupA.setVisibility(GONE);
        binding.groupB.setVisibility(VISIBLE);
    }

    /**
     * Set the heading text on top of the card
     */
    public void setHeaderText(String message) {
        binding.textLabel11.setText(message);
        binding.groupD.setVisibility(VISIBLE);
    }


    /**
     * Displays only card with text1
     */
    public void setCardFrame(String message) {
        cardView.setVisibility(VISIBLE);
        binding.groupD.setVisibility(GONE);
        binding.groupF.setVisibility(GONE);
        binding.textLabel7.setText(message);
        binding.groupA.setVisibility(VISIBLE);
        binding.groupB.setVisibility(VISIBLE);
        binding.groupC.setVisibility(GONE);
        hideIcon();
    }

    /**
     * Set dial text onclick listener
     */
    public void setMobileDialTextOnClickListener(OnClickListener listener) {
        dialLinkView.setOnClickListener(listener);
    }

    public interface ErrorButtonListener {
        void errBtnOtherRegist();

        void errBtnLogOut();

        void errBtnRegistLogin();

        void errBtnDefault();

        void errBtnRetry();

        void errBtnText(ResultCode currentError);

        void errBtnUpdate();

        void errBtnBacktoFirst();

        void errBtnClose(ResultCode currentError);

    }

    public void setRetryListener(ErrorButtonListener listener) {
        this.listener = listener;
    }

    /**
     * Writes the same label that setErrorScreen fills from iconRes, so whichever call runs last
     * wins.
     */
    public void setStatusCode(String s) {
        binding.textLabel16.setText(s);
    }

    /**
     * Show card view with text1 and text2
     */
    public void showCardWithTexts(String heading, String vText1) {
        cardView.setVisibility(VISIBLE);
        setHeaderText(heading);
        binding.textLabel7.setText(vText1);
        binding.groupA.setVisibility(VISIBLE);
        binding.groupB.setVisibility(VISIBLE);
    }

    /**
     * Show card view with text1, text2 and text3
     */
    public void showCardWithThreeTexts(String heading, String vText1, String vText2) {
        cardView.setVisibility(VISIBLE);
        setHeaderText(heading);
        binding.textLabel14.setText(vText2);
        binding.groupE.setVisibility(VISIBLE);
        binding.textLabel7.setText(vText1);
        binding.groupA.setVisibility(VISIBLE);
        binding.groupB.setVisibility(VISIBLE);

    }
}
