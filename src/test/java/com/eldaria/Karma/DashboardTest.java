/*
 * Robolectric tests that drive the dashboard through its real screens against a stub server. Each
 * test seeds records into the shared State, logs in, opens a tab or activity and waits for lists,
 * charts or dialogs to show the expected text. The helpers at the bottom turn views into
 * comparable strings (scores, ranks, lastFeedback, chart) and build rows with fresh adapter views,
 * so assertions read what the adapter renders rather than what happens to be on screen. Server
 * answers arrive asynchronously, so checks go through waitUntil. Layout is forced by hand wherever
 * a list must scroll or a pager must place its pages.
 */
package com.eldaria.Karma;

import static com.eldaria.Karma.TestSupport.connectionDrops;
import static com.eldaria.Karma.TestSupport.content;
import static com.eldaria.Karma.TestSupport.dialogFragment;
import static com.eldaria.Karma.TestSupport.drawerRow;
import static com.eldaria.Karma.TestSupport.loadEnds;
import static com.eldaria.Karma.TestSupport.nextStarted;
import static com.eldaria.Karma.TestSupport.popup;
import static com.eldaria.Karma.TestSupport.record;
import static com.eldaria.Karma.TestSupport.runBackgroundData;
import static com.eldaria.Karma.TestSupport.server;
import static com.eldaria.Karma.TestSupport.text;
import static com.eldaria.Karma.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.eldaria.Karma.activity.KarmaScorecardActivity;
import com.eldaria.Karma.activity.KarmaWallActivity;
import com.eldaria.Karma.activity.LeaderboardDetailsWallActivity;
import com.eldaria.Karma.activity.MainActivity;
import com.eldaria.Karma.activity.TrendsActivity;
import com.eldaria.Karma.dao.BadgesDao;
import com.eldaria.Karma.fragment.MyKarmaFragment;
import com.eldaria.Karma.fragment.KarmaWallFragment;
import com.eldaria.Karma.fragment.MyKarmaScoreFragment;
import com.eldaria.Karma.fragment.TeamKarmaScoreFragment;
import com.eldaria.Karma.fragment.TeamLeaderBoardFragment;
import com.eldaria.Karma.model.response.KarmaWallDetail;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import stubserver.State;

/** The dashboard (jobs 12-17): my score, the team, the wall, comments, the leaderboard and trends. */
@RunWith(RobolectricTestRunner.class)
public class DashboardTest {

    /**
     * Employee ids the stub server knows; the feedback helper and the bookmark counts key records
     * by these values.
     */
    static final String VIKRAM = "C011421", PRIYA = "C011422", RAHUL = "C011423", ARJUN = "C011425";

    /**
     * Stub server data for the current test, replaced in setUp before every test; tests add
     * records before login and read it back to check what the app wrote.
     */
    State state;

    @Before
    public void setUp() {
        state = server();
    }

    @Test
    public void myScoreShowsEachRaterGroup() {
        // Priya's supervisor Vikram, her peer Rahul and Arjun from another team rated her.
        feedback(VIKRAM, PRIYA, "2024-05-01T10:00:00", 103, 1, 104, 1);
        // Cluster 1 thus gets four ratings from two raters, two positive and two negative,
        // matching the 50% first row expected below; the second and third clusters each get only
        // one positive rating.
        feedback(RAHUL, PRIYA, "2024-05-02T10:00:00", 103, -1, 104, -1, 203, 1);
        feedback(ARJUN, PRIYA, "2024-05-03T10:00:00", 303, 1);
        MainActivity main = TestSupport.login(TestSupport.EMPLOYEE, TestSupport.EMPLOYEE_PASSWORD);
        MyKarmaFragment karma = openKarma(main);
        MyKarmaScoreFragment score = page(karma, MyKarmaScoreFragment.class);
        ExpandableListView clusters = score.getView().findViewById(R.id.cluster_list);
        waitUntil("my score", () -> scores(clusters).equals("[Leadership 50%, Execution 100%, Collaboration 100%]"));
        assertEquals("Priya Nair", ((TextView) score.getView().findViewById(R.id.profile_username)).getText().toString());

        // Expected rows per filter, indexed by member spinner position; position 0 equals the
        // unfiltered result already asserted above.
        String[] byGroup = {"[Leadership 50%, Execution 100%, Collaboration 100%]", "[Leadership 100%, Execution 0%, Collaboration 0%]",
                "[Leadership 0%, Execution 100%, Collaboration 0%]", "[Leadership 0%, Execution 0%, Collaboration 100%]"};
        // Counting down makes the first selection (3) change the shown scores, so each wait proves
        // the filter took effect, and the loop ends on 0, back at the unfiltered view; starting at
        // 0 would pass without any reload.
        for (int group = 3; group >= 0; group--) {
            main.findViewById(R.id.filter).performClick();
            // The filter dialog belongs to the dashboard fragment, so it is found in that
            // fragment's child fragment manager by its tag.
            DialogFragment dialog = dialogFragment(karma.getChildFragmentManager(), "FilterDialogFragment");
            ((Spinner) dialog.getView().findViewById(R.id.member_spinner)).setSelection(group);
            dialog.getView().findViewById(R.id.done).performClick();
            // The lambda needs an effectively final copy of the loop counter.
            int g = group;
            waitUntil("the filter " + group, () -> scores(clusters).equals(byGroup[g]));
        }
    }

    @Test
    public void aSupervisorSeesTheTeamAndOpensAMembersWallAndScorecard() {
        state.find("Configlist", "ConfigID", "16").addProperty("IsActive", "N"); // relation mapping off: members open
        // One positive rating in cluster 1 and one negative in cluster 2, which the team row below
        // expects as 100% and 0%.
        feedback(VIKRAM, PRIYA, "2024-05-01T10:00:00", 103, 1);
        feedback(VIKRAM, RAHUL, "2024-05-02T10:00:00", 203, -1);
        MainActivity main = TestSupport.login(TestSupport.SUPERVISOR, TestSupport.SUPERVISOR_PASSWORD);
        MyKarmaFragment karma = openKarma(main);
        main.findViewById(R.id.team_karma_tab).performClick();
        TeamKarmaScoreFragment team = page(karma, TeamKarmaScoreFragment.class);
        LinearLayout members = team.getView().findViewById(R.id.team_member_list);
        // Three member rows is how the test knows the team load finished.
        waitUntil("the team", () -> members.getChildCount() == 3);
        assertEquals("[Leadership 100%, Execution 0%, Collaboration 0%]", scores(team.getView().findViewById(R.id.cluster_list)));
        assertEquals("Team Karma", text(main, R.id.titleBar));
        // A refresh cut off by a dropped connection ends all the same.
        connectionDrops(true);
        // onRefresh is called directly while every request fails; loadEnds checks that loading
        // still stops, and the drop is switched off before the next steps need the server.
        team.onRefresh();
        loadEnds(team.getView());
        connectionDrops(false);

        // The first member row opens a dialog for that member; its two buttons, tried one after
        // the other, lead to the wall and the scorecard.
        members.getChildAt(0).performClick();
        assertEquals("Priya Nair", text(ShadowDialog.getLatestDialog(), R.id.appreciation_profile_username));
        ShadowDialog.getLatestDialog().findViewById(R.id.open_feedback).performClick();
        // nextStarted returns the intent main fired, and the activity is built from it so it
        // receives the extras the app passed.
        KarmaWallActivity wall = Robolectric.buildActivity(KarmaWallActivity.class, nextStarted(main)).setup().get();
        assertEquals("Priya Nair's wall", text(wall, R.id.titleBar));
        ListView posts = wall.findViewById(R.id.karma_wall_list);
        waitUntil("her wall", () -> posts.getAdapter().getCount() == 1);
        assertEquals("Feedback from Vikram Shah", text(row(posts, 0), R.id.feedback_recognize_person_name_text_view));

        members.getChildAt(0).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.cluster_based_feedback).performClick();
        KarmaScorecardActivity card = Robolectric.buildActivity(KarmaScorecardActivity.class, nextStarted(main)).setup().get();
        assertEquals("Priya Nair's scorecard", text(card, R.id.titleBar));
        waitUntil("her score card", () -> "[Leadership 100%, Execution 0%, Collaboration 0%]".equals(scores(card.findViewById(R.id.cluster_list))));
        assertEquals("priya.nair@example.com", text(card, R.id.profile_email));
    }

    @Test
    public void theWallPagesShowsNewPostsAndKeepsBookmarks() {
        // Eleven feedback posts (loop bounds 10 to 20 inclusive), plus the broadcast and two
        // recognitions below, make fourteen wall posts, more than a first page of ten.
        for (int day = 10; day < 21; day++) feedback(VIKRAM, PRIYA, "2024-05-" + day + "T10:00:00", 103, 1);
        JsonObject broadcast = record("from", "C011420", "senderName", "Anita Desai", "message", "Town hall at 5", "date", "2024-05-21T09:00:00");
        state.add("broadcasts", broadcast);
        JsonObject recognition = record("from", RAHUL, "comment", "Great demo", "event", "Sprint review", "date", "2024-05-22T09:00:00");
        recognition.add("to", JsonParser.parseString("[\"" + PRIYA + "\"]"));
        recognition.add("badges", JsonParser.parseString("[2]"));
        state.add("recognitions", recognition);
        // The record State.add returns is used to attach recipients and an empty badge list.
        JsonObject plain = state.add("recognitions", record("from", RAHUL, "comment", "Thanks", "event", "Kick-off", "date", "2024-05-01T09:00:00"));
        plain.add("to", JsonParser.parseString("[\"" + PRIYA + "\"]"));
        plain.add("badges", JsonParser.parseString("[]"));
        MainActivity main = TestSupport.login(TestSupport.EMPLOYEE, TestSupport.EMPLOYEE_PASSWORD);
        // Runs the post-login background loads so the badge table is filled; the badge name on the
        // recognition row depends on it.
        runBackgroundData();
        assertFalse(BadgesDao.getInstance(main).getBadges().isEmpty());
        ListView posts = openWall(main, 10);
        // The recognition and the broadcast carry the newest timestamps, so they take rows 0 and
        // 1.
        assertEquals("Recognition from Rahul Mehta", text(row(posts, 0), R.id.feedback_recognize_person_name_text_view));
        assertEquals("Innovator", text(row(posts, 0), R.id.badge_name));
        assertEquals("Sent by: Anita Desai", text(row(posts, 1), R.id.feedback_recognize_person_name_text_view));
        assertEquals("Town hall at 5", text(row(posts, 1), R.id.broadcast_message));
        assertEquals(View.VISIBLE, main.findViewById(R.id.new_notification_section).getVisibility());
        assertEquals("10 new posts on your wall", text(main, R.id.notification_count_text_view));

        // Layout, selecting the last row of the first page (index 9) and layout again bring the
        // list's end into view, which asks for the next page; the count then grows from 10 to 14.
        layout(posts);
        posts.setSelection(9);
        layout(posts);
        waitUntil("the second page", () -> posts.getAdapter().getCount() == 14);
        assertEquals("14 new posts on your wall", text(main, R.id.notification_count_text_view));
        // The badge recognition's row, reused for the one without a badge, shows no badge.
        assertEquals(View.GONE, posts.getAdapter().getView(13, row(posts, 0), posts).findViewById(R.id.recognize_section).getVisibility());

        // A second post is bookmarked before the first one's answer comes.
        row(posts, 2).findViewById(R.id.bookmark_button).performClick();
        // Both clicks happen with no wait between them, so the second request goes out while the
        // first is pending; both posts must end bookmarked and the server must hold two bookmarks
        // for the user.
        row(posts, 3).findViewById(R.id.bookmark_button).performClick();
        waitUntil("the bookmarks", () -> ((KarmaWallDetail) posts.getAdapter().getItem(2)).getBookmark() == 1
                && ((KarmaWallDetail) posts.getAdapter().getItem(3)).getBookmark() == 1);
        assertEquals(2, state.count("bookmarks", b -> State.str(b, "user").equals(PRIYA)));
        assertTrue(row(posts, 2).findViewById(R.id.bookmark_text_view).isSelected());

        MyKarmaFragment karma = (MyKarmaFragment) content(main);
        KarmaWallFragment wall = page(karma, KarmaWallFragment.class);
        main.findViewById(R.id.filter).performClick();
        DialogFragment filter = dialogFragment(karma.getChildFragmentManager(), "FilterDialogFragment");
        // The bookmark-only option; with the two bookmarks set above, the filtered wall shows
        // exactly those two posts.
        filter.getView().findViewById(R.id.boookmark).performClick();
        filter.getView().findViewById(R.id.done).performClick();
        waitUntil("the bookmarked posts only", () -> posts.getAdapter().getCount() == 2);
        assertEquals("Feedback from Vikram Shah", text(row(posts, 0), R.id.feedback_recognize_person_name_text_view));
        // One comes off, and the wall goes back to all posts before the answer comes.
        row(posts, 0).findViewById(R.id.bookmark_button).performClick();
        // Called right after the unbookmark click, so the wall reloads while that request is still
        // open; the server must still end with one bookmark left.
        wall.onBookmarkSelected(12);
        // At least 10 accepts the first page or more, since the reload may already have paged on.
        waitUntil("all posts", () -> posts.getAdapter().getCount() >= 10);
        assertEquals(1, state.count("bookmarks", b -> State.str(b, "user").equals(PRIYA)));
    }

    @Test
    public void commentsOnAWallPostPageInAndANewOneIsPosted() {
        JsonObject post = feedback(VIKRAM, PRIYA, "2024-05-01T10:00:00", 103, 1);
        // Eleven comments on the one post, authors alternating by the parity of i, with minutes 10
        // to 20 so Note 20 is the newest.
        for (int i = 10; i < 21; i++)
            state.add("comments", record("type", "1", "record", State.str(post, "id"), "from", i % 2 == 0 ? VIKRAM : PRIYA,
                    "comment", "Note " + i, "date", "2024-05-02T10:" + i + ":00"));
        MainActivity main = TestSupport.login(TestSupport.EMPLOYEE, TestSupport.EMPLOYEE_PASSWORD);
        ListView posts = openWall(main, 1);
        // The wall row previews the newest comment and the total count.
        assertEquals("Note 20", text(row(posts, 0), R.id.comment));
        assertEquals("11 Comments", text(row(posts, 0), R.id.comment_count_label));
        row(posts, 0).findViewById(R.id.comment_button).performClick();
        MyKarmaFragment karma = (MyKarmaFragment) content(main);
        DialogFragment comments = dialogFragment(karma.getChildFragmentManager(), "commentFragment");
        ListView list = comments.getView().findViewById(R.id.comment_list);
        // The dialog loads the ten newest comments (Note 11 to Note 20) with the oldest at row 0;
        // the load-more row then adds the remaining Note 10 at the top.
        waitUntil("the latest ten", () -> list.getAdapter().getCount() == 10);
        assertEquals("Note 11", text(row(list, 0), R.id.comment_dec));
        row(list, 0).findViewById(R.id.load_more_comment_section).performClick();
        waitUntil("the earlier one", () -> list.getAdapter().getCount() == 11);
        assertEquals("Note 10", text(row(list, 0), R.id.comment_dec));
        assertEquals(View.GONE, comments.getView().findViewById(R.id.progress_footer).getVisibility());

        EditText input = comments.getView().findViewById(R.id.comment_edit_text);
        input.setText("Well done");
        comments.getView().findViewById(R.id.send_comment).performClick();
        waitUntil("the comment posted", () -> list.getAdapter().getCount() == 12);
        assertEquals("Well done", text(row(list, 11), R.id.comment_dec));
        // The new comment is the twelfth server record, index 11, written with the logged-in
        // employee as author.
        assertEquals("Well done", State.str(state.list("comments").get(11), "comment"));
        assertEquals(PRIYA, State.str(state.list("comments").get(11), "from"));
        // The wall row behind the dialog must show the new comment as its preview and a count of
        // 12.
        waitUntil("the wall's preview", () -> "Well done".equals(text(row(posts, 0), R.id.comment))
                && "12 Comments".equals(text(row(posts, 0), R.id.comment_count_label)));

        // A comment of only spaces is refused with a popup and nothing reaches the server, so the
        // count stays 12.
        input.setText("   ");
        comments.getView().findViewById(R.id.send_comment).performClick();
        assertEquals(main.getString(R.string.please_enter_comment), popup());
        assertEquals(12, state.list("comments").size());
    }

    @Test
    public void theLeaderboardFiltersAndOpensAMembersWall() {
        // Two feedbacks received by each of two members give both a count of 2 on the unfiltered
        // board; the others show 0.
        feedback(VIKRAM, PRIYA, "2024-05-01T10:00:00", 103, 1);
        feedback(RAHUL, PRIYA, "2024-05-02T10:00:00", 104, 1);
        feedback(PRIYA, VIKRAM, "2024-05-03T10:00:00", 101, 1);
        feedback(RAHUL, VIKRAM, "2024-05-04T10:00:00", 102, 1);
        MainActivity main = TestSupport.login(TestSupport.EMPLOYEE, TestSupport.EMPLOYEE_PASSWORD);
        MyKarmaFragment karma = openKarma(main);
        main.findViewById(R.id.karma_leaderboard_tab).performClick();
        ListView board = page(karma, TeamLeaderBoardFragment.class).getView().findViewById(R.id.leader_board_list);
        waitUntil("the leaderboard", () -> board.getAdapter().getCount() == 6);
        assertEquals("[Vikram Shah 2, Priya Nair 2, Anita Desai 0, Rahul Mehta 0, Neha Kapoor 0, Arjun Iyer 0]", ranks(board));
        assertEquals("Feedback received from Everyone", text(main, R.id.filter_label));
        // Same check as on the team page: a refresh with a dropped connection must still end its
        // load.
        connectionDrops(true);
        TeamLeaderBoardFragment leaders = page(karma, TeamLeaderBoardFragment.class);
        leaders.onRefresh();
        loadEnds(leaders.getView());
        connectionDrops(false);

        main.findViewById(R.id.filter).performClick();
        // Position 1 on both spinners; the label and type asserted after the wait show what those
        // positions select.
        DialogFragment filter = dialogFragment(karma.getChildFragmentManager(), "FilterDialogFragment");
        ((Spinner) filter.getView().findViewById(R.id.feedback_type_spinner)).setSelection(1);
        ((Spinner) filter.getView().findViewById(R.id.member_spinner)).setSelection(1);
        filter.getView().findViewById(R.id.done).performClick();
        waitUntil("the filter", () -> "Feedback provided to Supervisor".equals(text(main, R.id.filter_label)));
        // Under this filter, rows count feedback given to the supervisor: the two seeded feedbacks
        // to VIKRAM, one each from PRIYA and RAHUL, give those two a count of 1.
        assertEquals("[Priya Nair 1, Rahul Mehta 1, Vikram Shah 0, Neha Kapoor 0, Arjun Iyer 0, Anita Desai -]", ranks(board));
        assertEquals("Supervisor", text(main, R.id.filter_type));

        // Row 0 is the first member under this filter; the wall opened for them lists both
        // feedbacks they received, newest first.
        row(board, 0).performClick();
        LeaderboardDetailsWallActivity wall = Robolectric.buildActivity(LeaderboardDetailsWallActivity.class, nextStarted(main)).setup().get();
        assertEquals("Priya Nair's Wall", text(wall, R.id.user_name));
        ListView posts = wall.findViewById(R.id.karma_wall_list);
        waitUntil("her wall", () -> posts.getAdapter().getCount() == 2);
        assertEquals("Feedback from Rahul Mehta", text(row(posts, 0), R.id.feedback_recognize_person_name_text_view));
    }

    @Test
    public void trendsOfATappedCompetencyShowChartsAndItsLastFeedback() {
        // Timestamps from now() fall at the current time, so both feedbacks land in the chart's
        // last point, which the assertions expect as the point with 2 feedbacks.
        feedback(VIKRAM, PRIYA, now(-1), 103, 1, 104, -1);
        feedback(RAHUL, PRIYA, now(0), 104, 1);
        MainActivity main = TestSupport.login(TestSupport.EMPLOYEE, TestSupport.EMPLOYEE_PASSWORD);
        MyKarmaScoreFragment score = page(openKarma(main), MyKarmaScoreFragment.class);
        ExpandableListView clusters = score.getView().findViewById(R.id.cluster_list);
        // Cluster 1 holds three ratings here, two of them positive, and the wait matches the 67%
        // shown.
        waitUntil("my score", () -> scores(clusters).startsWith("[Leadership 67%"));
        // getChildView with a null convert view builds the expanded row of the first group; its
        // flow layout holds the competency wheels, and child 1 is clicked to open its trends.
        ViewGroup wheels = clusters.getExpandableListAdapter().getChildView(0, 0, true, null, clusters).findViewById(R.id.flow_layout);
        assertEquals("Initiative", text(wheels.getChildAt(1), R.id.competency_name));
        wheels.getChildAt(1).performClick();

        TrendsActivity trends = Robolectric.buildActivity(TrendsActivity.class, nextStarted(main)).setup().get();
        ListView feedback = trends.findViewById(R.id.trends_list);
        waitUntil("the trends", () -> feedback.getVisibility() == View.VISIBLE);
        // The trends list shows each giver with the rating type, newest first.
        assertEquals("[Rahul Mehta going well, Vikram Shah improve on]", lastFeedback(feedback));
        assertEquals("Leadership (67%): [0, 0, 0, 0, 0, 67 of 2]", chart(trends.findViewById(R.id.cluster_graph)));
        assertEquals("Initiative (50%): [0, 0, 0, 0, 0, 50 of 2]", chart(trends.findViewById(R.id.competency_graph)));
    }

    // ---- the rules the jobs rest on

    @Test
    public void aWallFromTheLeaderboardBookmarksCommentsAndRefreshesWithoutRepeatingRows() {
        feedback(VIKRAM, PRIYA, "2024-05-01T10:00:00", 103, 1);
        feedback(RAHUL, PRIYA, "2024-05-02T10:00:00", 104, 1);
        MainActivity main = TestSupport.login(TestSupport.SUPERVISOR, TestSupport.SUPERVISOR_PASSWORD);
        MyKarmaFragment karma = openKarma(main);
        main.findViewById(R.id.karma_leaderboard_tab).performClick();
        ListView board = page(karma, TeamLeaderBoardFragment.class).getView().findViewById(R.id.leader_board_list);
        waitUntil("the leaderboard", () -> board.getAdapter().getCount() == 6);
        // Row 0 of the unfiltered board is the member who received both feedbacks.
        row(board, 0).performClick();
        LeaderboardDetailsWallActivity wall = Robolectric.buildActivity(LeaderboardDetailsWallActivity.class, nextStarted(main)).setup().get();
        ListView posts = wall.findViewById(R.id.karma_wall_list);
        waitUntil("her wall", () -> posts.getAdapter().getCount() == 2);

        row(posts, 0).findViewById(R.id.bookmark_button).performClick();
        waitUntil("the bookmark", () -> ((KarmaWallDetail) posts.getAdapter().getItem(0)).getBookmark() == 1);
        // The wall's counter shows one bookmark, and the server holds one bookmark record for the
        // supervisor.
        assertEquals("1", text(wall, R.id.notification_count));
        assertEquals(1, state.count("bookmarks", b -> State.str(b, "user").equals(VIKRAM)));

        // A third, newer feedback reaches the server; after the refresh the list must hold three
        // rows, not old rows plus new ones, and the bookmarked post, now at index 1 below the
        // newest one, keeps its bookmark.
        feedback(ARJUN, PRIYA, "2024-05-03T10:00:00", 303, 1);
        wall.onRefresh();
        waitUntil("the refreshed wall", () -> posts.getAdapter().getCount() == 3);
        assertEquals(1, ((KarmaWallDetail) posts.getAdapter().getItem(1)).getBookmark());

        // The newest post has no comments, so the comment dialog must show its empty placeholder.
        row(posts, 0).findViewById(R.id.comment_button).performClick();
        waitUntil("the comments", () -> wall.getSupportFragmentManager().findFragmentByTag("commentFragment") != null
                && "No comments yet".equals(text(wall.getSupportFragmentManager().findFragmentByTag("commentFragment").getView(), R.id.place_holder_header)));
    }

    @Test
    public void theBookmarkedOnlyWallWithoutBookmarksSaysSoAndAllBringsThePostsBack() {
        feedback(VIKRAM, PRIYA, "2024-05-01T10:00:00", 103, 1);
        MainActivity main = TestSupport.login(TestSupport.EMPLOYEE, TestSupport.EMPLOYEE_PASSWORD);
        ListView posts = openWall(main, 1);
        MyKarmaFragment karma = (MyKarmaFragment) content(main);
        View wall = page(karma, KarmaWallFragment.class).getView();
        // The bookmark option is clicked on each pass: the first pass turns the bookmark-only view
        // on, and with no bookmarks the placeholder shows; the second pass turns it off again.
        for (int pass = 0; pass < 2; pass++) {
            main.findViewById(R.id.filter).performClick();
            DialogFragment filter = dialogFragment(karma.getChildFragmentManager(), "FilterDialogFragment");
            filter.getView().findViewById(R.id.boookmark).performClick();
            filter.getView().findViewById(R.id.done).performClick();
            // Waiting until the dialog is gone makes the next pass find a new dialog by tag rather
            // than the closing one.
            waitUntil("the filter dismissed", () -> karma.getChildFragmentManager().findFragmentByTag("FilterDialogFragment") == null);
            if (pass == 0)
                waitUntil("the empty wall", () -> "Nothing on the wall yet".equals(text(wall, R.id.place_holder_header))
                        && wall.findViewById(R.id.place_holder_layout).getVisibility() == View.VISIBLE);
        }
        // After the second pass the single post is back and the list is visible again.
        waitUntil("all posts", () -> posts.getAdapter().getCount() == 1 && posts.getVisibility() == View.VISIBLE);
    }

    // ---- shared steps

    /** Feedback from one employee to another: competency, rating (1 or -1) pairs. */
    JsonObject feedback(String from, String to, String date, int... ratings) {
        JsonObject f = new JsonObject();
        f.addProperty("from", from);
        f.addProperty("to", to);
        f.addProperty("event", "Sprint review");
        f.addProperty("feedback_type", 14);
        f.addProperty("date", date);
        JsonArray list = new JsonArray();
        // Reads the values as (competency, rating) pairs. The cluster is the competency divided by
        // 100 in integer arithmetic, e.g. 103 gives cluster 1 and 303 gives cluster 3. An odd
        // count of values throws at ratings[i + 1].
        for (int i = 0; i < ratings.length; i += 2) {
            JsonObject r = new JsonObject();
            r.addProperty("cluster", ratings[i] / 100);
            r.addProperty("competency", ratings[i]);
            r.addProperty("rating", ratings[i + 1]);
            list.add(r);
        }
        f.add("ratings", list);
        // Returns the record State.add hands back, so callers can read its id for linked records
        // such as comments.
        return state.add("feedback", f);
    }

    /** The drawer's Karma item. */
    static MyKarmaFragment openKarma(MainActivity main) {
        // Opens the dashboard from the drawer and waits until it is the main content fragment.
        drawerRow(main, R.string.karma).performClick();
        waitUntil("the dashboard", () -> content(main) instanceof MyKarmaFragment);
        return (MyKarmaFragment) content(main);
    }

    /** The dashboard page of the given kind. */
    static <T extends Fragment> T page(MyKarmaFragment karma, Class<T> kind) {
        List<T> found = new ArrayList<>();
        // The scan runs inside waitUntil and repeats until a fragment of the kind has a view;
        // fragments without a view are skipped because callers look up views in the result at
        // once.
        waitUntil(kind.getSimpleName(), () -> {
            for (Fragment f : karma.getChildFragmentManager().getFragments())
                if (kind.isInstance(f) && f.getView() != null) found.add(kind.cast(f));
            return !found.isEmpty();
        });
        return found.get(0);
    }

    /** Each cluster row as shown: its name and score. */
    static String scores(ExpandableListView list) {
        ExpandableListAdapter adapter = list.getExpandableListAdapter();
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < adapter.getGroupCount(); i++) {
            // A fresh collapsed group view per row (null convert view) reads what the adapter
            // renders, whatever the list's scroll state.
            View row = adapter.getGroupView(i, false, null, list);
            rows.add(((TextView) row.findViewById(R.id.cluster_name)).getText() + " " + ((TextView) row.findViewById(R.id.cluster_score)).getText());
        }
        return rows.toString();
    }

    /** The dashboard's wall tab, once its list shows the given number of posts. */
    static ListView openWall(MainActivity main, int rows) {
        MyKarmaFragment karma = openKarma(main);
        main.findViewById(R.id.karma_wall_tab).performClick();
        ListView posts = page(karma, KarmaWallFragment.class).getView().findViewById(R.id.karma_wall_list);
        // Waits for an exact count, so callers must state how many posts the seeded data gives on
        // the first page.
        waitUntil("the wall", () -> posts.getAdapter().getCount() == rows);
        assertEquals("Karma Wall", text(main, R.id.titleBar));
        return posts;
    }

    /** The leaderboard's rows: name and count. */
    static String ranks(ListView board) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < board.getAdapter().getCount(); i++)
            rows.add(text(row(board, i), R.id.user_name) + " " + text(row(board, i), R.id.count));
        return rows.toString();
    }

    /** The trends list below its chart header: each giver and what they said. */
    static String lastFeedback(ListView list) {
        List<String> rows = new ArrayList<>();
        // Starts after the list's header views, so only feedback rows are read; the rating type is
        // lowercased before comparing.
        for (int i = list.getHeaderViewsCount(); i < list.getAdapter().getCount(); i++)
            rows.add(text(row(list, i), R.id.profile_username) + " " + text(row(list, i), R.id.score_type_text).toLowerCase());
        return rows.toString();
    }

    /** The chart page the pager shows: its title and each point (the last with its feedback count). */
    static String chart(ViewPager pager) {
        // Lays the pager out so its pages have positions; the page being shown is the child whose
        // left edge equals the pager's scroll offset.
        layout(pager);
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            if (page.getLeft() != pager.getScrollX()) continue;
            LineData data = ((LineChart) page.findViewById(R.id.graph)).getData();
            ILineDataSet set = data.getDataSets().get(0);
            List<String> points = new ArrayList<>();
            for (int p = 0; p < set.getEntryCount(); p++) points.add(String.valueOf((int) set.getEntryForIndex(p).getY()));
            // The last point's data object carries its feedback count, rendered as the value
            // followed by "of" and the count, e.g. 67 of 2.
            Entry last = set.getEntryForIndex(set.getEntryCount() - 1);
            points.set(points.size() - 1, (int) last.getY() + " of " + last.getData());
            return text(page, R.id.graph_title) + ": " + points;
        }
        // Null when no child lies at the scroll offset.
        return null;
    }

    /** Now, moved by some minutes, as the server writes dates. */
    static String now(int minutes) {
        // GMT and a US locale give the fixed pattern the seeded records use; the long factor keeps
        // minutes times 60000 from overflowing int.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("GMT"));
        return format.format(new Date(System.currentTimeMillis() + minutes * 60_000L));
    }

    /** A list row as the list shows it. */
    static View row(ListView list, int position) {
        // A null convert view makes the adapter build a new row, so the result reflects the
        // adapter's data even for rows off screen.
        return list.getAdapter().getView(position, null, list);
    }

    static void layout(View view) {
        // Measures exactly 600 by 1200 and lays out at that size, so lists create and position
        // children and a selection or scroll takes effect.
        view.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1200, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 600, 1200);
    }
}
