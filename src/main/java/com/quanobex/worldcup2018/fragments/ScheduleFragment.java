/*
 * Lists matches, either all of them or only those of the team picked in a spinner, using the list
 * set up by MatchListFragment's initList. onCreateView fills arrTeam with an "all teams" entry
 * followed by the saved teams, and every spinner selection calls refresh. load overrides the base
 * class's hook and chooses the request from the spinner's current position.
 */
package com.quanobex.worldcup2018.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.Spinner;

import com.quanobex.worldcup2018.R;
import com.quanobex.worldcup2018.activity.MainActivity;
import com.quanobex.worldcup2018.adapters.TeamSpinnerAdapter;
import com.quanobex.worldcup2018.modelmanager.ModelManager;
import com.quanobex.worldcup2018.modelmanager.ModelManagerListener;
import com.quanobex.worldcup2018.object.Team;
import com.quanobex.worldcup2018.utility.AdmobUtility;
import com.quanobex.worldcup2018.utility.SharedPreferencesUtility;

import java.util.ArrayList;

/**
 * All matches, or one team's when a team is picked in the spinner. Row 0 of the spinner stands for
 * all teams.
 */
public class ScheduleFragment extends MatchListFragment {
    private Spinner spnTeam;
    /**
     * Index 0 is the added all-teams entry, so spinner positions map directly onto this list.
     */
    ArrayList<Team> arrTeam = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frm_schedule, container, false);
        ((MainActivity) getActivity()).setActionBarTitle(getResources().getStringArray(R.array.menu)[2]);
        initList(view, R.id.rcvSchedule, R.id.txtNotDataSchedule);

        // This Team has only a name and no id. load never reads its id, because position 0 takes
        // the all-matches branch.
        Team allTeams = new Team();
        allTeams.setName(getString(R.string.schedule_all_teams));
        // The field outlives the view, so without this clear a rebuilt view would add the
        // all-teams row and the saved teams again.
        arrTeam.clear();
        arrTeam.add(allTeams);
        arrTeam.addAll(SharedPreferencesUtility.getInstance(mContext).getListTeam());
        spnTeam = (Spinner) view.findViewById(R.id.spnTeamSchedule);
        spnTeam.setAdapter(new TeamSpinnerAdapter(arrTeam, getActivity()));
        // The spinner reports its first selection (row 0) once laid out, which makes the first load.
        spnTeam.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View v, int position, long id) {
                refresh();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        AdmobUtility.initBannerAdsOnActivity(getActivity(), (LinearLayout) view.findViewById(R.id.layout_adView));
        return view;
    }

    @Override
    void load(ModelManagerListener<Object> listener) {
        // getSelectedItemPosition returns -1 when nothing is selected.
        int position = spnTeam.getSelectedItemPosition();
        // For example, position 3 loads the matches of arrTeam.get(3), which is the third saved
        // team. Position 0 or -1 loads all matches.
        if (position > 0) {
            ModelManager.getMatchesByTeam(arrTeam.get(position).getId(), mContext, false, listener);
        } else {
            ModelManager.getAllMatches(mContext, false, listener);
        }
    }
}
