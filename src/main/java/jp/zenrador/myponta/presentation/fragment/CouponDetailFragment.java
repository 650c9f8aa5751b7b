/*
 * Shows one coupon's detail screen and drives its reserve, ticket and cancel requests. The
 * presenter loads the coupon and calls back into the show* methods, which lay out the pre-reserve,
 * ticket, special-ticket or barcode variant. A button tap opens a confirmation dialog. The
 * dialog's callback stores the chosen item, sets isRequestingAPI or isRequestingCancel and fetches
 * the maintenance notice first. Only when no maintenance type comes back, or that fetch fails, is
 * the real request sent. Its result then shows a completion or error dialog, or returns to the
 * coupon tab.
 */
package jp.zenrador.myponta.presentation.fragment;

import app.util.AnalyticsLogger;
import app.util.AppUtils;
import app.util.ErrorCodeMapper;
import app.util.ErrorLogger;
import app.util.ScreenBrightness;
import app.util.ViewUtils;

import analytics.ScreenOperationLogger;
import analytics.ScreenViewLogger;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.List;

import javax.inject.Inject;

import jp.zenrador.myponta.data.entity.apientity.CouponListItem;
import jp.zenrador.myponta.data.entity.apientity.CouponRequestCancelResponse;
import jp.zenrador.myponta.data.entity.apientity.CouponRequestTicketResponse;
import jp.zenrador.myponta.data.entity.apientity.GetProfileResponse;
import jp.zenrador.myponta.data.entity.apientity.MaintenanceJsonResponse;
import jp.zenrador.myponta.data.repository.FetchCachedCouponRepositoryFactory;
import jp.zenrador.myponta.data.repository.NotificationRepository;
import jp.zenrador.myponta.data.repository.UserRepository;
import jp.zenrador.myponta.presentation.activity.BaseActivity;
import jp.zenrador.myponta.presentation.view.BarcodeView;
import jp.zenrador.myponta.presentation.view.CircleIconView;
import jp.zenrador.myponta.presentation.view.CouponTagView;

import app.res.DimenIds;
import app.res.ColorIds;
import app.res.LayoutIds;
import app.res.ViewIds;
import app.res.StringIds;

import app.common.CouponDisplayItem;
import app.common.Screen;
import app.common.ScreenRoute;

import app.binding.BarcodeScreenBinding;

import app.api.ApiService;

import app.dialog.CouponDialog;
import app.dialog.CouponDialogFragment;
import app.dialog.MessageDialogFragment;
import app.dialog.ReserveCouponDialog;
import app.dialog.SpecialTicketCouponDialogFragment;

import app.presenter.CouponCancelPresenter;
import app.presenter.CouponDetailPresenter;
import app.presenter.CouponRequestPresenter;
import app.presenter.MaintenancePresenter;

import app.callback.CouponReserveView;
import app.callback.CouponRequestCancelView;
import app.callback.CouponTicketView;

public class CouponDetailFragment extends BaseFragment
        implements CouponDialog.CouponDialogListener,
        CouponRequestCancelView,
        CouponReserveView,
        CouponTicketView,
        ReserveCouponDialog.ReserveCouponListener,
        CouponDialogFragment.OnIssueCouponListener,
        SpecialTicketCouponDialogFragment.OnIssueSpecialCouponListener {

    /**
     * Bundle key that newInstance writes and onCreate reads back; the two must stay the same
     * string.
     */
    private static final String ARGUMENTS_KEY_CPUPON_DISPLAY_ITEM = "arguments_key_coupon_display_item";

    /**
     * Injected presenter that loads the coupon detail, tracks the accessing flag and handles error
     * and dialog callbacks; attached in onCreateView and released in onDestroyView.
     */
    @Inject
    CouponDetailPresenter mCouponPresenter;
    /**
     * Created in onCreate with this fragment as both callback views; sends reserve or ticket
     * requests chosen in onRequestTicket.
     */
    private CouponRequestPresenter mCouponRequestTicketPresenter;
    private CouponCancelPresenter mCouponRequestCancelPresenter;
    /**
     * Checked before every reserve, ticket or cancel request; its callbacks decide whether the
     * request is sent at all.
     */
    private MaintenancePresenter maintenanceNoticePresenter;
    /**
     * Coupon the screen acts on; set from the arguments in onCreate and replaced by the item
     * passed back from each confirmation dialog callback.
     */
    private CouponListItem item;
    private BarcodeScreenBinding mBinding;
    private ImageView logoView;
    private TextView nameView;
    private ImageView ticketImage;
    private Guideline ticketImageLeftGideline;
    private CircleIconView circleIconView;
    private TextView circleIconSuffix;
    private LinearLayout couponDetailLimitLayout;
    private TextView limitTitle;
    private TextView limitDate;
    private ViewGroup couponDetailBarcodeArea;
    private BarcodeView barcodeView;
    private TextView messageView;
    private ViewGroup prereserveTable;
    private TextView currentPontView;
    private TextView usePointView;
    private TextView pointBalanceView;
    private ConstraintLayout buttonLayout;
    private Button issueButton;
    private Button cancelButton;
    private TextView notandumTitle;
    private TextView notandumText;
    private LinearLayout labelLayout;
    private LinearLayout limitTimeLayout;
    private TextView limitTimeTitle;
    private TextView limitTimeText;
    /**
     * Copied once from the item in onCreate; it selects the request kind, completion dialog,
     * brightness handling and point fetch, even after item is replaced.
     */
    private CouponTabFragment.CouponScreenType screenType;
    /**
     * Set when a cancel finishes while the fragment is not resumed, so onResume performs the back
     * navigation instead.
     */
    private boolean isCanceledCoupon;
    private FragmentManager childFragmentManager;
    /**
     * True from a reserve or ticket confirmation until its result arrives; it is read in the
     * maintenance callbacks to pick which request to send.
     */
    private boolean isRequestingAPI = false;
    /**
     * Same role as isRequestingAPI for cancel; when both are true the reserve or ticket request
     * takes priority.
     */
    private boolean isRequestingCancel = false;

    @Inject
    ScreenViewLogger mScreenLog;

    @Inject
    ScreenOperationLogger mOperationLog;

    /**
     * Common success path for reserve and ticket. It ends the access state, then picks the
     * completion dialog from screenType. For DETAIL_BARCODE or any other type, type stays null, so
     * neither the trial coupon cache is cleared nor a dialog shown.
     */
    private void onFinishCouponApi(CouponListItem item) {
        dismissErrorViewWithPointView();
        super.onFinishAccess(true);
        isRequestingAPI = false;
        CouponDialog.CouponDialogType type = null;
        switch (screenType) {
            case DETAIL_PRE_RESERVE:
                type = CouponDialog.CouponDialogType.COMPLETE_RESERVE_COUPON;
                break;
            case DETAIL_TICKET:
            case DETAIL_TICKET_SPECIAL:
                type = CouponDialog.CouponDialogType.COMPLETE_TICKET_COUPON;
                break;
            default:
                break;
        }
        if(type != null) {
            // Clears the cached trial coupon list so the coupon list is fetched again after the
            // change.
            FetchCachedCouponRepositoryFactory.getInstance().removeTrialCouponCache();
            CouponDialog.createWithCoupon(type, item).showDialog(childFragmentManager);
        }
    }

    @Override
    public void setPointView(String point) {
        // Skips the update when not resumed, so a late profile or cached point result does not
        // touch a screen in the background.
        if (!isResumed()) {
            return;
        }
        mCouponPresenter.updatePoint(point);
    }

    @Override
    public void onError(ErrorCodeMapper.ResultCode errorCode) {
        super.onError(errorCode);
        // The access-finished step runs on the main thread because this error can be reported from
        // a worker callback.
        AppUtils.runOnMainThread(() -> super.onFinishAccess(false));
    }

    @Override
    public void setPointView(String currentPont, String usePoint, String pointBalance) {
        // Posted to the main thread since the presenter may deliver the three point strings off
        // the UI thread.
        AppUtils.runOnMainThread(() -> {
            currentPontView.setText(currentPont);
            usePointView.setText(usePoint);
            pointBalanceView.setText(pointBalance);
        });
    }

    @Override
    public void onError(String errorMessage) {
        showErrorView(errorMessage);
        dismissLoadingDialog();
    }

    @Override
    public void onFinishCouponApi(ApiService.ApiMethod method, List<CouponListItem> items) {
        CouponListItem ticketedCoupon = null;
        for(CouponListItem item : items) {
            if(!this.item.couponCode.equals(item.couponCode)) {
                continue;
            } else if(ticketedCoupon == null) {
                ticketedCoupon = item;
                continue;
            }
            ticketedCoupon = compareReservedTime(ticketedCoupon, item);
        }

        if(ticketedCoupon != null) {
            // Marks the found entry as a ticket coupon before it is passed on to the completion
            // dialog.
            ticketedCoupon.couponScreenType = CouponTabFragment.CouponScreenType.DETAIL_TICKET;
            onFinishRequestTicket(null, ticketedCoupon);
        } else {
            onTicketCoupon(this.item);
        }
    }

    /**
     * reserveAt が同じか新しい方のクーポンを返す（どちらかが空の場合は第２引数を返す）
     */
    private CouponListItem compareReservedTime(CouponListItem issuedCoupon, CouponListItem currentCoupon) {
        // Both reserveAt values must be non-blank to compare. Example: issued parses to 2000 ms
        // and current to 1000 ms, so the difference is 1000 and issuedCoupon is kept. The reverse
        // gives -1000 and currentCoupon is returned. Equal times keep issuedCoupon.
        if(!AppUtils.isBlank(issuedCoupon.reserveAt) && !AppUtils.isBlank(currentCoupon.reserveAt)) {
            long issuedTime = convertStringDateToLong(issuedCoupon.reserveAt, "yyyyMMddHHmmss");
            long currentTime = convertStringDateToLong(currentCoupon.reserveAt, "yyyyMMddHHmmss");

            long subtrated = issuedTime - currentTime;
            if(subtrated >= 0) {
                return issuedCoupon;
            }
        }

        return currentCoupon;
    }

    /**
     * Parses value with pattern using SimpleDateFormat's default locale and time zone. On
     * ParseException the error is logged and 0 is returned, so an unparsable reserveAt ranks as
     * the earliest time in compareReservedTime.
     */
    private long convertStringDateToLong(@NonNull String value, @NonNull String pattern) {
        DateFormat format = new SimpleDateFormat(pattern);
        long returnValue = 0;
        try {
            returnValue = format.parse(value).getTime();
        } catch (ParseException e) {
            ErrorLogger.logException(e);
        }

        return returnValue;
    }

    /**
     * Factory that carries the display item through the arguments Bundle, so it is restored with
     * the fragment; CouponDisplayItem must therefore be Serializable.
     */
    public static CouponDetailFragment newInstance(CouponDisplayItem item) {
        CouponDetailFragment fragment = new CouponDetailFragment();
        Bundle args = new Bundle();
        args.putSerializable(ARGUMENTS_KEY_CPUPON_DISPLAY_ITEM, item);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Common failure path for reserve and ticket. It ends access, clears isRequestingAPI and shows
     * the server's code and message in an error dialog.
     */
    private void onErrorCouponApi(String errorCode, String errorMessage) {
        dismissErrorViewWithPointView();
        super.onFinishAccess(false);
        isRequestingAPI = false;
        CouponDialog.createWithMessage(CouponDialog.CouponDialogType.COUPON_ERROR_RESPONSE, errorCode, errorMessage).showDialog(childFragmentManager);
    }

    private void onRequestCancel() {
        // Sends the cancel for the current item with the stored user UUID.
        mCouponRequestCancelPresenter.requestCancel(UserRepository.getInstance(mActivity).getUUID(), item, ApiService.ApiMethod.REQUEST_CANCEL_COUPON);
    }

    private void onRequestTicket() {
        // Chooses the API from screenType, not from the replaced item. DETAIL_BARCODE and other
        // types send nothing, so the loading state set by the caller is left as it was.
        switch (screenType) {
            case DETAIL_PRE_RESERVE:
                mCouponRequestTicketPresenter.requestReserve(UserRepository.getInstance(mActivity).getUUID(), item);
                break;
            case DETAIL_TICKET:
            case DETAIL_TICKET_SPECIAL:
                mCouponRequestTicketPresenter.requestTicket(UserRepository.getInstance(mActivity).getUUID(), item);
                break;
            default:
                break;
        }
    }

    private void sendShowScreenLog() {
        // Logs the screen-view event for the item's own screen type; the two ticket types share
        // one screen entry, and types not listed log nothing.
        switch (item.couponScreenType) {
            case DETAIL_PRE_RESERVE:
                mScreenLog.logScreen(Screen.COUPON_DETAIL_FOR_PRE_RESERVE.getScreenInfo());
                break;
            case DETAIL_TICKET:
            case DETAIL_TICKET_SPECIAL:
                mScreenLog.logScreen(Screen.COUPON_DETAIL_FOR_TICKET.getScreenInfo());
                break;
            case DETAIL_BARCODE:
                mScreenLog.logScreen(Screen.COUPON_DETAIL_FOR_BARCODE.getScreenInfo());
                break;
        }

    }

    @Override
    public void dismissErrorView() {
        super.dismissErrorView();
    }

    @Override
    public void errBtnClose(ErrorCodeMapper.ResultCode errorCode) {
        mCouponPresenter.onErrorClose();
    }

    /**
     * The error view's default button restarts the same maintenance-check sequence the dialogs
     * use. Whichever request flag is still set is then re-sent.
     */
    @Override
    public void errBtnDefault() {
        onStartAccess(true);
        mCouponPresenter.setAccessing(true);
        maintenanceNoticePresenter.fetchMaintenanceNotice();
    }

    @Override
    public void errBtnRetry() {
        mCouponPresenter.onErrorRetry();
    }

    @Override
    public int getLayoutId() {
        return LayoutIds.barcode_screen;
    }

    public CouponTabFragment.CouponScreenType getScreenType() {
        return screenType;
    }

    @Override
    String getToolbarTitle() {
        return getString(StringIds.coupon_list_title_special);
    }

    @Override
    public void hideNotandum() {
        notandumText.setVisibility(View.GONE);
        notandumTitle.setVisibility(View.GONE);
    }

    @Override
    int isDispBottomNavigation() {
        return View.GONE;
    }

    @Override
    int isDispToolbar() {
        return View.VISIBLE;
    }

    @Override
    public void logoutToPlacard() {
        logout();
    }

    @Override
    public void moveToCouponDetailFragment(CouponDisplayItem item) {
        mScreenChangeListener.onScreenChanged(CouponDetailFragment.newInstance(item));
    }

    @Override
    public void moveToSelectRecruitKddiLogin() {
        mScreenChangeListener.onReplaceFragment(SelectRecruitKddiLoginFragment.newInstance(), true);
    }

    @Override
    protected void onAttachFragment(@NonNull FragmentManager fragmentManager, @NonNull Fragment childFragment) {
        super.onAttachFragment(fragmentManager, childFragment);
        // Wires this fragment as listener for each supported dialog type when it attaches as a
        // child, so confirmations reach this fragment even for dialogs not created in
        // onButtonClick.
        if (childFragment instanceof CouponDialog) {
            ((CouponDialog) childFragment).setListener(this);
        } else if (childFragment instanceof ReserveCouponDialog) {
            ((ReserveCouponDialog) childFragment).setListener(this);
        } else if (childFragment instanceof CouponDialogFragment) {
            ((CouponDialogFragment) childFragment).setListener(this);
        } else if (childFragment instanceof SpecialTicketCouponDialogFragment) {
            ((SpecialTicketCouponDialogFragment) childFragment).setListener(this);
        }
    }

    /**
     * Both buttons share this handler. The cancel button opens a cancel confirmation. For the
     * issue button, a couponType of "3" always opens the special ticket dialog whatever the screen
     * type. Otherwise the dialog is chosen by the item's screen type, and DETAIL_BARCODE opens
     * nothing.
     */
    void onButtonClick(View view) {
        if (view == cancelButton) {
            mOperationLog.logSelect(ScreenRoute.COUPON_CANCEL_FROM_DETAIL.getRoute());
            CouponDialog.createWithCoupon(CouponDialog.CouponDialogType.REQUEST_CANCEL_COUPON, item).showDialog(childFragmentManager);
        } else {
            if (item.couponType.equals("3")) {
                mOperationLog.logSelect(ScreenRoute.COUPON_TICKETING_FROM_DETAIL.getRoute());
                SpecialTicketCouponDialogFragment dialogFragment = SpecialTicketCouponDialogFragment.newInstance(item);
                dialogFragment.setListener(this);
                dialogFragment.showDialog(childFragmentManager);
            } else {
                switch (item.couponScreenType) {
                    case DETAIL_PRE_RESERVE:
                        mOperationLog.logSelect(ScreenRoute.COUPON_RESERVE_FROM_DETAIL.getRoute());
                        ReserveCouponDialog dialog = ReserveCouponDialog.createWithCoupon(item);
                        dialog.setListener(this);
                        dialog.showDialog(childFragmentManager);
                        break;
                    case DETAIL_TICKET:
                        mOperationLog.logSelect(ScreenRoute.COUPON_TICKETING_FROM_DETAIL.getRoute());
                        CouponDialogFragment ticketDialogFragment = CouponDialogFragment.newInstance(item);
                        ticketDialogFragment.setListener(this);
                        ticketDialogFragment.showDialog(childFragmentManager);
                        break;
                    case DETAIL_TICKET_SPECIAL:
                        mOperationLog.logSelect(ScreenRoute.COUPON_TICKETING_FROM_DETAIL.getRoute());
                        SpecialTicketCouponDialogFragment specialTicketDialog = SpecialTicketCouponDialogFragment.newInstance(item);
                        specialTicketDialog.setListener(this);
                        specialTicketDialog.showDialog(childFragmentManager);
                        break;
                }
            }
        }
    }

    /**
     * Confirmation callback for cancel. It stores the item, shows loading and checks maintenance
     * first; onFinishGetMaintenanceNotice or onErrorGetMaintenanceNotice then calls
     * onRequestCancel.
     */
    @Override
    public void onCancelCoupon(CouponListItem item) {
        isRequestingCancel = true;
        this.item = item;
        onStartAccess(true);
        mCouponPresenter.setAccessing(true);
        maintenanceNoticePresenter.fetchMaintenanceNotice();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Cached because dialogs and completion results are all shown through the child manager.
        childFragmentManager = getChildFragmentManager();
        if (getArguments() != null) {
            CouponDisplayItem item = (CouponDisplayItem) getArguments().getSerializable(ARGUMENTS_KEY_CPUPON_DISPLAY_ITEM);
            this.item =  item.getItem();
            mCouponPresenter.setCouponDisplayItem(item);
        }
        // Reads item after the arguments block, so arguments must be present with a display item
        // for screenType to be set.
        screenType = item.couponScreenType;
        mCouponRequestTicketPresenter = new CouponRequestPresenter(mActivity, this, this);
        mCouponRequestCancelPresenter = new CouponCancelPresenter(mActivity, this, this);
        maintenanceNoticePresenter = new MaintenancePresenter(this);
        // The toolbar back button pops to the coupon tab fragment instead of one step back.
        mToolbarBackButtonListener = view -> mScreenChangeListener.onBackStack(CouponTabFragment.class.getSimpleName());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Binds to the inner main layout found in the view the base class inflated from
        // getLayoutId, then copies each binding view into a field for the show* methods.
        mBinding = BarcodeScreenBinding.bind(view.findViewById(ViewIds.barcode_main_layout));

        labelLayout = mBinding.firstRow;
        logoView = mBinding.badgeImage;
        nameView = mBinding.couponNameText;
        ticketImage = mBinding.thumbnail;
        ticketImageLeftGideline = mBinding.guideline;
        circleIconView = mBinding.circleIcon;
        circleIconSuffix = mBinding.caption;
        couponDetailLimitLayout = mBinding.secondRow;
        limitTitle = mBinding.limitTitleText;
        limitDate = mBinding.note;
        couponDetailBarcodeArea = mBinding.headerLayout;
        barcodeView = mBinding.barcodeView;
        messageView = mBinding.messageText;
        prereserveTable = mBinding.bannerLayout;
        currentPontView = mBinding.bannerTitle;
        usePointView = mBinding.bannerNote;
        pointBalanceView = mBinding.bannerSubtitle;
        buttonLayout = mBinding.contentLayout;
        issueButton = mBinding.secondaryButton;
        cancelButton = mBinding.actionButton;
        notandumTitle = mBinding.notandumTitleText;
        notandumText = mBinding.notandumText;
        limitTimeLayout = mBinding.thirdRow;
        limitTimeTitle = mBinding.limitTimeTitleText;
        limitTimeText = mBinding.limitTimeText;

        mBinding.footerLayout.setOnClickListener(view1 -> onScreenTap());
        issueButton.setOnClickListener(this::onButtonClick);
        cancelButton.setOnClickListener(this::onButtonClick);

        // The presenter must be attached before loadCouponDetail, since loading calls back into
        // the show* methods.
        mCouponPresenter.setView(this);
        mCouponPresenter.attachView(this);

        // Without a screen type the detail cannot be laid out, so a server error screen is shown
        // and nothing is loaded.
        if (screenType == null) {
            onError(ErrorCodeMapper.ResultCode.COUPON_SERVER_ERROR);
            return view;
        }

        mCouponPresenter.loadCouponDetail();

        // With no screen change listener the toolbar setup is skipped; onDestroyView still undoes
        // it.
        if (mScreenChangeListener == null) {
            return view;
        }

        setHasOptionsMenu(true);
        ((BaseActivity) mActivity).showToolbarShadow();
        ((BaseActivity) mActivity).hideToolbarBottomLine();

        return view;
    }

    @Override
    public void onDestroyView() {
        // The presenter is released and detached before the base teardown so no late callback
        // reaches views being destroyed.
        mCouponPresenter.release();
        mCouponPresenter.detachView();

        super.onDestroyView();

        ((BaseActivity) mActivity).hideToolbarShadow();
        ((BaseActivity) mActivity).showToolbarBottomLine();
        mBinding = null;
    }

    @Override
    public void onErrorDialogClose() {
        mScreenChangeListener.onBackStack(CouponTabFragment.class.getSimpleName());
    }

    @Override
    public void onErrorGetMaintenanceNotice() {
        if(isRequestingAPI) {
            onRequestTicket();
        } else if(isRequestingCancel) {
            onRequestCancel();
        }
    }

    @Override
    public void onFinishAccess(boolean finish) {
        dismissLoadingDialog();
        if (mContents == null) {
            return;
        }
        mScreenChangeListener.contextControlOnAccessFinished();
        BaseFragment.isAccessing = false;
    }

    @Override
    public void onFinishGetMaintenanceNotice(MaintenanceJsonResponse response) {
        if(response != null && response.getMaintenanceType() != null) {
            if(mScreenChangeListener != null) {
                mScreenChangeListener.onScreenChanged(MaintenanceNoticeFragment.newInstance(response.getMaintenanceType()));
            }
        } else {
            if(isRequestingAPI) {
                onRequestTicket();
            } else if(isRequestingCancel) {
                onRequestCancel();
            }
        }
    }

    @Override
    public void onFinishGetProfile(GetProfileResponse response) {
        if(response != null) {
            setPointView(response.getCurrentPoints());
        }
    }

    @Override
    public void onFinishMaintenanceNoticeAccess() {
        mCouponPresenter.setAccessing(false);
    }

    @Override
    public void onFinishRequestCancel(CouponRequestCancelResponse response) {
        AnalyticsLogger.getInstance().logCouponCancelTap(item);

        dismissErrorViewWithPointView();
        super.onFinishAccess(true);
        isRequestingCancel = false;
        FetchCachedCouponRepositoryFactory.getInstance().removeTrialCouponCache();

        // 画面が前面にない場合は、onResume で戻る
        if (!isResumed()) {
            // Defers the return to the list to onResume, since navigating while in the background
            // is avoided here.
            isCanceledCoupon = true;
        } else {
            try {
                Thread.sleep(150L);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            mScreenChangeListener.onBackStack(CouponTabFragment.class.getSimpleName());
        }
    }

    @Override
    public void onFinishRequestReserve(CouponListItem item) {
        onFinishCouponApi(item);
    }

    @Override
    public void onFinishRequestTicket(CouponRequestTicketResponse response, CouponListItem item) {
        onFinishCouponApi(item);
    }

    @Override
    public void onIssueCoupon(CouponListItem item) {
        isRequestingAPI = true;
        this.item = item;
        onStartAccess(true);
        mCouponPresenter.setAccessing(true);
        maintenanceNoticePresenter.fetchMaintenanceNotice();
    }

    @Override
    public void onIssueSpecialCoupon(CouponListItem item) {
        isRequestingAPI = true;
        this.item = item;
        onStartAccess(true);
        mCouponPresenter.setAccessing(true);
        maintenanceNoticePresenter.fetchMaintenanceNotice();
    }

    @Override
    public void onPointObtained(String cachedPoint) {
        setPointView(cachedPoint);
    }

    @Override
    public void onRequestCancelError(String errorCode, String errorMessage) {
        dismissErrorViewWithPointView();
        AppUtils.runOnMainThread(() -> super.onFinishAccess(false));
        isRequestingCancel = false;
        CouponDialog.createWithMessage(CouponDialog.CouponDialogType.COUPON_ERROR_RESPONSE, errorCode, errorMessage).showDialog(childFragmentManager);
    }

    @Override
    public void onRequestReserveError(String errorCode, String errorMessage) {
        onErrorCouponApi(errorCode, errorMessage);
    }

    @Override
    public void onRequestTicketError(String errorCode, String errorMessage) {
        onErrorCouponApi(errorCode, errorMessage);
    }

    @Override
    public void onReserveCoupon(CouponListItem item) {
        isRequestingAPI = true;
        this.item = item;
        onStartAccess(true);
        mCouponPresenter.setAccessing(true);
        maintenanceNoticePresenter.fetchMaintenanceNotice();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each early return leaves logging and refresh to another screen. That is the case during
        // maintenance, during an au login flow, when not top fragment, when a notification target
        // is pending, when a dialog is on top or when the error screen shows.
        if (isDisplayingMaintenanceScreen) {
            return;
        }
        if(isInAuAuthProcess) {
            goToLoginAuFragment();
            return;
        }
        if (!mIsTopFragment || NotificationRepository.getInstance(mActivity).hasValidTargetScreen() || isDialogTop(getChildFragmentManager().getFragments()) || mErrorScreen != null) {
            return;
        }

        AnalyticsLogger.getInstance().logCouponDetailShow(this, item);
        sendShowScreenLog();

        // 非表示中にクーポン取り消しが完了していた場合は、ここで一覧へ戻る
        if (isCanceledCoupon) {
            isCanceledCoupon = false;
            mScreenChangeListener.onBackStack(CouponTabFragment.class.getSimpleName());
            return;
        }

        // Barcode screens restore the brightness the user last toggled with onScreenTap; every
        // other type uses default brightness.
        if (screenType == CouponTabFragment.CouponScreenType.DETAIL_BARCODE) {
            ScreenBrightness.getInstance().restoreSavedBrightness();
        } else {
            ScreenBrightness.getInstance().restoreDefaultBrightness();
        }

        // Only pre-reserve shows the point table, so only it refreshes the current points on each
        // resume.
        if (screenType == CouponTabFragment.CouponScreenType.DETAIL_PRE_RESERVE && mErrorScreen == null) {
            mCouponPresenter.fetchCurrentPoint();
        }
    }

    void onScreenTap() {
        // Tapping the footer on a barcode screen toggles maximum brightness and saves that state
        // for onResume to restore.
        if (screenType == CouponTabFragment.CouponScreenType.DETAIL_BARCODE) {
            ScreenBrightness.getInstance().toggleMaxBrightness().saveBrightness();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // If the screen stops mid-request, the loading state and accessing flags are cleared here
        // so they are not left set.
        if (mCouponPresenter.isAccessing()) {
            onFinishAccess(false);
            mCouponPresenter.setAccessing(false);
        }
    }

    @Override
    public void onTicketCompleteClose(CouponListItem item) {
        mCouponPresenter.onTicketCompleteClose(item);
    }

    /**
     * Also called from onFinishCouponApi when the fetched list holds no matching coupon, starting
     * a fresh ticket request for the given item.
     */
    public void onTicketCoupon(CouponListItem item) {
        isRequestingAPI = true;
        this.item = item;
        onStartAccess(true);
        mCouponPresenter.setAccessing(true);
        maintenanceNoticePresenter.fetchMaintenanceNotice();
    }

    @Override
    public void onVTKTExpired() {
        getLoginAuManager().startRefreshOrLogin(mActivity);
    }

    @Override
    public void setInsufficientBalance() {
        // Runs on the main thread; it marks the balance in the insufficient colour and disables
        // the issue button with its label, so no reserve can start.
        AppUtils.runOnMainThread(() -> {
            pointBalanceView.setTextColor(ResourcesCompat.getColor(getResources(), ColorIds.insufficient_balance_text, null));
            issueButton.setText(StringIds.coupon_dialog_insufficient_balance_button_label);
            issueButton.setEnabled(false);
        });
    }

    @Override
    public void showBarcodeLayout(String couponCode, String couponExpiredate) {
        couponDetailBarcodeArea.setVisibility(View.VISIBLE);
        mBinding.bannerDivider.setVisibility(View.GONE);
        buttonLayout.setVisibility(View.GONE);
        circleIconView.showAvailable();
        circleIconSuffix.setVisibility(View.INVISIBLE);
        ticketImageLeftGideline.setGuidelineBegin((int) getResources().getDimension(DimenIds.ticket_image_guideline_begin));
        limitTitle.setText(StringIds.coupon_detail_barcode_limit_label);
        barcodeView.showBarcode(mActivity, couponCode, couponExpiredate);
    }

    @Override
    public void showCommonData(List<CouponTagView.TagType> tags, String logoUrl, CouponTabFragment.CouponScreenType couponScreenType, String ticketImageUrl, String vendorName) {
        // Fills the header shared by every variant; couponScreenType is passed but not used here.
        ViewUtils.addCouponTags(getContext(), tags, labelLayout);
        ViewUtils.loadImageNoPlaceholder(mActivity, logoView, logoUrl);
        ViewUtils.loadImage(mActivity, ticketImage, ticketImageUrl);
        nameView.setText(vendorName);
    }

    @Override
    public void showErrorConnectedDialog() {
        MessageDialogFragment dialogFragment = MessageDialogFragment.newInstance(
                null,
                getResources().getString(StringIds.error_connected_dialog_message),
                getResources().getString(StringIds.error_connected_dialog_positive_label),
                getResources().getString(StringIds.error_connected_dialog_negative_label)
        );

        // Acts only on the positive button; other buttons leave the presenter untouched.
        dialogFragment.setPositiveListener((dialog, which) -> {
            if(which == DialogInterface.BUTTON_POSITIVE) {
                dialog.dismiss();
                mCouponPresenter.onConnectedDialogPositive();
            }
        });
        dialogFragment.showDialog(getChildFragmentManager());
    }

    @Override
    public void showErrorLeaveDialog() {
        MessageDialogFragment dialogFragment = MessageDialogFragment.newInstance(
                null,
                getResources().getString(StringIds.error_leave_dialog_message),
                getResources().getString(StringIds.error_leave_dialog_button_label)
        );

        dialogFragment.setPositiveListener((dialog, which) -> {
            if(which == DialogInterface.BUTTON_POSITIVE) {
                dialog.dismiss();
                mCouponPresenter.onLeaveDialogPositive();
            }
        });
        // Not cancelable, so the dialog closes only through its button and the presenter callback
        // always runs.
        dialogFragment.setCancelable(false);
        dialogFragment.showDialog(getChildFragmentManager());
    }

    @Override
    public void showErrorReissuedDialog() {
        MessageDialogFragment dialogFragment = MessageDialogFragment.newInstance(
                null,
                getResources().getString(StringIds.error_reissued_dialog_message),
                getResources().getString(StringIds.error_reissued_dialog_button_label)
        );

        dialogFragment.setPositiveListener((dialog, which) -> {
            if(which == DialogInterface.BUTTON_POSITIVE) {
                dialog.dismiss();
                mCouponPresenter.onReissuedDialogPositive();
            }
        });
        dialogFragment.setCancelable(false);
        dialogFragment.showDialog(getChildFragmentManager());
    }

    @Override
    public void showErrorScreen(ErrorCodeMapper.ResultCode resultCode) {
        // Routed through onError(ResultCode), so the access-finished step also runs.
        onError(resultCode);
    }

    @Override
    public void showErrorTogoLeaveDialog() {
        MessageDialogFragment dialogFragment = MessageDialogFragment.newInstance(
                null,
                getResources().getString(StringIds.error_togo_leave_dialog_message),
                getResources().getString(StringIds.error_togo_leave_dialog_button_label)
        );

        dialogFragment.setPositiveListener((dialog, which) -> {
            if(which == DialogInterface.BUTTON_POSITIVE) {
                dialog.dismiss();
                mCouponPresenter.onTogoLeaveDialogPositive();
            }
        });
        dialogFragment.setCancelable(false);
        dialogFragment.showDialog(getChildFragmentManager());
    }

    @Override
    public void showLimitDate(String limitDate) {
        couponDetailLimitLayout.setVisibility(View.VISIBLE);
        this.limitDate.setText(limitDate);
    }

    @Override
    public void showLimitTime(String limitTime, String ticketLimit) {
        limitTimeLayout.setVisibility(View.VISIBLE);
        limitTimeTitle.setText(limitTime);
        limitTimeText.setText(ticketLimit);
    }

    @Override
    public void showNotandum(String notandum) {
        notandumText.setText(notandum);
    }

    @Override
    public void showPreReserveLayout(int couponIcon) {
        circleIconView.setCouponIcon(couponIcon);
        prereserveTable.setVisibility(View.VISIBLE);
        messageView.setText(AppUtils.fromHtml(getString(StringIds.coupon_detail_prereserve_message_label)));
        issueButton.setText(StringIds.coupon_detail_prereserve_button_label);
    }

    @Override
    public void showTicketLayout() {
        circleIconView.showUnavailable();
        circleIconSuffix.setVisibility(View.INVISIBLE);
        ticketImageLeftGideline.setGuidelineBegin((int) getResources().getDimension(DimenIds.ticket_image_guideline_begin));
        cancelButton.setVisibility(View.VISIBLE);
        messageView.setText(AppUtils.fromHtml(getString(StringIds.coupon_detail_ticket_message_label)));
        limitTitle.setText(StringIds.coupon_detail_disabled_label);
        issueButton.setText(StringIds.coupon_detail_ticket_button_label);
    }

    @Override
    public void showTicketSpecialLayout(int couponIcon) {
        // An icon value of 0 hides both the icon and its suffix instead of setting an icon.
        if (couponIcon != 0) {
            circleIconView.setCouponIcon(couponIcon);
        } else {
            circleIconView.setVisibility(View.INVISIBLE);
            circleIconSuffix.setVisibility(View.INVISIBLE);
        }

        messageView.setText(AppUtils.fromHtml(getString(StringIds.coupon_detail_ticket_message_label)));
        issueButton.setText(StringIds.coupon_detail_ticket_button_label);
    }

}
