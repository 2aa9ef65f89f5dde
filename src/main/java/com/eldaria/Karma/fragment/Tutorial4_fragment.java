/*
 * Shows a tutorial page with a fixed list of three competencies and a login button that stays
 * hidden at first. The adapter gets this fragment as its MemberClickListener, and when the adapter
 * calls setCountListener the button becomes visible. Tapping the button opens LoginActivity and
 * finishes the host activity.
 */
package com.eldaria.Karma.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.eldaria.Karma.R;
import com.eldaria.Karma.activity.LoginActivity;
import com.eldaria.Karma.adapter.TutorialCompetencyAdapter;
import com.eldaria.Karma.model.NewCompetencyData;
import com.bellaro.interfaces.MemberClickListener;

import java.util.ArrayList;

public class Tutorial4_fragment extends Fragment implements View.OnClickListener, MemberClickListener {
    private View view;
    private ListView listView;
    private LinearLayout login;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_tutorial4, container, false);

        initViews(view);
        return view;
    }

    private void initViews(View view) {

        listView = view.findViewById(R.id.tutorial_listview);
        login = view.findViewById(R.id.tutorial_login_press);
        login.setOnClickListener(this);
        // Hidden at start; setCountListener reveals it.
        login.setVisibility(View.GONE);
        setAdapterData();

    }

    private void setAdapterData() {

        // The sample entries all share cluster id 1 and use ids 11 to 13; their names and
        // descriptions come from string resources.
        ArrayList<NewCompetencyData> list = new ArrayList<>();

        NewCompetencyData newCompetencyData1 = new NewCompetencyData();
        newCompetencyData1.setId("11");
        newCompetencyData1.setClus_id("1");
        newCompetencyData1.setName(getString(R.string.drive_results_and_excellence));
        newCompetencyData1.setDes(getString(R.string.produces_quality_work_within_deadlines));
        list.add(newCompetencyData1);

        NewCompetencyData newCompetencyData2 = new NewCompetencyData();
        newCompetencyData2.setId("12");
        newCompetencyData2.setClus_id("1");
        newCompetencyData2.setName(getString(R.string.passion_to_excel));
        newCompetencyData2.setDes(getString(R.string.energetic_and_focused));
        list.add(newCompetencyData2);

        NewCompetencyData newCompetencyData3 = new NewCompetencyData();
        newCompetencyData3.setId("13");
        newCompetencyData3.setClus_id("1");
        newCompetencyData3.setName(getString(R.string.resilience));
        newCompetencyData3.setDes(getString(R.string.performs_well_in_uncertain_situations));
        list.add(newCompetencyData3);

        // Passing this fragment as the listener routes the adapter's callbacks to
        // setCountListener.
        TutorialCompetencyAdapter tutorialCompetencyAdapter = new TutorialCompetencyAdapter(getActivity(), list, R.layout.competency_inflate_layout, this);
        listView.setAdapter(tutorialCompetencyAdapter);

    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {

            case R.id.tutorial_login_press:

                startActivity(new Intent(getActivity(), LoginActivity.class));
                // Finishing the host activity leaves only the login screen running, so Back from
                // login does not return to the tutorial.
                getActivity().finish();
                break;

        }

    }

    @Override
    public void setCountListener(int count, ArrayList<String> list) {
        // The arguments are ignored: any call only shows the login button, and later calls leave
        // it visible.
        if (login != null && login.getVisibility() == View.GONE) {
            login.setVisibility(View.VISIBLE);
        }
    }
}
