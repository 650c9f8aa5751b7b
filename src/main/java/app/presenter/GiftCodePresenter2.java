/*
 * Presenter for the gift code screen. It holds the entered code text and the gift and reward lists
 * that the caller passes in, and it turns them into adapter items for display. A view is attached
 * with setView and cleared with detach. Each navigation method needs an attached view: it logs the
 * selection through the operation logger, may record an in-app transition in the notification
 * repository, and then asks the view to move.
 */
package app.presenter;

import analytics.ScreenOperationLogger;
import analytics.ScreenViewLogger;

import app.common.Screen;
import app.common.ScreenRoute;
import app.common.ScreenTransition;

import app.callback.GiftCodeNavigator;

import app.ui.item.PointSummaryAdapter;
import app.ui.item.PointStatusAdapter;
import app.common.PointAmount;
import app.common.PointSummary;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import jp.zenrador.myponta.data.repository.NotificationRepository;

public class GiftCodePresenter2 extends BasePresenter {

    private final NotificationRepository notificationRepository;
    private final ScreenViewLogger navigator;
    private final ScreenOperationLogger tracker;
    /**
     * Null until setView is called and again after detach; every navigation method checks it and
     * throws IllegalStateException when it is missing.
     */
    private GiftCodeNavigator view;
    /**
     * Carried back to the view on back navigation and when reopening code input, so it should be
     * set before those calls.
     */
    private String giftCodeText;
    private ArrayList<PointSummary> rewardItems;
    private ArrayList<PointAmount> giftItems;

    public GiftCodePresenter2(NotificationRepository notificationRepository, ScreenViewLogger navigator, ScreenOperationLogger tracker) {
        this.notificationRepository = notificationRepository;
        this.navigator = navigator;
        this.tracker = tracker;
    }

    public void setView(GiftCodeNavigator view) {
        this.view = view;
    }

    public void backToBackStack() {
        if (this.view == null) {
            throw new IllegalStateException("mContractがnullになっています");
        }
        // Passes the stored code text so the previous screen can get it back; null if
        // setGiftCodeText was never called.
        view.moveToBackStack(giftCodeText);
    }

    public void detach() {
        this.view = null;
    }

    /**
     * Wraps each reward item in a PointSummaryAdapter in the same order. setItems must have given
     * a non-null list first, or the stream call fails.
     */
    public List getRewardItems() {
        return (List) rewardItems.stream().map(PointSummaryAdapter::new).collect(Collectors.toList());
    }

    /**
     * Same as getRewardItems, but the gift items are wrapped in PointStatusAdapter.
     */
    public List getGiftItems() {
        return (List) giftItems.stream().map(PointStatusAdapter::new).collect(Collectors.toList());
    }

    public void openBonusPark() {
        if (this.view == null) {
            throw new IllegalStateException("mContractがnullになっています");
        }
        // The selection is logged before the transition is stored and the view moves, so the log
        // entry is written even if a later step throws.
        tracker.logSelect(ScreenRoute.GIFT_CODE_BP.getRoute());
        // Records a web transition with a fixed URL in the repository, then sends the view home.
        notificationRepository.setTransitionInApp(ScreenTransition.WEB, "https://www.rewards-site.example/?utm_source=official_app&utm_medium=giftcode&utm_campaign=rewards&openExternalBrowser=0");
        view.moveToHome();
    }

    public void openDailyMovie() {
        if (this.view == null) {
            throw new IllegalStateException("mContractがnullになっています");
        }
        tracker.logSelect(ScreenRoute.GIFT_CODE_DOUGA.getRoute());
        notificationRepository.setTransitionInApp(ScreenTransition.DAILY_MOVIE);
        view.moveToHome();
    }

    public void openPwbUsageHistory(boolean isFromGiftCodeInputComplete) {
        if (this.view == null) {
            throw new IllegalStateException("mContractがnullになっています");
        }
        tracker.logSelect(ScreenRoute.GIFT_CODE_PWB_USE_HISTORY.getRoute());
        // The flag chooses between two fixed history URLs: true when the user arrives from the
        // completed code input, false otherwise.
        String url = isFromGiftCodeInputComplete ? "https://points-a.example/point/pwbUsehist/?from=gift" : "https://www.points-b.example/point/history?medid=official_app&srcid=android_app&serial=0863";
        view.moveToPontaCardWebView(url);
    }

    public void openPlayPonta() {
        if (this.view == null) {
            throw new IllegalStateException("mContractがnullになっています");
        }
        tracker.logSelect(ScreenRoute.GIFT_CODE_PLAY.getRoute());
        notificationRepository.setTransitionInApp(ScreenTransition.WEB, "https://games-site.example/?utm_source=official_app&utm_medium=giftcode&utm_campaign=tj&openExternalBrowser=1");
        view.moveToHome();
    }

    public void openPontaResearch() {
        if (this.view == null) {
            throw new IllegalStateException("mContractがnullになっています");
        }
        tracker.logSelect(ScreenRoute.GIFT_CODE_RESEARCH.getRoute());
        notificationRepository.setTransitionInApp(ScreenTransition.PONTA_RESEARCH);
        view.moveToHome();
    }

    public void notifyGiftCodeComplete() {
        navigator.logScreen(Screen.GIFT_CODE_COMPLETE.getScreenInfo());
    }

    /**
     * Raw lists are stored as they are, without a type check or copy, so the caller must pass
     * PointAmount items first and PointSummary items second.
     */
    public void setItems(ArrayList giftItems, ArrayList rewardItems) {
        this.giftItems = giftItems;
        this.rewardItems = rewardItems;
    }

    public void setGiftCodeText(String giftCodeText) {
        this.giftCodeText = giftCodeText;
    }

    /**
     * Only checks for null, so an empty reward list still counts as having items.
     */
    public boolean hasRewardItems() {
        return rewardItems != null;
    }

    public void openGiftCodeInput(boolean hasAnotherCode) {
        if (this.view == null) {
            throw new IllegalStateException("mContractがnullになっています");
        }
        // With another code, the current reward list goes along with the text; otherwise only the
        // text is passed.
        if (hasAnotherCode) {
            view.moveToGiftCodeInput(giftCodeText, rewardItems);
        } else {
            view.moveToGiftCodeInput(giftCodeText);
        }
    }
}
