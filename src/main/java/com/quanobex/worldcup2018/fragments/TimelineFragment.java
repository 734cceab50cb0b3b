/*
 * Shows the events of one match as a vertical list. onCreateView reads the match id and both team
 * ids from the arguments, and only when all three are present does initData attach a
 * TimelineAdapter over arrTimeline and call refreshData. That request parses the response, refills
 * arrTimeline in place so the adapter keeps the same list, and then shows or hides the no-data
 * text.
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

import com.android.volley.VolleyError;
import com.quanobex.worldcup2018.R;
import com.quanobex.worldcup2018.adapters.TimelineAdapter;
import com.quanobex.worldcup2018.modelmanager.ModelManager;
import com.quanobex.worldcup2018.modelmanager.ModelManagerListener;
import com.quanobex.worldcup2018.modelmanager.ParserUtility;
import com.quanobex.worldcup2018.object.Timeline;
import com.quanobex.worldcup2018.widget.TextViewRobotoRegular;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

public class TimelineFragment extends Fragment {

    private RecyclerView rcvTimeline;
    private TextViewRobotoRegular txtNoData;
    TimelineAdapter timelineAdapter;
    /**
     * The adapter uses this list as its backing list, so it is refilled with clear and addAll
     * rather than replaced.
     */
    ArrayList<Timeline> arrTimeline = new ArrayList<>();
    private String matchId, idTeamA, idTeamB;
    private Context mContext;

    /**
     * The adapter and the request both use this context. Any context passed here is replaced by
     * getContext() in onCreateView, as the system re-creates the fragment without one.
     */
    public TimelineFragment(Context context) {
        this.mContext = context;
    }
    public TimelineFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mContext = getContext();
        View view = inflater.inflate(R.layout.frm_timeline, container, false);
        initUI(view);
        Bundle bundle = getArguments();
        matchId = bundle.getString("match_id");
        idTeamA = bundle.getString("id_team_a");
        idTeamB = bundle.getString("id_team_b");
        // If any of the three values is missing, no adapter or layout manager is set and no
        // request is made, so the list stays blank.
        if (matchId != null && idTeamA != null && idTeamB != null) {
            initData();
        }
        return view;
    }

    private void initUI(View view) {
        rcvTimeline = (RecyclerView) view.findViewById(R.id.rcvTimeline);
        txtNoData = (TextViewRobotoRegular) view.findViewById(R.id.txtNotDataTimeline);
    }
    private void initData(){
        timelineAdapter = new TimelineAdapter(mContext, arrTimeline, idTeamA, idTeamB);
        rcvTimeline.setAdapter(timelineAdapter);
        rcvTimeline.setLayoutManager(new LinearLayoutManager(getActivity()));
        refreshData();
    }

    /**
     * initData must have run first, because the success callback uses timelineAdapter, which is
     * null until then.
     */
    public void refreshData(){
        Log.e("AppLog", "Timeline");
        ModelManager.getTimeline(matchId, mContext, false, new ModelManagerListener() {
            @Override
            public void managerSuccess(Object response) throws JSONException {
                JSONObject jsonObject = new JSONObject(response.toString());
                arrTimeline.clear();
                // The parsed entries replace the old ones, and notifyDataSetChanged redraws the
                // whole list.
                arrTimeline.addAll(ParserUtility.parserTimelines(jsonObject));
                timelineAdapter.notifyDataSetChanged();
                checkNoData();
            }

            @Override
            public void managerError(VolleyError error) {
                error.printStackTrace();
            }
        });
    }
    final void checkNoData(){
        // INVISIBLE rather than GONE keeps the text's space in the layout.
        if (arrTimeline.size() == 0){
            txtNoData.setVisibility(View.VISIBLE);
        }else txtNoData.setVisibility(View.INVISIBLE);
    }
}
