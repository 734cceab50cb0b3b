package com.quanobex.worldcup2018.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.quanobex.worldcup2018.R;
import com.quanobex.worldcup2018.activity.MainActivity;
import com.quanobex.worldcup2018.activity.MatchDetailActivity;
import com.quanobex.worldcup2018.adapters.MatchAdapter;
import com.quanobex.worldcup2018.adapters.TeamSpinnerAdapter;
import com.quanobex.worldcup2018.interfaces.UpdateDatabaseListener;
import com.quanobex.worldcup2018.modelmanager.ModelManager;
import com.quanobex.worldcup2018.modelmanager.ModelManagerListener;
import com.quanobex.worldcup2018.modelmanager.ParserUtility;
import com.quanobex.worldcup2018.object.Match;
import com.quanobex.worldcup2018.object.Team;
import com.quanobex.worldcup2018.utility.AdmobUtility;
import com.quanobex.worldcup2018.utility.AutoRefreshUtility;
import com.quanobex.worldcup2018.utility.NetworkUtil;
import com.quanobex.worldcup2018.utility.SharedPreferencesUtility;
import com.quanobex.worldcup2018.widget.TextViewRobotoRegular;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * All matches, or one team's when a team is picked in the spinner. Row 0 of the spinner stands for
 * all teams.
 */
public class ScheduleFragment extends Fragment implements MatchAdapter.RecycleViewClickListener, UpdateDatabaseListener {
    private Spinner spnTeam;
    private MatchAdapter adapter;
    private TextViewRobotoRegular txtNoData;
    ArrayList<Match> arrMatch = new ArrayList<>();
    ArrayList<Team> arrTeam = new ArrayList<>();
    private Context mContext;
    private final AutoRefreshUtility autoRefresh = new AutoRefreshUtility(new Runnable() {
        @Override
        public void run() {
            refresh();
        }
    });

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this, the refresh action never reaches onOptionsItemSelected.
        setHasOptionsMenu(true);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mContext = getContext();
        View view = inflater.inflate(R.layout.frm_schedule, container, false);
        ((MainActivity) getActivity()).setActionBarTitle(getResources().getStringArray(R.array.menu)[2]);

        RecyclerView rcvSchedule = (RecyclerView) view.findViewById(R.id.rcvSchedule);
        txtNoData = (TextViewRobotoRegular) view.findViewById(R.id.txtNotDataSchedule);
        adapter = new MatchAdapter(getActivity(), arrMatch);
        adapter.setItemClickListener(this);
        adapter.setUpdateDatabaseListener(this);
        rcvSchedule.setAdapter(adapter);
        rcvSchedule.setLayoutManager(new LinearLayoutManager(mContext));

        Team allTeams = new Team();
        allTeams.setName(getString(R.string.schedule_all_teams));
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

    final void refresh() {
        if (!NetworkUtil.checkNetworkAvailable(mContext)) {
            Toast.makeText(mContext, getResources().getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
            return;
        }
        ModelManagerListener<Object> listener = new ModelManagerListener<Object>() {
            @Override
            public void managerSuccess(Object response) throws JSONException {
                arrMatch.clear();
                arrMatch.addAll(ParserUtility.parserMatches(new JSONObject(response.toString())));
                adapter.notifyDataSetChanged();
                txtNoData.setVisibility(arrMatch.size() == 0 ? View.VISIBLE : View.INVISIBLE);
            }

            @Override
            public void managerError(VolleyError error) {
                error.printStackTrace();
            }
        };
        int position = spnTeam.getSelectedItemPosition();
        if (position > 0) {
            ModelManager.getMatchesByTeam(arrTeam.get(position).getId(), mContext, false, listener);
        } else {
            ModelManager.getAllMatches(mContext, false, listener);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_refresh) {
            refresh();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void recyclerViewListClicked(View v, int position) {
        MatchDetailActivity.start(mContext, arrMatch.get(position).getId());
    }

    /**
     * An alarm was saved or removed: rebinding shows the bell's new state.
     */
    @Override
    public void changeDatabaseListener() {
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onResume() {
        super.onResume();
        autoRefresh.start(getContext());
    }

    @Override
    public void onPause() {
        super.onPause();
        autoRefresh.stop();
    }
}
