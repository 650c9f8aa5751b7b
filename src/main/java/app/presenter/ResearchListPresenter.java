/*
 * Presenter for a research survey list tab. It loads either the unanswered survey list or the
 * answered list, turns the response into list items and sections for the view, and logs analytics
 * on clicks. For the survey tab, loadList first fetches an initial campaign setting and then
 * always fetches the survey list, so the campaign URL is known before sections are built. The
 * answer tab fetches its list directly. Contract, access listener and tab type must be set before
 * loading. Subscriptions are collected in one CompositeDisposable that detachView clears along
 * with the contract.
 */
package app.presenter;

import com.xwray.groupie.Section;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import io.reactivex.disposables.CompositeDisposable;

import android.content.Context;

import analytics.ScreenOperationLogger;
import analytics.ScreenViewLogger;

import app.listener.AccessListener;

import app.api.ApiService;
import app.api.PidEncryptor;

import app.callback.SurveyListView;

import app.common.CampaignType;
import app.common.Screen;
import app.common.ScreenRoute;

import app.res.ResourceIds;
import app.res.StringIds;

import app.ui.item.ActionRowItem;
import app.ui.item.CenteredTextItem;
import app.ui.item.DividerItem;
import app.ui.item.ResearchCampaignItem;
import app.ui.item.ResearchItem;
import app.ui.item.ResearchListItem;
import app.ui.item.TwoButtonItem;

import app.util.AppUtils;
import app.util.CompositeAnalyticsListener;
import app.util.ErrorLogger;

import jp.zenrador.myponta.data.entity.apientity.PontaResearchAnswerResponse;
import jp.zenrador.myponta.data.entity.apientity.PontaResearchListItem;
import jp.zenrador.myponta.data.entity.apientity.PontaResearchSurveyResponse;
import jp.zenrador.myponta.data.repository.NotificationRepository;
import jp.zenrador.myponta.data.repository.UserRepository;
import jp.zenrador.myponta.network.apigateway.PontaResearchApi;
import jp.zenrador.myponta.network.apigateway.PontaResearchJsonApi;
import jp.zenrador.myponta.presentation.fragment.PontaResearchFragment;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.stream.Stream;

public class ResearchListPresenter extends ErrorHandlingPresenter {
    private final Context context;
    private final UserRepository userRepository;
    private final PontaResearchApi pontaResearchApi;
    private final PontaResearchJsonApi pontaResearchJsonApi;
    private final CompositeAnalyticsListener analyticsLogger;
    private final NotificationRepository notificationRepository;
    private final ScreenOperationLogger eventTracker;
    private final ScreenViewLogger router;
    /**
     * Must be set before any load, as every load path starts and finishes access through it.
     */
    private AccessListener accessListener;
    private SurveyListView contract;
    private CompositeDisposable disposables;
    /**
     * Holds the campaign target taken from the initial campaign response. It is null when the
     * campaign is unavailable or its fetch failed. The FIRST campaign section header reads it.
     */
    String campaignUrl;
    /**
     * Decides which list loadList fetches and which status logAnswerStatus records. It must be set
     * before either call, since switching on a null enum throws a NullPointerException.
     */
    private PontaResearchFragment.PontaResearchTabType tabType;

    public ResearchListPresenter(Context context, UserRepository userRepository, PontaResearchApi pontaResearchApi, PontaResearchJsonApi pontaResearchJsonApi, CompositeAnalyticsListener analyticsLogger, NotificationRepository notificationRepository, ScreenOperationLogger eventTracker, ScreenViewLogger router) {
        this.disposables = new CompositeDisposable();
        this.context = context;
        this.userRepository = userRepository;
        this.pontaResearchApi = pontaResearchApi;
        this.pontaResearchJsonApi = pontaResearchJsonApi;
        this.analyticsLogger = analyticsLogger;
        this.notificationRepository = notificationRepository;
        this.eventTracker = eventTracker;
        this.router = router;
    }

    public void setContract(SurveyListView contract) {
        this.contract = contract;
    }

    public void setAccessListener(AccessListener listener) {
        this.accessListener = listener;
    }

    public void setTabType(PontaResearchFragment.PontaResearchTabType tabType) {
        this.tabType = tabType;
    }

    /**
     * clear disposes pending subscriptions so no callback reaches a removed view. Unlike dispose,
     * it leaves the CompositeDisposable usable for later loads.
     */
    public void detachView() {
        this.disposables.clear();
        this.contract = null;
    }

    public void clearAccessListener() {
        this.accessListener = null;
    }

    /**
     * Registration clicks and what-is clicks log the same conversion code, told apart only by
     * their label.
     */
    void logRegistrationClick(String screenId) {
        this.analyticsLogger.trackConversion("P020700", screenId, "from_research_research_registration_non_member");
    }

    void logWhatIsClick(String screenId) {
        this.analyticsLogger.trackConversion("P020700", screenId, "from_research_research_what_is");
    }

    /**
     * A URL that fails to parse only skips the URL event, and the parse exception is logged. The
     * screen view with the raw URL is still recorded.
     */
    void openContentUrl(String screenId, String url) {
        try {
            this.analyticsLogger.notifyUrlEvent("P020700", screenId, "from_research_research_contents", new URL(url));
        } catch (MalformedURLException e) {
            ErrorLogger.logException(e);
        }
        this.router.logScreenWithUrl(Screen.PONTA_RESEARCH_DETAIL.getScreenInfo(), url);
    }

    /**
     * Both browser openers require an attached contract. After detachView they throw rather than
     * silently drop the request.
     */
    void openWebBrowser(String url) {
        if (this.contract == null) {
            throw new IllegalStateException("mContractがnullになっています");
        }
        this.contract.moveToWebBrowser(url);
    }

    void openCustomTabs(String url) {
        if (this.contract == null) {
            throw new IllegalStateException("mContractがnullになっています");
        }
        this.contract.moveToCustomTabs(url);
    }

    /**
     * Records answered or unanswered according to the tab. Any other tab value logs nothing.
     */
    public void logAnswerStatus(String screenId) {
        switch (this.tabType) {
            case ANSWER:
                this.analyticsLogger.trackConversion("PK99995", screenId, "answered");
                return;
            case SURVEY:
                this.analyticsLogger.trackConversion("PK99995", screenId, "unanswered");
                return;
            default:
                return;
        }
    }

    /**
     * The PID is read from the repository singleton, encrypted, and passed to the fetch for the
     * current tab. Tab values other than ANSWER and SURVEY fetch nothing.
     */
    public void loadList(String screenId) {
        String pid = PidEncryptor.encryptPid(UserRepository.getInstance(this.context).getPID());
        switch (this.tabType) {
            case ANSWER:
                loadAnswer(pid);
                return;
            case SURVEY:
                loadInitialCampaign(pid, screenId);
                return;
            default:
                return;
        }
    }

    /**
     * The progress indicator and skeleton start here, and loadSurvey finishes them, so both
     * requests share one loading phase.
     */
    void loadInitialCampaign(final String pid, final String screenId) {
        if (this.contract == null) {
            throw new IllegalStateException("mContractがnullになっています");
        }
        this.accessListener.onStartAccess(true);
        this.contract.showSkeletonScreen();
        // The campaign fetch is cut off after 15 seconds. A timeout or any other error is treated
        // like an unavailable campaign, so the survey list loads either way.
        this.disposables.add(this.pontaResearchJsonApi.getInitialCampaignJson().timeout(15L, TimeUnit.SECONDS).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(response -> {
            if (response.isCampaignAvailable()) {
                ResearchListPresenter.this.campaignUrl = response.getCampaignUrl();
            } else {
                ResearchListPresenter.this.campaignUrl = null;
            }
            ResearchListPresenter.this.loadSurvey(pid, screenId);
        }, throwable -> {
            ResearchListPresenter.this.campaignUrl = null;
            ResearchListPresenter.this.loadSurvey(pid, screenId);
        }));
    }

    /**
     * Expects the campaign step to have already started the access indicator and skeleton. Success
     * and failure both end them, passing true or false to report the outcome.
     */
    void loadSurvey(String pid, final String screenId) {
        this.disposables.add(this.pontaResearchApi.getGetPontaResearchSurvey(pid).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(pontaResearchSurveyResponse -> {
            // A result arriving with no contract throws inside the callback. detachView normally
            // prevents this by disposing the subscription first.
            if (ResearchListPresenter.this.contract == null) {
                throw new IllegalStateException("mContractがnullになっています");
            }
            ResearchListPresenter.this.accessListener.onFinishAccess(true);
            ResearchListPresenter.this.contract.hideSkeletonScreen();
            ResearchListPresenter.this.showSurveyResult(pontaResearchSurveyResponse, screenId);
        }, throwable -> {
            if (ResearchListPresenter.this.contract == null) {
                throw new IllegalStateException("mContractがnullになっています");
            }
            ResearchListPresenter.this.accessListener.onFinishAccess(false);
            ResearchListPresenter.this.contract.hideSkeletonScreen();
            // A failure is reported through the inherited reportError, tagged with the survey API
            // method and shown on the contract.
            ResearchListPresenter.this.reportError(ApiService.ApiMethod.GET_PONTA_RESEARCH_SURVEY, ResearchListPresenter.this.contract);
        }));
    }

    /**
     * Runs the whole loading cycle on its own. It starts the indicator and skeleton, then ends
     * them on result or error, with false marking failure.
     */
    void loadAnswer(String pid) {
        if (this.contract == null) {
            throw new IllegalStateException("mContractがnullになっています");
        }
        this.accessListener.onStartAccess(true);
        this.contract.showSkeletonScreen();
        this.disposables.add(this.pontaResearchApi.getGetPontaResearchAnswer(pid).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(response -> {
            if (ResearchListPresenter.this.contract == null) {
                throw new IllegalStateException("mContractがnullになっています");
            }
            ResearchListPresenter.this.accessListener.onFinishAccess(true);
            ResearchListPresenter.this.contract.hideSkeletonScreen();
            ResearchListPresenter.this.showAnswerResult(response);
        }, throwable -> {
            if (ResearchListPresenter.this.contract == null) {
                throw new IllegalStateException("mContractがnullになっています");
            }
            ResearchListPresenter.this.accessListener.onFinishAccess(false);
            ResearchListPresenter.this.contract.hideSkeletonScreen();
            ResearchListPresenter.this.reportError(ApiService.ApiMethod.GET_PONTA_RESEARCH_ANSWER, ResearchListPresenter.this.contract);
        }));
    }

    public boolean hasValidTarget() {
        return this.notificationRepository.hasValidTargetScreen();
    }

    public PontaResearchFragment.PontaResearchTabType getTabType() {
        return this.tabType;
    }

    /**
     * Builds the survey tab's items in order: optional member action rows, spacers, campaign
     * sections, then one card per display item. The finished list and member flag go to the
     * contract even when the attention group is shown, and in that case the list is empty.
     */
    void showSurveyResult(PontaResearchSurveyResponse response, String screenId) {
        if (this.contract == null) {
            throw new IllegalStateException("mContractがnullになっています");
        }
        // A null research class leaves the stored member status unchanged.
        if (response.getResearchClass() != null) {
            this.userRepository.setPontaResearchMemberStatus(response.getResearchClass());
        }
        // Members see only NORMAL campaign items as plain cards, because every other campaign type
        // gets its own section. Non-members see the plain survey list.
        List<PontaResearchListItem> displayItems = response.isMember() ? response.getPontaResearchListItems(CampaignType.NORMAL) : response.getSurveyList();
        List itemList = new ArrayList<>();
        // When more registration info is needed, only the attention group is shown and the
        // new-arrival flag is reset. No list items are built.
        if (response.showAttentionAdditional()) {
            this.contract.showAttentionGroup();
            this.analyticsLogger.trackConversion("P020700", screenId, "from_research_research_registration_lack_of_info");
            this.userRepository.setPontaResearchNewArrival(false);
        } else {
            this.contract.hideAttentionGroup();
            if (response.isMember()) {
                this.contract.notifyIsMember(true);
                // The change-registration row stops appearing once the user has tapped it, because
                // that tap sets the checked flag.
                if (response.showRegistrationChange() && !this.userRepository.isPontaResearchRegistrationChangeChecked()) {
                    itemList.add(createChangeItem(screenId));
                }
                if (response.showRegistrationInfo()) {
                    itemList.add(createRegistrationItem(screenId));
                }
                // A small spacer goes in only when no action row was added and the response has
                // zoning items.
                if (itemList.isEmpty() && response.containsZoningItem()) {
                    itemList.add(new DividerItem(DividerItem.SpacerSize.SMALL));
                }
                addMemberSections(screenId, response, itemList);
            } else {
                this.contract.notifyIsMember(false);
                // Non-members always get this explanation item first, followed by a description
                // line when there are cards.
                itemList.add(createWhatIsItem(getClass().getName()));
                if (displayItems.size() > 0) {
                    itemList.add(new CenteredTextItem(ResourceIds.CAMPAIGN_BUTTON_DESCRIPTION));
                }
            }
            // For example, take a member with cards, no action rows, no campaign sections and
            // zoning items: the list gets a small spacer, then a tiny one. Without zoning items it
            // gets only the tiny one.
            if (!displayItems.isEmpty() && response.isMember() && (itemList.isEmpty() || response.containsZoningItem())) {
                itemList.add(new DividerItem(DividerItem.SpacerSize.TINY));
            }
            for (int i = 0; i < displayItems.size(); i++) {
                final String str = screenId;
                // Each card's tap logs the route and opens the form URL in custom tabs. It then
                // logs the URL event and the screen view.
                itemList.add(ResearchListItem.createDefault((PontaResearchListItem) displayItems.get(i), listItem -> {
                    ResearchListPresenter.this.eventTracker.logSelect(ScreenRoute.FROM_RESEARCH_RESEARCH_CONTENTS.getRoute());
                    ResearchListPresenter.this.openCustomTabs(listItem.formUrl);
                    ResearchListPresenter.this.openContentUrl(str, listItem.formUrl);
                }));
            }
            // The empty state is judged on all built items. A non-member always has the
            // explanation item, so only members can reach the empty group.
            if (itemList.size() == 0) {
                this.contract.showSurveyEmptyGroup();
            } else {
                this.contract.hideSurveyEmptyGroup();
            }
        }
        this.contract.onFinishApi(itemList);
        this.contract.updateOptionsMenuVisible(response.isMember());
    }

    /**
     * A header divider goes before the answered cards only when there are any. An empty response
     * shows the answer empty group and still passes an empty list to the contract.
     */
    void showAnswerResult(PontaResearchAnswerResponse response) {
        if (this.contract == null) {
            throw new IllegalStateException("mContractがnullになっています");
        }
        List<PontaResearchListItem> answeredItems = response.getSurveyList();
        List itemList = new ArrayList();
        if (!answeredItems.isEmpty()) {
            itemList.add(new DividerItem(DividerItem.SpacerSize.TINY, StringIds.MY_QUESTIONNAIRE));
        }
        for (int i = 0; i < answeredItems.size(); i++) {
            itemList.add(new ResearchItem((PontaResearchListItem) answeredItems.get(i)));
        }
        if (itemList.size() == 0) {
            this.contract.showAnswerEmptyGroup();
        } else {
            this.contract.hideAnswerEmptyGroup();
        }
        this.contract.onFinishApi(itemList);
    }

    /**
     * Adds one section per non-NORMAL campaign type, in enum declaration order, skipping any type
     * with no items.
     */
    void addMemberSections(final String screenId, final PontaResearchSurveyResponse response, List items) {
        Stream.of(CampaignType.values()).filter(campaignType -> !campaignType.equals(CampaignType.NORMAL)).forEach(campaignType -> {
            List<PontaResearchListItem> candidates = response.getPontaResearchListItems(campaignType);
            if (!candidates.isEmpty()) {
                items.add(ResearchListPresenter.this.createSurveySection(screenId, campaignType, candidates));
            }
        });
    }

    /**
     * Only a FIRST-type header with a non-blank campaign URL gets a click handler. The footer
     * divider and each card use the type's button resource, and only RECOMMEND cards receive true
     * as the last card argument.
     */
    Section createSurveySection(final String screenId, CampaignType type, List<PontaResearchListItem> candidates) {
        Section section = new Section();
        ResearchCampaignItem campaignItem = new ResearchCampaignItem(type);
        if (type.equals(CampaignType.FIRST) && !AppUtils.isBlank(this.campaignUrl)) {
            campaignItem.setClickListener(() -> {
                ResearchListPresenter.this.eventTracker.logSelect(ScreenRoute.CAMPAIGN_FROM_RESEARCH.getRoute());
                ResearchListPresenter.this.openWebBrowser(ResearchListPresenter.this.campaignUrl);
            });
        }
        section.setHeader(campaignItem);
        section.setFooter(new DividerItem(DividerItem.SpacerSize.MIDDLE, type.getButtonRes()));
        List items = new ArrayList();
        for (int i = 0; i < candidates.size(); i++) {
            final String str = screenId;
            items.add(ResearchListItem.create((PontaResearchListItem) candidates.get(i), listItem -> {
                ResearchListPresenter.this.eventTracker.logSelect(ScreenRoute.FROM_RESEARCH_RESEARCH_CONTENTS.getRoute());
                ResearchListPresenter.this.openCustomTabs(listItem.formUrl);
                ResearchListPresenter.this.openContentUrl(str, listItem.formUrl);
            }, getItemType(candidates, i), type.getButtonRes(), type.equals(CampaignType.RECOMMEND)));
        }
        section.addAll(items);
        return section;
    }

    /**
     * The first button opens the explanatory page and the second opens the registration page, both
     * through the contract's web browser route, and each logs its own conversion.
     */
    TwoButtonItem createWhatIsItem(final String screenId) {
        return new TwoButtonItem(new TwoButtonItem.TwoButtonListener() {
            @Override
            public void onFirstClick() {
                ResearchListPresenter.this.openWebBrowser("https://www.research.example/?utm_source=member_app&utm_medium=top_what&utm_campaign=research#top-what");
                ResearchListPresenter.this.logWhatIsClick(screenId);
            }

            @Override
            public void onSecondClick() {
                ResearchListPresenter.this.eventTracker.logSelect(ScreenRoute.RESEARCH_REGIST.getRoute());
                ResearchListPresenter.this.openWebBrowser("https://www.research.example/?utm_source=member_app&utm_medium=research&utm_campaign=research");
                ResearchListPresenter.this.logRegistrationClick(screenId);
            }
        });
    }

    ActionRowItem createChangeItem(final String screenId) {
        // Tapping also sets the registration-change checked flag, which hides this row the next
        // time the survey list is built.
        return ActionRowItem.forPointsAction(() -> {
            ResearchListPresenter.this.openWebBrowser("https://www.research.example/mypage/edit/?utm_source=app&utm_medium=1year_update&utm_campaign=research");
            ResearchListPresenter.this.userRepository.setPontaResearchRegistrationChangeChecked(true);
            ResearchListPresenter.this.analyticsLogger.trackConversion("P020700", screenId, "from_research_research_member_information_change");
        });
    }

    ActionRowItem createRegistrationItem(final String screenId) {
        return ActionRowItem.forCouponAction(() -> {
            ResearchListPresenter.this.openWebBrowser("https://www.research.example/mypage/edit/?utm_source=app&utm_medium=unregistered&utm_campaign=research");
            ResearchListPresenter.this.analyticsLogger.trackConversion("P020700", screenId, "from_research_research_registration_additional_info");
        });
    }

    /**
     * Picks card corners from the card's position in its list. A single item is fully rounded;
     * with three items, positions 0, 1 and 2 give upper, rectangle and lower.
     */
    ResearchListItem.ResearchCardStyle getItemType(List items, int position) {
        if (items.size() == 1) {
            return ResearchListItem.ResearchCardStyle.ROUNDED;
        }
        if (position == 0) {
            return ResearchListItem.ResearchCardStyle.ROUNDED_UPPER;
        }
        if (position == items.size() - 1) {
            return ResearchListItem.ResearchCardStyle.ROUNDED_LOWER;
        }
        return ResearchListItem.ResearchCardStyle.RECTANGLE;
    }
}
