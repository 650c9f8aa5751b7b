/*
 * Drives a purchase-input screen. The caller first injects measures data, OCR data, header and
 * footer flags, the source screen, a view and an access listener, then asks the presenter to show
 * contents, confirm, submit or restore. submitExchangePoints builds one request entry per target
 * element from the user's inputs and sends it on the IO scheduler with a 15-second timeout. Back
 * on the main thread it either moves to the result screen or passes the reply or error to
 * handleExchangeError. Remaining attempts are tracked in the maxAttemptCount field and in the
 * repository keyed by campaign id, and resolveRemainingCount prefers the repository value.
 */
package app.presenter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import io.reactivex.disposables.CompositeDisposable;

import app.callback.PurchaseInputView;
import app.util.AppUtils;
import app.util.CompositeAnalyticsListener;
import app.util.ErrorCodeMapper;

import io.reactivex.Scheduler;



import app.listener.AccessListener;

import com.google.gson.JsonSyntaxException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import jp.zenrador.myponta.data.entity.apientity.PurchaseBaseResponse;
import jp.zenrador.myponta.data.entity.apientity.PurchaseExchangePointsRequest;
import jp.zenrador.myponta.data.entity.apientity.PurchaseExchangePointsResponse;
import jp.zenrador.myponta.data.entity.apientity.PurchaseMeasuresResponse;
import jp.zenrador.myponta.data.entity.apientity.PurchaseOcrResponse;
import jp.zenrador.myponta.data.repository.NotificationRepository;
import jp.zenrador.myponta.data.repository.PurchaseRepository;
import jp.zenrador.myponta.data.repository.UserRepository;
import jp.zenrador.myponta.network.apigateway.PurchaseApi;

import retrofit2.HttpException;

public class PurchasePresenter2 extends BasePresenter {

    /**
     * Campaign definition. It must be set through setMeasuresData before showing, submitting,
     * restoring or resolving counts, since those read it without a null check.
     */
    private PurchaseMeasuresResponse.PurchaseMeasuresData measuresData;
    /**
     * May be null, in which case buildOcrResultMap returns an empty map.
     */
    private PurchaseOcrResponse.PurchaseOcrData ocrData;
    private boolean showHeader;
    private boolean showFooter;
    private PurchaseInputView contract;
    private AccessListener accessListener;
    private CompositeDisposable disposables = new CompositeDisposable();
    /**
     * Only set by setRemainingCount and restoreState and returned by getRemainingCount2;
     * resolveRemainingCount does not read it.
     */
    private Integer remainingCount = null;
    private String sourceScreen;
    private final NotificationRepository notificationRepository;
    private final PurchaseApi purchaseApi;
    private final UserRepository userRepository;
    private final CompositeAnalyticsListener navigator;

    /**
     * Fallback attempt count. It is seeded from the measures data, overwritten by any remaining
     * count in an exchange reply, and used when the repository has no count for the campaign.
     */
    int maxAttemptCount;
    /**
     * Kept only while an inline error card is shown and cleared when an error is reported another
     * way; restoreState uses it to redraw the card.
     */
    PurchaseBaseResponse.PurchaseResultCode resultCode = null;
    /**
     * Web URL from the last locked or exhausted error reply, opened by openWebBrowser; it stays
     * null until such a reply carries one.
     */
    String webApplyUrl = null;
    private final PurchaseRepository purchaseRepository;

    public PurchasePresenter2(NotificationRepository notificationRepository, PurchaseApi purchaseApi, UserRepository userRepository,
                              CompositeAnalyticsListener navigator, PurchaseRepository purchaseRepository) {
        this.notificationRepository = notificationRepository;
        this.purchaseApi = purchaseApi;
        this.userRepository = userRepository;
        this.navigator = navigator;
        this.purchaseRepository = purchaseRepository;
    }

    public void showInputConfirmDialog() {
        if (contract == null) {
            throw new IllegalStateException("mContract"+ "が" + "null" + "になっています");
        }

        // Passes the campaign's configured maximum together with the current count from
        // resolveRemainingCount.
        contract.showPurchaseInputConfirmDialog(measuresData.getMaxAttemptCount(), resolveRemainingCount());
    }

    public void showContents() {
        if (contract == null) {
            throw new IllegalStateException("mContract"+ "が" + "null" + "になっています");
        }

        // Only OCR results that succeeded, are non-blank and match a target label end up
        // prefilled.
        Map ocrResult = this.buildOcrResultMap();
        contract.showContents(showHeader, showFooter, measuresData, ocrResult);
    }

    public void goBack() {
        if (contract == null) {
            throw new IllegalStateException("mContract"+ "が" + "null" + "になっています");
        }

        // Passes a null back-stack target, whereas goBackToInput passes the stored source screen.
        contract.moveToBackStack(null);
    }

    public void openWebBrowser() {
        if (contract == null) {
            throw new IllegalStateException("mContract"+ "が" + "null" + "になっています");
        }

        contract.moveToWebBrowser(webApplyUrl);
    }

    public void setAccessListener(AccessListener accessListener) {
        this.accessListener = accessListener;
    }

    public void setContract(PurchaseInputView contract) {
        this.contract = contract;
    }

    public void goBackToInput() {
        if (contract == null) {
            throw new IllegalStateException("mContract"+ "が" + "null" + "になっています");
        }

        contract.moveToBackStack(sourceScreen);
    }

    public void clearAccessListener() {
        accessListener = null;
    }

    /**
     * Presenter終了
     */
    public void destroy() {
        if (disposables != null) {
            // clear disposes any pending exchange request so its callbacks do not run against a
            // detached view, and it leaves the container usable for later requests.
            disposables.clear();
        }

        contract = null;
    }

    /**
     * extraItems must hold one String per target element in the same order: item i becomes the
     * value for element i's label. Extra items are ignored. retryPolicy is the scheduler on which
     * the 15-second timeout timer runs. The access listener is required and is started here; one
     * of the result branches finishes it.
     */
    public void submitExchangePoints(ArrayList extraItems, Scheduler retryPolicy) {
        if (accessListener == null) {
            throw new IllegalStateException("mAccessListener"+ "が" + "null" + "になっています");
        }

        accessListener.onStartAccess(true);

        // Sends an analytics event with the campaign id before the request; the same code is sent
        // again with a detailed label on success.
        navigator.trackError("PK28003", measuresData.getCampaignId());

        List<PurchaseExchangePointsRequest.PurchaseExchangePointsRequestData> requestData = new ArrayList<>();

        for (int index = 0; index < measuresData.getTargetElements().size(); index++) {
            requestData.add(new PurchaseExchangePointsRequest.PurchaseExchangePointsRequestData(
                    measuresData.getTargetElements().get(index).getLabel(),
                    (String) extraItems.get(index)
            ));
        }

        PurchaseExchangePointsRequest request = new PurchaseExchangePointsRequest(
                AppUtils.hashedPid(userRepository),
                userRepository.getIwEncPidForAppUser(),
                measuresData.getCampaignId(),
                requestData);

        // Added to disposables so destroy can cancel the request. Network work runs on the IO
        // scheduler and the callbacks run on the Android main thread.
        disposables.add(purchaseApi.exchangePoints(request)
                .timeout(15L, TimeUnit.SECONDS, retryPolicy)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                            if (this.accessListener == null) {
                                throw new IllegalStateException("mAccessListener"+ "が" + "null" + "になっています");
                            }

                            if (this.contract == null) {
                                throw new IllegalStateException("mContract"+ "が" + "null" + "になっています");
                            }

                            // A remaining count in the reply is stored in both the field and the
                            // repository even when the exchange failed, so resolveRemainingCount
                            // in handleExchangeError sees the new value.
                            if (response.getData() != null && response.getData().getRemainingCount() != null) {
                                maxAttemptCount = response.getData().getRemainingCount();
                                purchaseRepository.setRemainingCount(measuresData.getCampaignId(), maxAttemptCount);
                            }

                            if (response.isApiSuccess()) {
                                // The label is the campaign id, the awarded points and each
                                // submitted value, joined by underscores. For example, campaign
                                // C1, 100 points and inputs A and B give C1_100_A_B.
                                StringBuilder elementsLabel = new StringBuilder(
                                        measuresData.getCampaignId() +
                                                "_" +
                                                response.getData().getPoint());

                                for (PurchaseExchangePointsRequest.PurchaseExchangePointsRequestData data : requestData) {
                                    elementsLabel.append('_').append(data.getValue());
                                }

                                navigator.trackError("PK28003", elementsLabel.toString());
                                accessListener.onFinishAccess(true);
                                this.contract.moveToInputResult(sourceScreen, response.getData().getPoint());
                            } else {
                                // Unsuccessful API replies and transport errors share
                                // handleExchangeError; each call passes exactly one non-null
                                // argument.
                                handleExchangeError(response, null);
                            }
                        },
                        error -> handleExchangeError(null, error))
        );
    }

    public Integer getRemainingCount2() {
        return remainingCount;
    }

    /**
     * Builds a label-to-result map used to prefill inputs. An entry is kept only when its label is
     * non-blank and matches a target element, its result is non-blank, and success is true. A
     * later result with the same label overwrites an earlier one.
     */
    Map buildOcrResultMap() {
        HashMap resultMap = new HashMap();

        if (ocrData != null && !AppUtils.isListEmpty(ocrData.getOcrResults())) {
            ocrData.getOcrResults().forEach(data -> {
                PurchaseMeasuresResponse.PurchaseMeasuresData.PurchaseTargetElement target = null;

                if (!AppUtils.isBlank(data.getLabel())) {
                    target = measuresData.getTargetElements().stream()
                            .filter((element) -> element.getLabel().equals(data.getLabel()))
                            .findFirst()
                            .orElse(null);
                }

                if (target != null
                        && !AppUtils.isBlank(data.getResult())
                        && data.getSuccess() != null && data.getSuccess()) {
                    resultMap.put(data.getLabel(), data.getResult());
                }
            });
        }

        return resultMap;
    }

    public PurchaseBaseResponse.PurchaseResultCode getResultCode() {
        return resultCode;
    }

    /**
     * The stored count for the campaign wins, and maxAttemptCount is the fallback. For example,
     * with no stored count and a measures maximum of 3, this returns 3.
     */
    public int resolveRemainingCount() {
        if (purchaseRepository.getRemainingCount(measuresData.getCampaignId()) != null) {
            return purchaseRepository.getRemainingCount(measuresData.getCampaignId());
        } else {
            return maxAttemptCount;
        }
    }

    /**
     * Maps a failed exchange to a view state. Only two cases show the inline error card and keep
     * resultCode: device-not-applicable with attempts left, and already-exchanged. Every other
     * case calls onError, then hides the card and clears resultCode. The access listener finishes
     * with true when the card is shown and false otherwise.
     */
    void handleExchangeError(PurchaseExchangePointsResponse response, Throwable e) {

        boolean showError = false;

        if (contract == null) {
            throw new IllegalStateException("mContract"+ "が" + "null" + "になっています");
        }

        if (response != null) {
            // The checks run in this order, so a reply matching several predicates is handled by
            // the first one that matches.
            if (response.isApiErrorTimeoutWithRetry()) {
                contract.onError(ErrorCodeMapper.ResultCode.PURCHASE_TIMEOUT_WITH_RETRY);
            } else if (response.isApiErrorTimeout()) {
                contract.onError(ErrorCodeMapper.ResultCode.PURCHASE_TIMEOUT);
            } else if (response.isApiErrorLocked()) {
                if (response.getData() != null && !AppUtils.isBlank(response.getData().getWebApplyUrl())) {
                    webApplyUrl = response.getData().getWebApplyUrl();
                    contract.onError(ErrorCodeMapper.ResultCode.PURCHASE_FORM_LOCK_WITH_WEB_URL);
                } else {
                    contract.onError(ErrorCodeMapper.ResultCode.PURCHASE_FORM_LOCK);
                }
            } else if (response.isApiErrorDeviceNotApplicable()) {
                // Without a remaining count the outcome cannot be judged, so it is reported as a
                // plain timeout.
                if (response.getData() == null || response.getData().getRemainingCount() == null) {
                    contract.onError(ErrorCodeMapper.ResultCode.PURCHASE_TIMEOUT);
                } else {
                    // For example, a remaining count of 2 shows the card with 2. A count of 0
                    // falls through to lock handling, using the web-link variant when the reply
                    // carries a URL.
                    if (resolveRemainingCount() > 0) {
                        contract.showErrorCardView(resolveRemainingCount());
                        resultCode = response.getResultCodeEnum();
                        showError = true;
                    } else {
                        if (!AppUtils.isBlank(response.getData().getWebApplyUrl())) {
                            webApplyUrl = response.getData().getWebApplyUrl();
                            contract.onError(ErrorCodeMapper.ResultCode.PURCHASE_FORM_LOCK_WITH_WEB_URL);
                        } else {
                            contract.onError(ErrorCodeMapper.ResultCode.PURCHASE_FORM_LOCK);
                        }
                    }
                }
            } else {
                if (response.isApiErrorExchanged()) {
                    contract.showErrorCardView(null);
                    resultCode = response.getResultCodeEnum();
                    showError = true;
                } else {
                    contract.onError(ErrorCodeMapper.ResultCode.PURCHASE_TIMEOUT);
                }
            }
        } else {
            // Parse and HTTP errors are reported as a timeout without retry. Anything else, such
            // as the TimeoutException from the 15-second limit, is reported as retryable.
            if (e instanceof JsonSyntaxException || e instanceof HttpException) {
                contract.onError(ErrorCodeMapper.ResultCode.PURCHASE_TIMEOUT);
            } else {
                contract.onError(ErrorCodeMapper.ResultCode.PURCHASE_TIMEOUT_WITH_RETRY);
            }
        }

        if (this.accessListener == null) {
            throw new IllegalStateException("mAccessListener"+ "が" + "null" + "になっています");
        }

        if (!showError) {
            this.contract.hideErrorCardView();
            resultCode = null;
            this.accessListener.onFinishAccess(false);
        } else {
            this.accessListener.onFinishAccess(true);
        }
    }

    /**
     * Reapplies saved state after recreation; it needs the view and measures data to be set first.
     * A saved device-not-applicable code redraws the card with maxAttemptCount, and any other
     * non-null code redraws it with no count.
     */
    public void restoreState(ArrayList extraItems, Integer remaingCount, int maxAttemptCount,
                             ArrayList checkedItems, PurchaseBaseResponse.PurchaseResultCode resultCode) {
        if (contract == null) {
            throw new IllegalStateException("mContract"+ "が" + "null" + "になっています");
        }

        this.remainingCount = remaingCount;
        this.maxAttemptCount = maxAttemptCount;
        this.resultCode = resultCode;

        contract.restoreContents(showHeader, showFooter, measuresData, extraItems, remaingCount, checkedItems);

        if (resultCode != null) {
            if (resultCode.equals(PurchaseBaseResponse.PurchaseResultCode.EXCHANGE_DEVICE_NOT_APPLICABLE)) {
                contract.showErrorCardView(maxAttemptCount);
            } else {
                contract.showErrorCardView(null);
            }
        }
    }

    public void setMeasuresData(PurchaseMeasuresResponse.PurchaseMeasuresData data) {
        measuresData = data;
        // This also resets maxAttemptCount to the campaign's maximum, so calling it after
        // restoreState would replace the restored value.
        maxAttemptCount = measuresData.getMaxAttemptCount();
    }

    public void setRemainingCount(Integer remainingCount) {
        this.remainingCount = remainingCount;
    }

    public void setShowHeader(boolean isShow) {
        showHeader = isShow;
    }

    public void setShowFooter(boolean isShow) {
        showFooter = isShow;
    }

    public void setOcrData(PurchaseOcrResponse.PurchaseOcrData data) {
        ocrData = data;
    }

    public void setSourceScreen(String screen) {
        sourceScreen = screen;
    }
}
