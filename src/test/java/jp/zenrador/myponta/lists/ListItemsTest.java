/*
 * Robolectric tests that open screens in a full member's tab host and check what their lists and
 * custom views render from the stub server's state. A test may change the shared server state
 * first, then reach its screen by a bottom tab, a drawer menu item or a direct fragment
 * replacement, each followed by a fixed idle. items and collect create and bind a holder for every
 * adapter position, so rows that are off screen count too. drawnRows and texts read only the rows
 * the list has actually laid out, which is what the member sees and can tap. Changes to the shared
 * state persist into later tests unless a test puts them back.
 */
package jp.zenrador.myponta.lists;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;

import java.util.ArrayList;
import java.util.List;

import jp.zenrador.myponta.AppStart;
import jp.zenrador.myponta.R;
import jp.zenrador.myponta.presentation.activity.PontaTabDrawerActivity;
import jp.zenrador.myponta.presentation.fragment.HomeFragment;
import jp.zenrador.myponta.presentation.fragment.PontaResearchListFragment;
import jp.zenrador.myponta.presentation.fragment.RankHistoryFragment;
import jp.zenrador.myponta.presentation.fragment.RankMyselfFragment;
import jp.zenrador.myponta.presentation.fragment.ShortcutAllServicesFragment;
import jp.zenrador.myponta.presentation.fragment.StorePontaPointFragment;
import jp.zenrador.myponta.presentation.fragment.UsePontaPointFragment;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import stubserver.StubServer;
import stubserver.StubState;

/**
 * Issue 12: the list items and custom views of each screen bind the stand-in's data into their views, on the screens
 * the member reaches from the app's start (the member tab host).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ListItemsTest {

    /**
     * Started once for the whole class, so every test's host talks to the same state object; a
     * test that changes a field others read must restore it itself.
     */
    private static StubServer server;

    @BeforeClass
    public static void startServer() {
        // Runs before any test builds a host, because every host call needs this server.
        server = AppStart.startServer();
    }

    @AfterClass
    public static void stopServer() {
        // Stopped after the last test, once no host can still be sending requests to it.
        server.stop();
    }

    /** A full member who has answered the permission dialogs, on the member tab host. */
    private static PontaTabDrawerActivity host() {
        // Each call builds a fresh host, so a state change that the first screen load must see has
        // to happen before this call, as the rank test does with rankScore.
        return (PontaTabDrawerActivity) AppStart.host(server, StubState.MemberKind.FULL);
    }

    private static void tab(PontaTabDrawerActivity host, int id) {
        // A real click on the tab view runs the same listener the member triggers, and the fixed
        // 3,000 ms idle gives the new screen time to load before anything is read.
        host.findViewById(id).performClick();
        AppStart.idle(3_000);
    }

    private static void menu(PontaTabDrawerActivity host, int id) {
        ((NavigationView) host.findViewById(R.id.navigationView)).getMenu().performIdentifierAction(id, 0);
        AppStart.idle(3_000);
    }

    private static void open(PontaTabDrawerActivity host, Fragment screen) {
        // Replaces the current screen directly, for screens that have no tab; the idle lets it
        // load.
        host.onReplaceFragment(screen, true);
        AppStart.idle(3_000);
    }

    /** The shown texts of the screen's list items, each made and bound by its list's adapter (nested lists too). */
    private static List<String> items(Fragment screen) {
        // Gives a readable failure instead of a NullPointerException when the screen is missing or
        // has no view yet.
        assertTrue("screen not shown", screen != null && screen.getView() != null);
        List<String> out = new ArrayList<>();
        // Starts outside any item, so toolbar titles and other texts that are not inside a list
        // row are never collected.
        collect(screen.requireView(), out, false);
        return out;
    }

    private static void collect(View v, List<String> out, boolean inItem) {
        // A hidden or gone subtree is skipped whole, including any list inside it, so a hidden
        // section's rows never reach the result.
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        // A RecyclerView with no adapter falls through to the ViewGroup branch and is walked like
        // any other container.
        if (v instanceof RecyclerView && ((RecyclerView) v).getAdapter() != null) {
            RecyclerView list = (RecyclerView) v;
            RecyclerView.Adapter adapter = list.getAdapter();
            // Every adapter position is visited, not only the laid-out children. With 12 items and
            // room for 5 on screen, all 12 are bound and read, and the list's own children are
            // never walked, so no row is counted twice.
            for (int i = 0; i < adapter.getItemCount(); i++) {
                // Each position gets a fresh holder for its own view type, so lists that mix item
                // layouts bind every item into the layout it expects.
                RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(i));
                adapter.bindViewHolder(holder, i);
                // The holder's view is walked with inItem true, so a nested list that the bind
                // gave an adapter is expanded the same way.
                collect(holder.itemView, out, true);
            }
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), out, inItem);
            }
        } else if (inItem && v instanceof TextView && ((TextView) v).getText().length() > 0) {
            out.add(((TextView) v).getText().toString());
        }
    }

    private static void assertShows(List<String> shown, String... texts) {
        // containsAll ignores order and count: "1%" passes even if only one row shows it. On
        // failure the message is the whole shown list.
        assertTrue(shown.toString(), shown.containsAll(List.of(texts)));
    }

    @Test
    public void homeShowsTheCampaignsAffiliatesAndShortcuts() {
        // an affiliate that gives points shows as a banner, the others as cards
        server.getState().addAffiliate("Travel site", 0, "200 points", "per booking");
        // the AppDriver ad is the item the ad host holds for the app's site
        server.getState().appDriverItems.get("172751").get(0).getAsJsonObject("campaign").addProperty("appealText", "Install a game");
        server.getState().campaigns.get(0).addProperty("app_only", 1);   // a campaign for the app only carries its tag
        PontaTabDrawerActivity host = host();
        // the home opened at the start is loaded once the member comes back to it (README, known gaps)
        tab(host, R.id.navigation_coupon);
        tab(host, R.id.navigation_home);
        // A further wait after the home tab's own idle, before the list is read.
        AppStart.idle(3_000);
        // Texts that are not set above, such as "Double points week" or "Shop online", come from
        // the server's starting state.
        List<String> shown = items(AppStart.screen(host, HomeFragment.class));
        // campaign, affiliate banner and card, shortcuts, the AppDriver campaign's appeal
        assertShows(shown, "Double points week", "App only", "Travel site", "200 points", "per booking", "Shop online", "1%", "Coupons",
                "Gift code", "Install a game", "See all campaigns", "See all affiliates");
        // An empty list means no row showed a placeholder anywhere between the top and the end of
        // the list.
        assertEquals(List.of(), scrolledThrough(AppStart.screen(host, HomeFragment.class)));
        // the campaigns' button, tapped where it is drawn once scrolled to, opens the campaign list page
        tapInList(AppStart.screen(host, HomeFragment.class), "See all campaigns");
        // waitFor returns non-null once the page fragment is present, so the assertion fails only
        // if it never opens.
        assertTrue(AppStart.waitFor(() -> AppStart.screen(host, jp.zenrador.myponta.presentation.fragment.PontaCardWebViewFragment.class)) != null);
    }

    @Test
    public void homeGivesOnlyTheLastCampaignCardItsBottomMargin() {
        // deepCopy gives the second campaign its own object. Setting the title on a shared object
        // would rename the first campaign as well.
        com.google.gson.JsonObject second = server.getState().campaigns.get(0).deepCopy();
        second.addProperty("title", "Spring sale");
        server.getState().campaigns.add(second);
        try {
            PontaTabDrawerActivity host = host();
            tab(host, R.id.navigation_coupon);
            tab(host, R.id.navigation_home);
            AppStart.idle(3_000);
            // views returns the first RecyclerView in depth-first order, taken here to be the home
            // list.
            RecyclerView list = (RecyclerView) views(AppStart.screen(host, HomeFragment.class).requireView(), RecyclerView.class);
            // The cast gives access to getItem(i), so each position's item class can be checked.
            com.xwray.groupie.GroupAdapter<?> adapter = (com.xwray.groupie.GroupAdapter<?>) list.getAdapter();
            List<Integer> margins = new ArrayList<>();
            for (int i = 0; i < adapter.getItemCount(); i++) {
                // Only campaign card positions are bound. Other rows do not affect the margins
                // compared below.
                if (adapter.getItem(i) instanceof app.ui.item.CampaignItem2) {
                    RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(i));
                    ((RecyclerView.Adapter) adapter).bindViewHolder(holder, i);
                    margins.add(((ViewGroup.MarginLayoutParams) holder.itemView.getLayoutParams()).bottomMargin);
                }
            }
            // the cards sit close together, and only the last one is set off from the section's button below it
            assertEquals(List.of(0, app.util.AppUtils.dpToPx(24f, host)), margins);
        } finally {
            // Removing the copy in finally puts the state back to one campaign even when an
            // assertion above fails.
            server.getState().campaigns.remove(second);
        }
    }

    @Test
    public void collectTabShowsSurveysGamesAndAffiliates() {
        PontaTabDrawerActivity host = host();
        tab(host, R.id.navigation_collect);
        List<String> shown = items(AppStart.screen(host, StorePontaPointFragment.class));
        // store research: title and points; play: title and details; affiliate: title and incentive
        assertShows(shown, "Survey 1", "5", "Play and earn", "Daily game", "Shop online", "1%", "See all affiliates", "Watch the daily movie",
                "See all games", "See all surveys", "What is Research?", "See all partners");
        // The list scrolls back to its start, so the tap below searches from the top.
        assertEquals(List.of(), scrolledThrough(AppStart.screen(host, StorePontaPointFragment.class)));
        tapInList(AppStart.screen(host, StorePontaPointFragment.class), "Watch the daily movie");
        // Waits until the movie screen fragment exists, then checks its button text.
        Fragment movie = AppStart.waitFor(() -> AppStart.screen(host, jp.zenrador.myponta.presentation.fragment.DailyMovieFragment.class));
        // the stamp card's button says it plays a movie
        assertTrue(shown(movie, "Watch a movie"));
    }

    @Test
    public void useTabShowsBenefitsAndGames() {
        // a benefit the spend list gains
        com.google.gson.JsonObject online = server.getState().spend.get(0).deepCopy();
        // Giving the copy a new id and title makes it a second, distinct benefit rather than a
        // duplicate of the first.
        online.addProperty("id", 2);
        online.addProperty("title", "Use points online");
        server.getState().spend.add(online);
        PontaTabDrawerActivity host = host();
        tab(host, R.id.navigation_disuse);
        assertShows(items(AppStart.screen(host, UsePontaPointFragment.class)), "Use points at stores", "Use points online", "Play and earn",
                "Daily game", "See all benefits", "See all games", "See all partners");
        assertEquals(List.of(), scrolledThrough(AppStart.screen(host, UsePontaPointFragment.class)));
    }

    @Test
    public void rankShowsTheMembersServicesAndHistory() {
        // The score is kept so it can be put back once the rank screen has loaded with 15.
        int score = server.getState().member.rankScore;
        server.getState().member.rankScore = 15;   // a silver member, as in the two settled months before this one
        PontaTabDrawerActivity host = host();
        menu(host, R.id.navigation_side_menu_rank);
        StubState state = server.getState();
        // Restoring right after the screen opened keeps the score for later tests, while the
        // screen already holds what it loaded.
        state.member.rankScore = score;
        RankMyselfFragment rank = AppStart.screen(host, RankMyselfFragment.class);
        List<String> shown = items(rank);
        // the services that count for the rank, the benefit button of the month shown
        assertShows(shown, "Convenience store", "Shop once", "Benefits for month " + state.nowJst().getMonthValue());
        // 2 months in a row: the settled months (flag 1) show their confirmed badge (none for silver) and no arrow, this month its check
        View streak = rank.requireView().findViewById(R.id.rank_indicator_continuous);
        assertEquals("2 months in a row", ((TextView) streak.findViewById(R.id.u_title_text_view)).getText().toString());
        assertEquals(View.GONE, streak.findViewById(R.id.image_view_left_icon).getVisibility());
        // Each pair is a view id and the drawable resource it should show.
        for (int[] badge : new int[][] {{R.id.image_views_right_icon, R.drawable.rank_badge_none}, {R.id.exchange_icon, R.drawable.rank_badge_none},
                {R.id.exchange_check_icon, R.drawable.rank_badge_check}}) {
            android.widget.ImageView image = streak.findViewById(badge[0]);
            // Drawables inflated from the same resource share one ConstantState, so comparing
            // states checks which resource is shown.
            assertTrue(AppStart.seen(image) && image.getDrawable().getConstantState() == host.getDrawable(badge[1]).getConstantState());
        }
        // scrolled through as the member scrolls, no row shows a placeholder: texts the code fills start empty, buttons say what they do
        RecyclerView list = (RecyclerView) views(rank.requireView(), RecyclerView.class);
        // end is computed before each scroll, so the last check runs at the position where the
        // list can scroll no further.
        for (boolean end = false; !end; list.scrollBy(0, 400)) {
            end = !list.canScrollVertically(1);
            // A new list is passed at each step, so any failure reports only what that scroll
            // position showed.
            assertEquals(List.of(), AppStart.placeholders(list, new ArrayList<>()));
        }
        // only the services not yet achieved: the member's one service is achieved, and a row says so
        AppStart.tap(list.findViewById(R.id.checkItemCheckBox));
        assertShows(texts(drawnRows(rank)), "All services achieved");
        assertEquals(List.of(), AppStart.placeholders(list, new ArrayList<>()));

        AppStart.tap(List.of(rank.requireView()), "Rank history");
        AppStart.idle(2_000);
        RankHistoryFragment history = AppStart.screen(host, RankHistoryFragment.class);
        assertEquals(List.of(), AppStart.placeholders(history.requireView(), new ArrayList<>()));
        // Entry 0 is the month the history screen opens on, as the assertions below rely on.
        StubState.RankMonth last = state.member.rankHistory.get(0);
        // the month shown, its score and the service used, with the day it was achieved, drawn as rows of the list
        assertShows(texts(drawnRows(history)), month(last), String.valueOf(last.score), "Convenience store", month(last) + "/10 achieved");
        // the history holds the state's months, each with the services the member used in it
        List<?> data = (List<?>) AppStart.field(AppStart.field(history, "mPresenter"), "rankHistoryItems");
        // The pids must match the state's months in the same order, not merely the same set.
        assertEquals(state.member.rankHistory.stream().map(h -> h.month).toList(),
                data.stream().map(d -> ((app.common.RankData) d).getPid()).toList());
        for (int i = 0; i < data.size(); i++) {
            assertEquals(state.member.rankHistory.get(i).uses.stream().map(u -> u.service).toList(),
                    ((app.common.RankData) data.get(i)).getAchievedServices().stream().map(app.common.AchievedServiceItemData::getValue).toList());
        }
        // the month row, tapped where it is drawn, lists the member's months; the one picked is drawn with its score
        AppStart.tap(drawnRows(history).stream().filter(row -> texts(List.of(row)).contains(month(last))).findFirst().get());
        app.dialog.SingleChoiceDialogFragment months = AppStart.screen(host, app.dialog.SingleChoiceDialogFragment.class);
        assertTrue("no month list", months != null);
        // The dialog draws in its own window, so its list is searched from that window's decor
        // view and not from the activity.
        android.widget.ListView choices = (android.widget.ListView) views(months.requireDialog().getWindow().getDecorView(), android.widget.ListView.class);
        List<String> listed = texts(List.of(choices));
        for (StubState.RankMonth m : state.member.rankHistory) {
            assertShows(listed, month(m));
        }
        StubState.RankMonth before = state.member.rankHistory.get(1);
        // Child 1 is the second laid-out row, expected to be entry 1 of the state's months, given
        // the order checked above.
        AppStart.tap(choices.getChildAt(1));
        assertShows(texts(drawnRows(history)), month(before), String.valueOf(before.score), month(before) + "/10 achieved");
    }

    /** Taps the text in the screen's list where it is drawn, the list scrolled down until it is laid out. */
    private static void tapInList(Fragment screen, String text) {
        RecyclerView list = (RecyclerView) views(screen.requireView(), RecyclerView.class);
        // Each poll scrolls 300 px further and looks for the label among the views laid out now.
        // The text is the failure message if it never appears.
        assertTrue(text, AppStart.waitFor(() -> {
            list.scrollBy(0, 300);
            return AppStart.label(List.of(list), text);
        }) != null);
        // Taps the label where it is drawn, after the scrolling has brought it into the window.
        AppStart.tap(List.of(list), text);
    }

    /** The placeholders the screen's rows show as the member scrolls its list through to its end, then back up where it started. */
    private static List<String> scrolledThrough(Fragment screen) {
        RecyclerView list = (RecyclerView) views(screen.requireView(), RecyclerView.class);
        List<String> found = new ArrayList<>();
        // The steps are counted so the list can scroll back by the same distance.
        int steps = 0;
        // steps grows with every scroll, including the one after the last check. Three checks give
        // 3 steps and 1,200 px back, and the list clamps any overshoot at its ends.
        for (boolean end = false; !end; list.scrollBy(0, 400), steps++) {
            end = !list.canScrollVertically(1);
            // Searches the whole screen's view, not only the list, into one accumulating list.
            AppStart.placeholders(screen.requireView(), found);
        }
        // Scrolling back to the start leaves the list where a later tap search expects to begin.
        for (; steps > 0; steps--) {
            list.scrollBy(0, -400);
        }
        return found;
    }

    /** Whether the screen comes to show this text. */
    private static boolean shown(Fragment screen, String text) {
        return AppStart.waitFor(() -> {
            View label = AppStart.label(List.of(screen.requireView()), text);
            // isShown requires the label and all its ancestors to be visible, so a label inside a
            // hidden container is not counted.
            return label != null && label.isShown() ? label : null;
        }) != null;
    }

    /** A rank month as the screen writes it: year/month. */
    private static String month(StubState.RankMonth m) {
        // The first four characters are the year and the rest is the month. parseInt drops leading
        // zeros, so a month part of 03 is written as 3.
        return Integer.parseInt(m.month.substring(0, 4)) + "/" + Integer.parseInt(m.month.substring(4));
    }

    /** The rows that the screen's list has laid out in the window, the ones it draws. */
    private static List<View> drawnRows(Fragment screen) {
        RecyclerView list = (RecyclerView) views(screen.requireView(), RecyclerView.class);
        List<View> rows = new ArrayList<>();
        // Only attached children count, unlike items(), so a row that is off screen is absent
        // here.
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(list.getChildAt(i));
        }
        return rows;
    }

    /** The shown texts under these views. */
    private static List<String> texts(List<View> roots) {
        List<String> out = new ArrayList<>();
        for (View root : roots) {
            for (TextView t : shownTexts(root)) {
                out.add(t.getText().toString());
            }
        }
        return out;
    }

    private static List<TextView> shownTexts(View v) {
        List<TextView> out = new ArrayList<>();
        // A hidden view and everything under it are left out, the same rule collect applies.
        if (v.getVisibility() != View.VISIBLE) {
            return out;
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            out.add((TextView) v);
        }
        // The loop condition also covers views that are not ViewGroups, which have no children to
        // visit.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            out.addAll(shownTexts(((ViewGroup) v).getChildAt(i)));
        }
        return out;
    }

    @Test
    public void researchListShowsTheSurveys() {
        PontaTabDrawerActivity host = host();
        open(host, jp.zenrador.myponta.presentation.fragment.PontaResearchFragment.newInstance(
                app.presenter.ResearchTargetPresenter.EntrySource.HOME));
        StubState.Survey first = server.getState().surveys.get(0);
        // a first survey comes under its campaign's card, each survey with its points, questions and provider
        PontaResearchListFragment list = AppStart.screen(host, PontaResearchListFragment.class);
        // Checks the parent fragment's view, so the tab strip and header are covered as well as
        // this list.
        assertEquals(List.of(), AppStart.placeholders(list.requireParentFragment().requireView(), new ArrayList<>()));
        // The campaign card text is looked up from a string resource, so the check follows
        // whatever that resource holds.
        assertShows(items(list), host.getString(app.res.ResourceIds.campaignFirstImage),
                first.title, String.valueOf(first.point), first.maxQuestions + " questions", "Provider: " + first.provider);
        // each drawn survey row shows its texts one under another, none over another
        for (View row : drawnRows(list)) {
            // The row's own texts are the failure message when two of them overlap.
            assertTrue(texts(List.of(row)).toString(), AppStart.apart(shownTexts(row).toArray(new View[0])));
        }
    }

    @Test
    public void researchListsReloadWhenTheMemberComesBackFromAnsweringASurvey() throws Exception {
        PontaTabDrawerActivity host = host();
        open(host, jp.zenrador.myponta.presentation.fragment.PontaResearchFragment.newInstance(
                app.presenter.ResearchTargetPresenter.EntrySource.HOME));
        PontaResearchListFragment open = AppStart.screen(host, PontaResearchListFragment.class);
        // the member taps the survey's row, which opens its form in the browser, and answers it there
        AppStart.tap(List.of(open.requireView()), "Survey 2");
        // getNextStartedActivity removes each intent it returns. Polling skips intents without
        // data until the browser intent appears.
        android.content.Intent browser = AppStart.waitFor(() -> {
            android.content.Intent next = org.robolectric.Shadows.shadowOf(host).getNextStartedActivity();
            return next != null && next.getData() != null ? next : null;
        });
        java.net.URI uri = java.net.URI.create(browser.getDataString());
        // Rebuilds the form's address under the server's base URL from the browser URI's host and
        // path, so the answer reaches the server's state.
        java.net.HttpURLConnection post = (java.net.HttpURLConnection) new java.net.URL(
                server.baseUrl() + "/" + uri.getHost() + uri.getPath()).openConnection();
        post.setRequestMethod("POST");
        post.setDoOutput(true);
        post.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        // The URI's raw query becomes the form body, plus answer=yes, as a browser submitting the
        // form would send it.
        post.getOutputStream().write((uri.getRawQuery() + "&answer=yes").getBytes(java.nio.charset.StandardCharsets.UTF_8));
        // Any status code below 300 counts as the answer being accepted.
        assertTrue(post.getResponseCode() < 300);
        // back in the app, the open surveys no longer list it
        AppStart.leaveAndComeBack(host);
        // The same fragment instance is read again, so its rows must have been reloaded in place.
        assertTrue(texts(drawnRows(open)).toString(), !texts(drawnRows(open)).contains("Survey 2"));
        // the answered tab, tapped on the strip where it is drawn
        jp.zenrador.myponta.presentation.fragment.PontaResearchFragment research =
                AppStart.screen(host, jp.zenrador.myponta.presentation.fragment.PontaResearchFragment.class);
        // Index 1 is the answered tab. Its view is tapped where it is drawn rather than selected
        // in code.
        AppStart.tap(((com.google.android.material.tabs.TabLayout) views(research.requireView(), com.google.android.material.tabs.TabLayout.class)).getTabAt(1).view);
        AppStart.idle(3_000);
        List<String> answered = null;
        for (Fragment f : research.getChildFragmentManager().getFragments()) {
            // Each child list fragment is told apart by its presenter's tab type, not by its
            // position.
            if (f instanceof PontaResearchListFragment && ((app.presenter.ResearchListPresenter) AppStart.field(f, "mPresenter")).getTabType()
                    == jp.zenrador.myponta.presentation.fragment.PontaResearchFragment.PontaResearchTabType.ANSWER) {
                answered = items(f);
            }
        }
        // the answered survey with its id, points and provider (no other test here looks for Survey 2)
        assertShows(answered, "Survey 2", "S002", "10", "Provider: stub");
    }

    /** The first view of this type under root. */
    private static View views(View root, Class<?> type) {
        // Depth-first order with the root checked first, so the first match in layout order wins.
        // Null means no view of that type.
        if (type.isInstance(root)) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = views(((ViewGroup) root).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void researchListShowsTheRowsOfTheMembersResearchState() {
        PontaTabDrawerActivity host = host();
        // The research class is kept and restored in finally, so a failing step still leaves the
        // state as it found it.
        int researchClass = server.getState().researchClass;
        try {
            // a member whose research registration is a year old: the row asking to update it comes first
            server.getState().researchClass = 4;
            open(host, jp.zenrador.myponta.presentation.fragment.PontaResearchFragment.newInstance(
                    app.presenter.ResearchTargetPresenter.EntrySource.HOME));
            assertShows(items(AppStart.screen(host, PontaResearchListFragment.class)), host.getString(app.res.StringIds.pointsActionTitle),
                    host.getString(app.res.StringIds.pointsActionValue), "Survey 1");
            // no research member: the what-is row and the campaign note over the open surveys
            server.getState().researchClass = 0;
            open(host, jp.zenrador.myponta.presentation.fragment.PontaResearchFragment.newInstance(
                    app.presenter.ResearchTargetPresenter.EntrySource.HOME));
            assertShows(items(AppStart.screen(host, PontaResearchListFragment.class)),
                    host.getString(app.res.ResourceIds.CAMPAIGN_BUTTON_DESCRIPTION), "Survey 3");
            // Checked only for this state, after its list has loaded.
            assertEquals(List.of(), AppStart.placeholders(AppStart.screen(host, PontaResearchListFragment.class).requireView(), new ArrayList<>()));
            // a first-time member: the panel's button opens the registration page to complete
            server.getState().researchClass = 2;
            open(host, jp.zenrador.myponta.presentation.fragment.PontaResearchFragment.newInstance(
                    app.presenter.ResearchTargetPresenter.EntrySource.HOME));
            // Taps the first view with id R.id.button on the list screen, the panel's button.
            AppStart.tap(AppStart.screen(host, PontaResearchListFragment.class).requireView().findViewById(R.id.button));
            // Polls the started intents until one opens an address containing mypage/edit.
            assertTrue(AppStart.waitFor(() -> java.util.Optional.ofNullable(org.robolectric.Shadows.shadowOf(host).getNextStartedActivity())
                    .map(android.content.Intent::getDataString).filter(url -> url.contains("mypage/edit")).orElse(null)) != null);
        } finally {
            server.getState().researchClass = researchClass;
        }
    }

    @Test
    public void giftCodeCompletionListsTheExchangedAndTheRefusedCodes() throws Exception {
        PontaTabDrawerActivity host = host();
        // Both codes are added to the server state; only the first is kept by its string.
        String good = server.getState().addGiftCode("P34679ACDEFGH", 120).code;
        StubState.GiftCode used = server.getState().addGiftCode("P34679ACDEFGJ", 80);
        menu(host, R.id.navigation_side_menu_input_coupon_code);
        jp.zenrador.myponta.presentation.fragment.GiftCodeInputFragment input =
                AppStart.screen(host, jp.zenrador.myponta.presentation.fragment.GiftCodeInputFragment.class);
        input.setGiftCode(0, good);
        // Adds the second field, so index 1 exists before setGiftCode(1, ...) fills it.
        AppStart.tap(List.of(input.requireView()), "Add another code");   // a second code's field
        input.setGiftCode(1, used.code);
        AppStart.idle(2_000);
        // the second code is used elsewhere after the app checked it, before the member taps exchange
        used.usedBy = "another member";
        // what the exchange button's listener does
        Object presenter = AppStart.field(input, "mPresenter");
        // openExchange is called by name on the presenter before the button handler runs.
        presenter.getClass().getMethod("openExchange").invoke(presenter);
        input.tapExchangeButton();
        // Polls up to 100 times at 200 ms, about 20 seconds, for the completion screen.
        for (int i = 0; i < 100 && AppStart.screen(host, jp.zenrador.myponta.presentation.fragment.GiftCodeCompleteFragment.class) == null; i++) {
            AppStart.idle(200);
        }
        AppStart.idle(1_000);
        // On failure the message shows the last six requests at most; Math.max keeps the start at
        // zero when there were fewer.
        assertTrue(server.requests.subList(Math.max(0, server.requests.size() - 6), server.requests.size()).toString(),
                AppStart.screen(host, jp.zenrador.myponta.presentation.fragment.GiftCodeCompleteFragment.class) != null);
        // The whole completion screen is scanned, not only its list.
        assertEquals(List.of(), AppStart.placeholders(AppStart.screen(host, jp.zenrador.myponta.presentation.fragment.GiftCodeCompleteFragment.class).requireView(), new ArrayList<>()));
        // the exchanged points, and the refused code
        assertShows(items(AppStart.screen(host, jp.zenrador.myponta.presentation.fragment.GiftCodeCompleteFragment.class)),
                "120", used.code);
        // Retry takes the refused code back to the input
        AppStart.tap(List.of(AppStart.screen(host, jp.zenrador.myponta.presentation.fragment.GiftCodeCompleteFragment.class).requireView()), "Retry");
        // Passes only once the input screen is resumed, not merely present in the fragment
        // manager.
        assertTrue(AppStart.waitFor(() -> AppStart.screen(host, jp.zenrador.myponta.presentation.fragment.GiftCodeInputFragment.class, Fragment::isResumed)) != null);
    }

    @Test
    public void allServicesShowTheShortcutsByCategory() {
        PontaTabDrawerActivity host = host();
        // Opened directly; this screen has no tab.
        open(host, ShortcutAllServicesFragment.newInstance());
        assertShows(items(AppStart.screen(host, ShortcutAllServicesFragment.class)), "Services", "Coupons", "Gift code", "Research", "FAQ");
        // Scans the whole screen for placeholders, not only the list checked above.
        assertEquals(List.of(), AppStart.placeholders(AppStart.screen(host, ShortcutAllServicesFragment.class).requireView(), new ArrayList<>()));
    }
}
