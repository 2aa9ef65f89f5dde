package com.eldaria.Karma;

import static com.eldaria.Karma.TestSupport.server;
import static com.eldaria.Karma.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.eldaria.Karma.activity.MainActivity;
import com.eldaria.Karma.adapter.DrawerAdapter;
import com.eldaria.Karma.fragment.MyKarmaFragment;
import com.eldaria.Karma.fragment.MyKarmaScoreFragment;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import stubserver.State;

/** The dashboard (jobs 12-17): my score, the team, the wall, comments, the leaderboard and trends. */
@RunWith(RobolectricTestRunner.class)
public class DashboardTest {

    static final String VIKRAM = "C011421", PRIYA = "C011422", RAHUL = "C011423", ARJUN = "C011425";

    State state;

    @Before
    public void setUp() {
        state = server();
    }

    @Test
    public void myScoreShowsEachRaterGroup() {
        // Priya's supervisor Vikram, her peer Rahul and Arjun from another team rated her.
        feedback(VIKRAM, PRIYA, "2024-05-01T10:00:00", 103, 1, 104, 1);
        feedback(RAHUL, PRIYA, "2024-05-02T10:00:00", 103, -1, 104, -1, 203, 1);
        feedback(ARJUN, PRIYA, "2024-05-03T10:00:00", 303, 1);
        MainActivity main = TestSupport.login(TestSupport.EMPLOYEE, TestSupport.EMPLOYEE_PASSWORD);
        MyKarmaFragment karma = openKarma(main);
        MyKarmaScoreFragment score = page(karma, MyKarmaScoreFragment.class);
        ExpandableListView clusters = score.getView().findViewById(R.id.cluster_list);
        waitUntil("my score", () -> scores(clusters).equals("[Leadership 50%, Execution 100%, Collaboration 100%]"));
        assertEquals("Priya Nair", ((TextView) score.getView().findViewById(R.id.profile_username)).getText().toString());

        String[] byGroup = {"[Leadership 50%, Execution 100%, Collaboration 100%]", "[Leadership 100%, Execution 0%, Collaboration 0%]",
                "[Leadership 0%, Execution 100%, Collaboration 0%]", "[Leadership 0%, Execution 0%, Collaboration 100%]"};
        for (int group = 3; group >= 0; group--) {
            main.findViewById(R.id.filter).performClick();
            DialogFragment dialog = dialog(karma);
            ((Spinner) dialog.getView().findViewById(R.id.member_spinner)).setSelection(group);
            dialog.getView().findViewById(R.id.done).performClick();
            int g = group;
            waitUntil("the filter " + group, () -> scores(clusters).equals(byGroup[g]));
        }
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
        for (int i = 0; i < ratings.length; i += 2) {
            JsonObject r = new JsonObject();
            r.addProperty("cluster", ratings[i] / 100);
            r.addProperty("competency", ratings[i]);
            r.addProperty("rating", ratings[i + 1]);
            list.add(r);
        }
        f.add("ratings", list);
        return state.add("feedback", f);
    }

    /** The drawer's Karma item. */
    static MyKarmaFragment openKarma(MainActivity main) {
        RecyclerView drawer = main.findViewById(R.id.drawer_list);
        drawer.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY));
        drawer.layout(0, 0, 600, 3000);
        DrawerAdapter adapter = (DrawerAdapter) drawer.getAdapter();
        for (int i = 0; i < adapter.getDrawerItems().size(); i++)
            if (main.getString(R.string.karma).equals(adapter.getDrawerItems().get(i).getOptionName()))
                drawer.findViewHolderForAdapterPosition(i + 1).itemView.performClick();
        waitUntil("the dashboard", () -> main.getSupportFragmentManager().findFragmentById(R.id.container) instanceof MyKarmaFragment);
        return (MyKarmaFragment) main.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    /** The dashboard page of the given kind. */
    static <T extends Fragment> T page(MyKarmaFragment karma, Class<T> kind) {
        List<T> found = new ArrayList<>();
        waitUntil(kind.getSimpleName(), () -> {
            for (Fragment f : karma.getChildFragmentManager().getFragments())
                if (kind.isInstance(f) && f.getView() != null) found.add(kind.cast(f));
            return !found.isEmpty();
        });
        return found.get(0);
    }

    /** The filter dialog the toolbar's filter opened. */
    static DialogFragment dialog(MyKarmaFragment karma) {
        DialogFragment[] dialog = new DialogFragment[1];
        waitUntil("the filter dialog", () -> (dialog[0] = (DialogFragment) karma.getChildFragmentManager().findFragmentByTag("FilterDialogFragment")) != null
                && dialog[0].getView() != null);
        return dialog[0];
    }

    /** Each cluster row as shown: its name and score. */
    static String scores(ExpandableListView list) {
        ExpandableListAdapter adapter = list.getExpandableListAdapter();
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < adapter.getGroupCount(); i++) {
            View row = adapter.getGroupView(i, false, null, list);
            rows.add(((TextView) row.findViewById(R.id.cluster_name)).getText() + " " + ((TextView) row.findViewById(R.id.cluster_score)).getText());
        }
        return rows.toString();
    }
}
