/*
 * Shows the starting players of both teams in one match. onCreateView reads the match id, both
 * team ids and both team names from the arguments, and builds the list and starts the load only
 * when the match id and both team ids are present. refreshData requests the lineup for matchId;
 * sortLineup splits the parsed players into a team A list and a team B list by club id and
 * notifies the adapter, which holds both lists. checkDataNotAvaiable shows the empty-state text
 * while both lists are empty.
 */
package com.quanobex.worldcup2018.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.quanobex.worldcup2018.R;
import com.quanobex.worldcup2018.adapters.LineupAdapter;
import com.quanobex.worldcup2018.modelmanager.ModelManager;
import com.quanobex.worldcup2018.modelmanager.ModelManagerListener;
import com.quanobex.worldcup2018.modelmanager.ParserUtility;
import com.quanobex.worldcup2018.object.Lineup;
import com.quanobex.worldcup2018.utility.NetworkUtil;
import com.quanobex.worldcup2018.widget.TextViewRobotoRegular;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

public class LineupFragment extends Fragment {
    private String matchId;
    private String idTeamA;
    private String teamA;
    private String teamB;
    private ArrayList<Lineup> arrLineupTeamA;
    private ArrayList<Lineup> arrLineupTeamB;
    private LineupAdapter adapter;
    private TextViewRobotoRegular txtNoData;
    private Context mContext;

    /**
     * Stores a context, but onCreateView replaces mContext with getContext() whenever the view is
     * built.
     */
    public LineupFragment(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * A public no-argument constructor lets the framework recreate the fragment.
     */
    public LineupFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mContext = getContext();
        View v = inflater.inflate(R.layout.frm_lineup, container, false);
        // The caller must set arguments with the keys match_id, id_team_a, id_team_b, name_team_a
        // and name_team_b before the fragment is shown.
        Bundle bundle = getArguments();
        matchId = bundle.getString("match_id");
        idTeamA = bundle.getString("id_team_a");
        String idTeamB = bundle.getString("id_team_b");
        teamA = bundle.getString("name_team_a");
        teamB = bundle.getString("name_team_b");
        // With any id missing the layout is returned bare: initUI never runs, so no adapter and no
        // request.
        if (matchId != null && idTeamA != null && idTeamB != null) {
            initUI(v);
            initData();
        }
        return v;
    }

    private void initUI(View v) {
        txtNoData = (TextViewRobotoRegular)v.findViewById(R.id.txtNotData);
        TextViewRobotoRegular txtTeamA = (TextViewRobotoRegular) v.findViewById(R.id.txtTeam1Lineup);
        TextViewRobotoRegular txtTeamB = (TextViewRobotoRegular) v.findViewById(R.id.txtTeam2Lineup);
        txtTeamA.setText(teamA);
        txtTeamB.setText(teamB);
        RecyclerView rcvLineup = (RecyclerView) v.findViewById(R.id.rcvLineup);
        // Fresh lists for each view; the adapter keeps references to them and sortLineup refills
        // them in place.
        arrLineupTeamA = new ArrayList<>();
        arrLineupTeamB = new ArrayList<>();
        adapter = new LineupAdapter(mContext, arrLineupTeamA, arrLineupTeamB);
        rcvLineup.setAdapter(adapter);
        rcvLineup.setLayoutManager(new LinearLayoutManager(getContext()));
        // Both lists are still empty at this point, so the empty text starts out visible.
        checkDataNotAvaiable();
    }

    private void initData() {
        refreshData();
    }

    public void refreshData() {
        if (NetworkUtil.checkNetworkAvailable(mContext)) {
            Log.e("LineupFragment", "lineup");
            // The false flag is passed through to ModelManager unchanged; the result arrives in
            // one of the two callbacks.
            ModelManager.getLineup(matchId, mContext, false, new ModelManagerListener<Object>() {
                @Override
                public void managerSuccess(Object response) throws JSONException {
                    // Get data success
                    JSONObject jsonObject = new JSONObject(response.toString());
                    sortLineup(ParserUtility.parserLineup(jsonObject));
                }

                @Override
                public void managerError(VolleyError error) {
                    // Errors are only printed, so the lists and the empty text keep their current
                    // state.
                    error.printStackTrace();
                }
            });
        } else {
            // With no network only a Toast appears; nothing is requested.
            Toast.makeText(mContext, getResources().getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
        }
    }

    final void sortLineup(ArrayList<Lineup> arrLineup) {
        // An empty result returns early, which leaves the previous lineup and the empty-text state
        // untouched.
        if (arrLineup.size() > 0) {
            arrLineupTeamA.clear();
            arrLineupTeamB.clear();
            for (int i = 0; i < arrLineup.size(); i++) {
                // Players whose club id equals idTeamA go to team A and all others to team B. For
                // example, with idTeamA "12" and club ids 12, 7, 12, team A gets two players and
                // team B one.
                if (arrLineup.get(i).getClubId().equals(idTeamA)) {
                    arrLineupTeamA.add(arrLineup.get(i));
                } else {
                    arrLineupTeamB.add(arrLineup.get(i));
                }
            }
            adapter.notifyDataSetChanged();
            checkDataNotAvaiable();
        }
    }

    private void checkDataNotAvaiable(){
        // The empty text appears only when both teams have no players.
        if(arrLineupTeamA.size() == 0 && arrLineupTeamB.size() == 0){
            txtNoData.setVisibility(View.VISIBLE);
        }else{
            txtNoData.setVisibility(View.INVISIBLE);
        }

    }
}
