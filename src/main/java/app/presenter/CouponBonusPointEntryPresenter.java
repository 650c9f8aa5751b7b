/*
 * Keeps one CouponBonusPointItem and the id of the group being entered for the length of a
 * request. requestEntry picks a group and sends it through ApiService with a
 * CouponBonusPointApiCallback; handleApiResponse or retryRequest then ends the access. A group
 * button in the unit list only records chosenGroupId and asks the screen to start a request, so
 * requestEntry uses that id first. showEntryState redraws the layout and the button style from the
 * item on first display and after each success.
 */
package app.presenter;

import java.util.ArrayList;
import java.util.List;
import app.ui.item.CouponBonusGroupItem;
import analytics.ScreenOperationLogger;
import analytics.ScreenViewLogger;

import app.api.ApiService;
import app.callback.CouponBonusPointEntryView;
import app.common.CouponBonusPointItem;
import app.common.Screen;
import app.listener.AccessListener;
import app.util.CompositeAnalyticsListener;
import app.util.ErrorCodeMapper;

import jp.zenrador.myponta.data.entity.apientity.ApiResponse;
import jp.zenrador.myponta.data.entity.apientity.CouponApiRequest;
import jp.zenrador.myponta.data.entity.apientity.CouponBonusPointGroupList;
import jp.zenrador.myponta.data.entity.apientity.CouponBonusPointResponse;
import jp.zenrador.myponta.data.repository.UserRepository;

/**
 * Bonus-point coupon entry (CouponBonusPointEntryFragment): shows the coupon, single or by unit,
 * enters the first group not yet entered and styles the button by the entry state.
 */
public class CouponBonusPointEntryPresenter extends ErrorHandlingPresenter {

    /**
     * The same method goes into both the request and the callback, so handleApiResponse maps
     * errors for the method actually called.
     */
    static final ApiService.ApiMethod METHOD = ApiService.ApiMethod.REQUEST_COUPON_BONUSPOINT_ENTRY;

    final ApiService apiService;
    final UserRepository userRepository;
    final CompositeAnalyticsListener analyticsListener;
    final ScreenViewLogger screenViewLogger;
    final ScreenOperationLogger screenOperationLogger;
    CouponBonusPointEntryView contract;
    /**
     * Never null: detachBaseView puts the no-op listener back.
     */
    AccessListener accessListener = BasePresenter.NO_ACCESS;
    private CouponBonusPointItem item;
    /**
     * The group of the request in flight, which a success records as entered; chosenGroupId is a
     * one-shot choice made by a group button.
     */
    private String pendingGroupId;
    private String chosenGroupId;
    private boolean accessing;

    public CouponBonusPointEntryPresenter(ApiService apiService, UserRepository userRepository,
                                          CompositeAnalyticsListener analyticsListener, ScreenViewLogger screenViewLogger,
                                          ScreenOperationLogger screenOperationLogger) {
        this.apiService = apiService;
        this.userRepository = userRepository;
        this.analyticsListener = analyticsListener;
        this.screenViewLogger = screenViewLogger;
        this.screenOperationLogger = screenOperationLogger;
    }

    public void attach(CouponBonusPointEntryView view) {
        this.contract = view;
    }

    public void detach() {
        this.contract = null;
    }

    public void attachBaseView(AccessListener accessListener) {
        this.accessListener = accessListener;
    }

    public void detachBaseView() {
        this.accessListener = BasePresenter.NO_ACCESS;
    }

    public void setItem(CouponBonusPointItem item) {
        this.item = item;
    }

    public boolean isAccessing() {
        return accessing;
    }

    public void setAccessing(boolean accessing) {
        this.accessing = accessing;
    }

    public void initView() {
        // Throws when no view is attached; with no item, nothing is drawn.
        if (contract == null) {
            throw new IllegalStateException("mContractがnullになっています");
        }
        if (item == null) {
            return;
        }
        contract.setDataToView(item);
        showEntryState(false);
    }

    public void onResumeScreen(CouponBonusPointEntryView view) {
        screenViewLogger.logScreen(Screen.COUPON_BONUS_POINT_ENTRY.getScreenInfo());
    }

    /** Enters the group whose button was tapped, else the first group that is not entered yet. */
    public void requestEntry() {
        if (contract == null) {
            throw new IllegalStateException("mContractがnullになっています");
        }
        // With no item or no groups, nothing is sent and accessing keeps its value.
        if (item == null || item.getGroups() == null || item.getGroups().isEmpty()) {
            return;
        }
        // Example: with no tapped group and groups [A entered, B, C], B is entered; a tap on C's
        // button enters C even though B is still open. The loop condition also skips the search
        // when a tapped id was taken over.
        pendingGroupId = chosenGroupId;
        for (int i = 0; i < item.getGroups().size() && pendingGroupId == null; i++) {
            if (!item.isGroupEntered(i)) {
                pendingGroupId = ((CouponBonusPointGroupList) item.getGroups().get(i)).groupId;
                break;
            }
        }
        // When every group is already entered, nothing is sent.
        if (pendingGroupId == null) {
            return;
        }
        // The choice is used once, so the next main-button tap goes back to the first open group.
        chosenGroupId = null;
        accessing = true;
        apiService.requestInBackground(METHOD,
                new CouponApiRequest(userRepository.getUUID(), item.getItem().campaignId, pendingGroupId),
                new CouponBonusPointApiCallback(this, apiService, contract, accessListener, true, true, METHOD));
    }

    void handleApiResponse(ApiService.ApiMethod method, ApiResponse apiResponse) {
        // Reset before the view check, so the flag also ends when the screen has gone during the
        // request.
        accessing = false;
        if (contract == null) {
            return;
        }
        CouponBonusPointResponse response = (CouponBonusPointResponse) apiResponse;
        if (response.isError()) {
            // A code that ErrorCodeMapper knows becomes a ResultCode; otherwise the raw code and
            // server message go to the view, and the entered list is left unchanged.
            ErrorCodeMapper.ResultCode error = buildError(getModelClass(), method, response.getErrorCode());
            if (error != null) {
                contract.onError(error);
            } else {
                contract.onError(response.getErrorCode(), response.errorMessage);
            }
            return;
        }
        // Recorded before the redraw, so the group shows as entered and the next requestEntry
        // skips it.
        item.addEnteredId(pendingGroupId);
        contract.onFinishCouponBonusPointEntryApi(item);
        // the answer comes on a background thread; the group list is views
        app.util.AppUtils.runOnMainThread(() -> { if (contract != null) showEntryState(true); });
    }

    void retryRequest(ApiService.ApiMethod method, CouponBonusPointEntryView view) {
        // Ends the access and hands the method and this view to reportError.
        accessing = false;
        reportError(method, view);
    }

    private void showEntryState(boolean isResume) {
        // With several groups each one gets a row, whose last constructor argument is true when
        // that group is entered or the coupon is no longer redeemable.
        if (item.hasMultipleGroups()) {
            contract.setUnitMode(isResume);
            List<CouponBonusGroupItem> groups = new ArrayList<>();
            for (Object g : item.getGroups()) {
                CouponBonusPointGroupList group = (CouponBonusPointGroupList) g;
                // a group's own entry button enters that group, through the screen's maintenance check
                groups.add(new CouponBonusGroupItem(group, true, item.isComplete(), null, group.groupName,
                        (holder, title, id) -> { chosenGroupId = id; contract.startRequest(); },
                        item.containsEnteredId(group.groupId) || !item.isRedeemable()));
            }
            contract.createGroupListView(groups);
        } else {
            contract.setSingleMode();
        }
        // Complete outranks expired, and expired outranks entry: a complete coupon that is also
        // not redeemable shows COMPLETE_BUTTON.
        if (item.isComplete()) {
            contract.setButtonStyle(CouponBonusPointEntryView.ButtonStyle.COMPLETE_BUTTON);
        } else if (!item.isRedeemable()) {
            contract.setButtonStyle(CouponBonusPointEntryView.ButtonStyle.EXPIRED_BUTTON);
        } else {
            contract.setButtonStyle(CouponBonusPointEntryView.ButtonStyle.ENTRY_BUTTON);
        }
    }
}
